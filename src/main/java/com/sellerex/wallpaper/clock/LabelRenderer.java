package com.sellerex.wallpaper.clock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class LabelRenderer {

	/**
	 * Returns a copy of source with centred text on top. Any exception is printed, and whatever
	 * bitmap exists so far is returned, possibly null.
	 */
	public static Bitmap drawLabels(final String branding, final String imsg,
			final Bitmap source) {
		Bitmap bitmap = null;
		try {
			Bitmap.Config config = source.getConfig();
			// getConfig() can return null for some bitmaps; ARGB_8888 is the fallback.
			if (config == null) {
				config = Bitmap.Config.ARGB_8888;
			}

			bitmap = Bitmap
					.createBitmap(source.getWidth(), source.getHeight(), config);
			final Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(source, 0, 0, null);
			if (branding != null) {
				final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.BLUE);
				paint.setTextSize(40.0f);
				paint.setStyle(Paint.Style.FILL);
				paint.setShadowLayer(10.0f, 10.0f, 10.0f, 0xff000000);
				final Rect rect = new Rect();
				paint.getTextBounds(branding, 0, branding.length(), rect);
				final int heightY = rect.height();
				canvas.drawText(branding, (source.getWidth() - rect.width()) / 2,
						heightY, paint);

				Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint3.setColor(0xffff00ff);
				paint3.setTextSize(30.0f);
				paint3.setStyle(Paint.Style.FILL);
				paint3.setShadowLayer(10.0f, 10.0f, 10.0f, 0xff000000);
				final Rect rect4 = new Rect();
				// imsg is drawn only when branding is non-null. Its baseline sits at twice its
				// text height plus 20, so height 22 gives y = 64.
				paint3.getTextBounds(imsg, 0, imsg.length(), rect4);
				final int heightY4 = rect4.height();
				canvas.drawText(imsg, (source.getWidth() - rect4.width()) / 2,
						heightY4 * 2 + 20, paint3);

			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}
}
