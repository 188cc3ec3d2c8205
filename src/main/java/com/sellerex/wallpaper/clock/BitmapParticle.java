/*
 * Particle that shows a bitmap, moving in a straight line from its start by a random drift while
 * fading in; age counts update calls and the particle expires once age exceeds lifetime.
 */
package com.sellerex.wallpaper.clock;

import android.graphics.Bitmap;

public final class BitmapParticle extends Particle {

    float startX;
    float startY;
    float driftX;
    float driftY;
    int age;
    int lifetime;
    Bitmap bitmap;
    float startSize;
    float halfSize;
    int alphaStep = 0;

    public BitmapParticle(float x, float y, float size, int color,
                          Bitmap bitmap, int lifetime) {
        this.x = x;

        this.startX = x;
        // Total drift over the lifetime, between -20 and 20 pixels on each axis.
        this.driftX = (float) (Math.random() * 40 - 20);

        this.y = y;
        this.startY = y;
        this.driftY = (float)(Math.random() * 40 - 20);

        this.startSize = size;
        this.size = size;
        this.halfSize = size * 0.5f;



        this.color = color;
        this.alpha = 0;

        this.lifetime = lifetime;

        this.bitmap = bitmap;


        // Integer division: a lifetime of 50 gives 5, so alpha reaches 250 at age 50; a lifetime
        // of 0 throws ArithmeticException.
        alphaStep = 255 / lifetime;
    }

    @Override
    public final void update() {
        age++;

        float progress = (age / (float) lifetime);

        this.x = startX + driftX * progress;
        this.y = startY + driftY * progress;

        this.alpha += alphaStep;
    }

    @Override
    public final boolean isExpired() {
        return age > lifetime;
    }

    @Override
    public final Bitmap getBitmap() {
        return bitmap;
    }
}
