/*
 * Static helpers that decode images from the app's assets. loadScaledBitmap first reads only the
 * image size, then decodes again, subsampled toward the wallpaper manager's desired minimum size.
 * loadBitmap decodes at full size. Both turn an IOException into an IllegalStateException.
 */
package com.sellerex.wallpaper.clock;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class WallpaperBitmaps {

	public static Bitmap loadScaledBitmap(final Context context,
			final String name) {
		try {
			final WallpaperManager manager = WallpaperManager
					.getInstance(context);
			final AssetManager assetManager = context.getAssets();

			InputStream stream = assetManager.open(name);
			final int desiredWidth = manager.getDesiredMinimumWidth();
			final int desiredHeight = manager.getDesiredMinimumHeight();
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(stream, null, options);
			final int sourceHeight = options.outHeight;
			final int sourceWidth = options.outWidth;
			// Takes the larger of the two rounded ratios, with a minimum of 1. A 2160 by 3840
			// image and a desired 2160 by 1920 give ratios 1 and 2, so factor 2 and a 1080 by 1920
			// result. The decoder rounds the factor down to a power of two.
			final int inSampleSize = Math.max(1,
					Math.max(Math.round(sourceHeight / (float) desiredHeight),
							Math.round(sourceWidth / (float) desiredWidth)));
			stream.close();
			// The first decode used up the stream, so the asset is opened again for the real
			// decode.
			stream = assetManager.open(name);
			final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inSampleSize = inSampleSize;
			final Bitmap bitmap = BitmapFactory.decodeStream(stream,
					null, decodeOptions);
			stream.close();
			return bitmap;
		} catch (final IOException e) {
			throw new IllegalStateException("Could not find background image");
		}
	}

	public static Bitmap loadBitmap(final Context context, final String name) {
		try {
			final AssetManager assetManager = context.getAssets();
			InputStream stream = assetManager.open(name);

			final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inJustDecodeBounds = false;
			// Returns null if the data cannot be decoded as an image.
			final Bitmap bitmap = BitmapFactory.decodeStream(stream, null,
					decodeOptions);
			stream.close();
			return bitmap;
		} catch (final IOException e) {
			throw new IllegalStateException("Could not find background image");
		}
	}
}
