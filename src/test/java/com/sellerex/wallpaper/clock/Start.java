/*
 * Boots the app under Robolectric, measures, lays out and draws the launcher activity's window
 * into a bitmap by hand, since nothing attaches it to a screen. It then hosts every wallpaper
 * service the package manager reports for the wallpaper service action through WallpaperHost and
 * saves each frame as a PNG.
 */
package com.sellerex.wallpaper.clock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (README): launches the manifest's launcher activity and each
 * wallpaper service it declares, and writes a picture of each under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Robolectric's clock starts at 1970; the start shows the wallpapers at the real time.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		// The launcher class comes from the manifest's launch intent, so the test follows a change
		// of launcher activity; a manifest with none gives a null intent and a
		// NullPointerException on the next line.
		Intent launch = packages.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		View screen = activity.getWindow().getDecorView();
		// Exact specs force WallpaperHost's 1080 by 1920 size, so the settings picture matches the
		// wallpaper frames.
		screen.measure(View.MeasureSpec.makeMeasureSpec(WallpaperHost.WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(WallpaperHost.HEIGHT, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, WallpaperHost.WIDTH, WallpaperHost.HEIGHT);
		Bitmap picture = Bitmap.createBitmap(WallpaperHost.WIDTH, WallpaperHost.HEIGHT, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		write(picture, "settings");

		// GET_META_DATA fills each service's metadata; only the class name is used below.
		for (ResolveInfo info : packages.queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA)) {
			WallpaperHost host = new WallpaperHost(
					Class.forName(info.serviceInfo.name).asSubclass(WallpaperService.class));
			// Each file is named by the simple class name after the last dot, such as
			// SmartClockWallpaper.png.
			write(host.frame, info.serviceInfo.name.substring(info.serviceInfo.name.lastIndexOf('.') + 1));
		}
	}

	private static void write(Bitmap picture, String name) throws Exception {
		// The path is relative to the working directory, and mkdirs creates target/start on the
		// first run.
		File file = new File("target/start/" + name + ".png").getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file);
	}
}
