/*
 * Builds a wallpaper service with Robolectric, asks it for an engine, and gives the engine a
 * surface holder whose every lockCanvas returns a canvas over the shared frame bitmap. Whatever
 * the engine draws therefore lands in frame, which tests read pixel by pixel.
 */
package com.sellerex.wallpaper.clock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The host's part for the tests and the start: Robolectric has no window system for a wallpaper
 * engine, so the engine's surface is one over a bitmap, and the calls Android makes when a live
 * wallpaper is shown are made here in the same order, then the main looper runs a second. Needs
 * @GraphicsMode(NATIVE).
 */
public final class WallpaperHost {
	public static final int WIDTH = 1080;
	public static final int HEIGHT = 1920;

	/** The frame the engine last drew. */
	public final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	public final WallpaperService service;
	public final WallpaperService.Engine engine;

	public WallpaperHost(Class<? extends WallpaperService> serviceClass) throws Exception {
		service = Robolectric.setupService(serviceClass);
		engine = service.onCreateEngine();
		// Only the canvas calls do anything; the rest are empty so the engine's surface calls
		// succeed without a window.
		BaseSurfaceHolder holder = new BaseSurfaceHolder() {
			@Override public void onUpdateSurface() {}
			@Override public void onRelayoutContainer() {}
			@Override public boolean onAllowLockCanvas() { return true; }
			@Override public boolean isCreating() { return false; }
			@Override public void setKeepScreenOn(boolean screenOn) {}
			// A new canvas over the same bitmap on every lock; posting does nothing, so frame
			// keeps the last drawing.
			@Override public Canvas lockCanvas() { return new Canvas(frame); }
			@Override public void unlockCanvasAndPost(Canvas canvas) {}
		};
		// The holder goes into the engine's private field by reflection before onCreate, so the
		// engine's own getSurfaceHolder returns this holder throughout.
		Field field = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		field.setAccessible(true);
		field.set(engine, holder);
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		// The size arrives before visibility, so the first frame is drawn at 1080 by 1920.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
		// The host's main looper runs for a second: the first tick and the next frame.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
