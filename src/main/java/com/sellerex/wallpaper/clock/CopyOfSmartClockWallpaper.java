/*
 * Wallpaper service that runs ParticleEngine and preloads the sprite bitmaps it draws. onCreate
 * fills the flower list with five asset images and the snow list with six. The engine picks from
 * these lists by random index when it spawns flower and snow particles, so both lists must be
 * filled before it spawns any. Service onCreate runs before the framework asks for an engine.
 */
package com.sellerex.wallpaper.clock;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class CopyOfSmartClockWallpaper extends AnimationWallpaper {

	ArrayList<Bitmap> flowerBitmaps = new ArrayList<Bitmap>();
	ArrayList<Bitmap> snowBitmaps = new ArrayList<Bitmap>();

	@Override
	public Engine onCreateEngine() {
		// Each engine gets this service as its owner, which gives it access to both bitmap lists.
		return new ParticleEngine(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A missing asset makes loadBitmap throw IllegalStateException, which ends onCreate with
		// the lists only partly filled.
		Bitmap bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(), "flower_1.png");
		flowerBitmaps.add(bitmap1);
		bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(), "flower_2.png");
		flowerBitmaps.add(bitmap1);
		bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(), "flower_3.png");
		flowerBitmaps.add(bitmap1);
		bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(), "flower_4.png");
		flowerBitmaps.add(bitmap1);
		bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(), "flower_5.png");
		flowerBitmaps.add(bitmap1);

		bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(), "snow1.png");
		snowBitmaps.add(bitmap1);
		bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(), "snow2.png");
		snowBitmaps.add(bitmap1);
		bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(), "snow3.png");
		snowBitmaps.add(bitmap1);
		bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(), "snow4.png");
		snowBitmaps.add(bitmap1);
		bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(), "snow5.png");
		snowBitmaps.add(bitmap1);
		bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(), "snow6.png");
		snowBitmaps.add(bitmap1);

	}

}
