/*
 * Returns a copy of a bitmap with a centred name line, and a time line beneath it, drawn on top.
 * Any exception is printed, and the bitmap built so far, or null, is returned.
 */
package com.sellerex.wallpaper.clock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class LabelRenderer {

	public static Bitmap drawLabels(final String name, final String time,
			final Bitmap source) {
		Bitmap bitmap = null;
		try {
			// Some bitmaps report a null config, so ARGB_8888 is used to make the copy in that
			// case.
			Bitmap.Config config = source.getConfig();
			if (config == null) {
				config = Bitmap.Config.ARGB_8888;
			}

			bitmap = Bitmap
					.createBitmap(source.getWidth(), source.getHeight(), config);
			final Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(source, 0, 0, null);
			// A null name yields a plain copy with no text.
			if (name != null) {
				final Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				namePaint.setColor(Color.BLUE);
				namePaint.setTextSize(40.0f);
				namePaint.setStyle(Paint.Style.FILL);
				namePaint.setShadowLayer(10.0f, 10.0f, 10.0f, Color.BLACK);
				final Rect nameBounds = new Rect();
				namePaint.getTextBounds(name, 0, name.length(), nameBounds);
				final int nameHeight = nameBounds.height();
				// Centred by integer halving: width 400 and text width 151 give x 124. Using the
				// text height as the baseline puts the top of the text near the upper edge.
				canvas.drawText(name, (source.getWidth() - nameBounds.width()) / 2,
						nameHeight, namePaint);

				// If time is null, getTextBounds throws below, and the catch returns the bitmap
				// with only the name drawn.
				Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				timePaint.setColor(Color.MAGENTA);
				timePaint.setTextSize(30.0f);
				timePaint.setStyle(Paint.Style.FILL);
				timePaint.setShadowLayer(10.0f, 10.0f, 10.0f, Color.BLACK);
				final Rect timeBounds = new Rect();
				// The time is drawn only when the name is non-null. Its baseline sits at twice
				// its text height plus 20, so height 22 gives y = 64.
				timePaint.getTextBounds(time, 0, time.length(), timeBounds);
				final int timeHeight = timeBounds.height();
				canvas.drawText(time, (source.getWidth() - timeBounds.width()) / 2,
						timeHeight * 2 + 20, timePaint);

			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}
}
