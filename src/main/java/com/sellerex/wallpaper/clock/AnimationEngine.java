/*
 * Base live-wallpaper engine that runs a handler-driven frame loop and copies settings into the
 * shared AnimationWallpaper fields. Preferences are read once at construction and again on every
 * change. Surface, visibility and offset callbacks store sizes or offsets, call scheduleNextFrame
 * to post a FrameTask, and then draw at once. The visible flag sets the delay of each posted
 * frame, so it must be set before scheduleNextFrame runs. Subclasses supply draw().
 */
package com.sellerex.wallpaper.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class AnimationEngine extends WallpaperService.Engine
		implements
			SharedPreferences.OnSharedPreferenceChangeListener {
	final AnimationWallpaper wallpaper;
	private final SharedPreferences prefs;
	private boolean visible;
	/**
	 * Created on the constructing thread; each frame is posted here and removed again on hide,
	 * surface loss and destroy.
	 */
	private Handler handler = new Handler();
	private Runnable frameTask = new FrameTask(this);

	public AnimationEngine(final AnimationWallpaper wallpaper) {
		// Engine is an inner class of WallpaperService, so its superclass constructor has to be
		// called on the enclosing service instance.
		wallpaper.super();
		this.wallpaper = wallpaper;
		// The explicit call below loads the current values at once, with a null key.
		this.prefs = wallpaper.getSharedPreferences("livewallpapersettings",
				Context.MODE_PRIVATE);
		this.prefs.registerOnSharedPreferenceChangeListener(this);
		this.onSharedPreferenceChanged(this.prefs, null);
	}

	@Override
	public void onCreate(final SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the pending frame and the listener stops further draws and preference reloads
		// once the engine is gone.
		handler.removeCallbacks(frameTask);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onVisibilityChanged(final boolean visible) {
		// Stored first because scheduleNextFrame reads it to choose between the 1 second and the 1
		// hour delay.
		this.visible = visible;
		if (visible) {
			// Posts the next frame, then draws straight away instead of waiting for the first
			// tick.
			scheduleNextFrame();
			draw();
		} else {
			handler.removeCallbacks(frameTask);
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
	}

	@Override
	public void onSurfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		// The size is written to the shared service before drawing, so draw() sees the new surface
		// dimensions.
		wallpaper.screenWidth = width;
		wallpaper.screenHeight = height;
		scheduleNextFrame();
		draw();
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		// Cleared so that any later scheduleNextFrame call posts the 1 hour delay and not the 1
		// second one.
		visible = false;
		handler.removeCallbacks(frameTask);
	}

	@Override
	public void onOffsetsChanged(final float xOffset, final float yOffset,
			final float xOffsetStep, final float yOffsetStep,
			final int xPixelOffset, final int yPixelOffset) {
		// With parallax off, the offsets stay at the zero set when preferences loaded, and no
		// redraw happens.
		if (wallpaper.parallaxEnabled) {
			wallpaper.offsetX = xPixelOffset;
			wallpaper.offsetY = yPixelOffset;
			scheduleNextFrame();
			draw();
		}
	}

	protected void scheduleNextFrame() {
		// Removing first keeps at most one pending frame, so repeated calls do not stack up extra
		// frames.
		handler.removeCallbacks(frameTask);
		if (visible) {
			handler.postDelayed(frameTask, 1000);
		} else {
			handler.postDelayed(frameTask, 60 * 60 * 1000L);
		}
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences prefs,
			final String key) {
		// Every value is reloaded whatever key changed. Each missing time falls back to "00:00",
		// and so does city, which replaces the empty default set by the service.
		wallpaper.fajrTime = prefs.getString("fajr", "00:00");
		wallpaper.sunriseTime = prefs.getString("sunrise", "00:00");
		wallpaper.duhrTime = prefs.getString("duhar", "00:00");
		wallpaper.asrTime = prefs.getString("asr", "00:00");
		wallpaper.maghribTime = prefs.getString("magrib", "00:00");
		wallpaper.ishaTime = prefs.getString("isha", "00:00");
		wallpaper.city = prefs.getString("city", "00:00");

		final String bgPath = prefs.getString("livewallpaper_bg", "bg.jpg");
		if (wallpaper.background != null) {
			// The old bitmap is recycled before the new one is decoded, so nothing may draw it
			// between here and the reload below.
			wallpaper.background.recycle();
		}
		wallpaper.parallaxEnabled = prefs.getBoolean(
				"livewallpaper_enableparallax", false);
		if (!wallpaper.parallaxEnabled) {
			// Parallax off: reset the offsets
			wallpaper.offsetY = 0;
			wallpaper.offsetX = 0;
		}
		wallpaper.background = null;
		// Throws IllegalStateException if the asset named by the preference cannot be opened.
		wallpaper.background = WallpaperBitmaps.loadScaledBitmap(
				wallpaper.getApplicationContext(), bgPath);
	}

	protected abstract void draw();
}
