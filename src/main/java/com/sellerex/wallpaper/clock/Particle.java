/*
 * Public particle state; subclasses define update, isExpired and the bitmap getBitmap returns.
 */
package com.sellerex.wallpaper.clock;

import android.graphics.Bitmap;

public abstract class Particle {

    public float x;
    public float y;
    public float size;
    public int color;
    public int alpha;

    public abstract void update();

    public abstract boolean isExpired();

    public abstract Bitmap getBitmap();
}
