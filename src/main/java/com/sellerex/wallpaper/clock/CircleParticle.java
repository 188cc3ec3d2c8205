/*
 * Circle particle that drifts up to 20 pixels on each axis and grows by half its start size over
 * its lifespan, fading in and then out.
 */
package com.sellerex.wallpaper.clock;

import android.graphics.Bitmap;

public final class CircleParticle extends Particle {
	float startX;
	float driftX;
	float startY;
	float driftY;
	float startSize;
	float sizeDrift;

	int age;
	int lifespan;

	public CircleParticle(float x, float y, float startSize, int color,
			int lifespan) {
		super();
		this.x = x;
		this.startX = x;
		this.driftX = (float) (Math.random() * 40 - 20);
		this.y = y;
		this.startY = y;
		this.driftY = (float) (Math.random() * 40 - 20);
		this.startSize = startSize;
		this.size = startSize;
		this.sizeDrift = startSize / 2;
		this.color = color;
		this.alpha = 120;
		this.lifespan = lifespan;

	}

	@Override
	public void update() {
		this.age++;
		// pos climbs from 1/lifespan to 1 as age grows, so drift and growth are linear in age.
		float pos = (float) age / lifespan;
		this.size = this.startSize + this.sizeDrift * pos;
		this.x = this.startX + this.driftX * pos;
		this.y = this.startY + this.driftY * pos;

		// Fades in to 156 over the first quarter, then falls linearly to 0 at pos 1. With lifespan
		// 40, age 10 gives 156 and age 20 gives 104.
		if (pos <= 0.25f) {
			this.alpha = (int) (pos * 4 * 156);
		} else {
			this.alpha = (int) ((pos - 1) * -156 / 0.75f);
		}
	}

	@Override
	public boolean isExpired() {
		return this.age > this.lifespan;
	}

	@Override
	public Bitmap getBitmap() {

		// Circles are painted with drawCircle, so no bitmap is supplied.
		return null;
	}
}
