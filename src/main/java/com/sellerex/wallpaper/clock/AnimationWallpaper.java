/*
 * Service base class holding the state its engines share: surface size, scroll offsets, one Paint,
 * the background bitmap, the parallax flag, and the time and city strings. AnimationEngine writes
 * these fields from its callbacks and from preferences, and subclass engines read them when
 * drawing.
 */
package com.sellerex.wallpaper.clock;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;

public abstract class AnimationWallpaper extends WallpaperService {

	protected int screenWidth;
	protected int screenHeight;

	protected float offsetX;
	protected float offsetY;
	protected final Paint paint;
	protected Bitmap background;
	protected boolean parallaxEnabled;
	protected String fajrTime;
	protected String sunriseTime;
	protected String duhrTime;
	protected String asrTime;
	protected String maghribTime;
	protected String ishaTime;
	protected String city;

	protected AnimationWallpaper() {
		this.paint = new Paint();
		this.background = null;
		this.parallaxEnabled = false;
		this.city = "";
	}

}
