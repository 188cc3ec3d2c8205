/*
 * Draws a background bitmap over a screen-sized area of a canvas. Without parallax the whole
 * bitmap is stretched to the screen regardless of aspect ratio. With parallax, a screen-sized
 * window is cropped from the bitmap, scaled to the wallpaper's desired size, and shifted by the
 * scroll offsets.
 */
package com.sellerex.wallpaper.clock;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class BackgroundDrawer {

    public static void drawScaledBitmap(Context context, Canvas canvas,
                                        Bitmap background, float xOffset, float yOffset,
                                        int screenWidth, int screenHeight, Paint paint,
                                        boolean parallax) {

        if (parallax) {
            WallpaperManager wpm = WallpaperManager.getInstance(context);
            int desiredWidth = wpm.getDesiredMinimumWidth();
            int desiredHeight = wpm.getDesiredMinimumHeight();

            // Bitmap pixels per desired-wallpaper pixel on the tighter axis, so the desired area
            // fits inside the image: a 2000x1500 bitmap and a 1000x1000 desired size give 1.5.
            float imageToScreenRatio = Math.min((float) background.getWidth() / desiredWidth,
                    (float) background.getHeight() / desiredHeight);

            // Centres the cropped area; in that example (2000 - 1500) / 2 = 250 horizontally and 0
            // vertically.
            int imageOffsetX = (int) (background.getWidth() - desiredWidth
                    * imageToScreenRatio)
                    / 2;

            int imageOffsetY = (int) (background.getHeight() - desiredHeight
                    * imageToScreenRatio)
                    / 2;

            // The window is the screen size scaled by the ratio and moves opposite to the offsets,
            // so more negative offsets shift it right and down.
            Rect displayRect = new Rect(
                    imageOffsetX - (int) (xOffset * imageToScreenRatio),
                    imageOffsetY - (int) (yOffset * imageToScreenRatio),
                    imageOffsetX
                            + (int) ((-xOffset + screenWidth)
                            * imageToScreenRatio),
                    imageOffsetY
                            + (int) (imageToScreenRatio
                            * (-yOffset + screenHeight)));

            canvas.drawBitmap(background, displayRect,
                    new Rect(0, 0, screenWidth, screenHeight), paint);

        } else
            canvas.drawBitmap(background,
                    new Rect(0, 0, background.getWidth(), background.getHeight())
                    , new Rect(0, 0, screenWidth, screenHeight), paint);
    }
}
