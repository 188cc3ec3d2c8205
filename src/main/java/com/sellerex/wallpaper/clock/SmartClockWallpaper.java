/*
 * Wallpaper service that hands back a ClockEngine and decodes all of its images when created. It
 * takes a label bitmap and a leaves bitmap from resources, five flower images and six snow images
 * from assets, and hour, minute and second hands plus a dial as drawables. The dial's intrinsic
 * size is cached in two fields. All loading happens in onCreate, which runs before the framework
 * asks for an engine.
 */
package com.sellerex.wallpaper.clock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class SmartClockWallpaper extends AnimationWallpaper {

	ArrayList<Bitmap> flowerBitmaps = new ArrayList<Bitmap>();
	ArrayList<Bitmap> snowBitmaps = new ArrayList<Bitmap>();

	Bitmap labelBitmap;
	Bitmap leavesBitmap;
	Drawable hourHand = null;
	Drawable minuteHand = null;
	Drawable secondHand = null;
	Drawable dial = null;
	int dialWidth;
	int dialHeight;

	@Override
	public Engine onCreateEngine() {

		// Each engine receives this service and so can reach the bitmaps, drawables and dial size
		// loaded below.
		return new ClockEngine(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		labelBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.label2);

		leavesBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.leaves);
		
		// Asset loading stops at the first failure and the service still starts. A missing
		// snow3.png, for example, leaves all five flowers but only two snow images.
		try {
			Bitmap bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(),
					"flower_1.png");
			flowerBitmaps.add(bitmap1);
			bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(),
					"flower_2.png");
			flowerBitmaps.add(bitmap1);
			bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(),
					"flower_3.png");
			flowerBitmaps.add(bitmap1);
			bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(),
					"flower_4.png");
			flowerBitmaps.add(bitmap1);
			bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(),
					"flower_5.png");
			flowerBitmaps.add(bitmap1);

			bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(),
					"snow1.png");
			snowBitmaps.add(bitmap1);
			bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(),
					"snow2.png");
			snowBitmaps.add(bitmap1);
			bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(),
					"snow3.png");
			snowBitmaps.add(bitmap1);
			bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(),
					"snow4.png");
			snowBitmaps.add(bitmap1);
			bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(),
					"snow5.png");
			snowBitmaps.add(bitmap1);
			bitmap1 = WallpaperBitmaps.loadBitmap(getApplicationContext(),
					"snow6.png");
			snowBitmaps.add(bitmap1);
		}catch(Exception e){
			
		}

		// Each hand and the dial are wrapped as a BitmapDrawable bound to this service's
		// resources, so they can be drawn through the Drawable API.
		hourHand = new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getApplicationContext()
						.getResources(), R.drawable.hourhand));

		minuteHand = new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getApplicationContext()
						.getResources(), R.drawable.minutehand));

		secondHand = new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getApplicationContext()
						.getResources(), R.drawable.secondhand));

		dial = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
				getApplicationContext().getResources(), R.drawable.dial));

		// Read once from the dial drawable's intrinsic size, which BitmapDrawable derives from the
		// bitmap and the density of the resources.
		dialWidth = dial.getIntrinsicWidth();
		dialHeight = dial.getIntrinsicHeight();
	}

}
