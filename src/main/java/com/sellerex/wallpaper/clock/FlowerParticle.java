/*
 * Bitmap particle that drifts like CircleParticle but keeps a fixed size and fades in linearly
 * from fully transparent as it ages.
 */
package com.sellerex.wallpaper.clock;

import android.graphics.Bitmap;

public final class FlowerParticle extends Particle {
	float startX;
	float driftX;
	float startY;
	float driftY;
	float startSize;
	float sizeDrift;

	int age;
	int lifespan;
	int alphaStep = 0;
	Bitmap bitmap;

	public FlowerParticle(float x, float y, float startSize, int color,
			Bitmap bitmapFlower, int lifespan) {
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
		this.alpha = 0;
		this.lifespan = lifespan;
		this.bitmap = bitmapFlower;
		// Integer step chosen so that alpha nears 255 by the end of life: lifespan 40 gives step 6
		// and alpha 240 at age 40. A lifespan of 0 throws ArithmeticException.
		this.alphaStep = 255/lifespan;

	}

	@Override
	public void update() {
		this.age++;
		float pos = (float) age / lifespan;
		// Position drifts linearly with age, while size is left at startSize.
		this.x = this.startX + this.driftX * pos;
		this.y = this.startY + this.driftY * pos;
		this.alpha  += alphaStep ;
	}

	@Override
	public boolean isExpired() {
		return this.age > this.lifespan;
	}

	@Override
	public Bitmap getBitmap() {
		return this.bitmap;
	}
}
