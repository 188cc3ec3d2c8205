/*
 * Live-wallpaper engine that paints, each frame, a background, an analog clock, a leaves bitmap,
 * six labelled times and touch-spawned particles. updateTime sets the hour and minute values and
 * ClockTicker sets the second angle, each raising a dirty flag that draw reads and clears before
 * recomputing hand bounds. Ticking and the time receiver start when the surface is created or
 * shown and stop when it is hidden or destroyed. Touch handling, frame scheduling and draw share
 * the particle set, locking on it.
 */
package com.sellerex.wallpaper.clock;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

final class ClockEngine extends AnimationEngine {

    /**
     * Live particles; draw, scheduleNextFrame and the touch handler's additions synchronize on
     * this set.
     */
    Set<Particle> particles = new HashSet<Particle>();
    Set<Particle> pendingParticles = new HashSet<Particle>();

    int frameCount = 0;
    /**
     * Per-particle paint whose colour and alpha are overwritten for each particle, kept apart from
     * owner.paint.
     */
    Paint paint = new Paint();


    final SmartClockWallpaper owner;

    ClockEngine(SmartClockWallpaper owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);
        setTouchEventsEnabled(true);
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        startTicking();
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // No ticks run while hidden; showing the wallpaper starts them again.
        if (!visible) {
            stopTicking();
        } else {
            startTicking();
        }
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 100 pixels less than the surface size; these bound the particle spawn area and position
        // the time labels.
        widthMargin = width - 100;
        heightMargin = height - 100;
        surfaceWidth = width;
        super.onSurfaceChanged(holder, format, width, height);
    }
    int xPixels;
    int yPixels;
    int heightMargin;
    int widthMargin;
    int surfaceWidth;

    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset,
                                       float xOffsetStep, float yOffsetStep, int xPixels, int yPixels) {
        // Stored for draw, which passes them to the background as parallax offsets.
        this.xPixels = xPixels;
        this.yPixels = yPixels;
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                xPixels, yPixels);
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        stopTicking();
    }



    @Override
    public final Bundle onCommand(String action, int x, int y, int z,
                                  Bundle extras, boolean resultRequested) {
        if (WallpaperManager.COMMAND_TAP.equals(action)) {

        }
        return super.onCommand(action, x, y, z, extras, resultRequested);
    }

    @Override
    protected final void draw() {
        SurfaceHolder holder = getSurfaceHolder();
        Canvas c = null;
        try {
            // lockCanvas can return null; then nothing is drawn or posted.
            c = holder.lockCanvas();
            if (c != null) {
                c.save();
                c.drawColor(Color.BLACK);
                BackgroundDrawer.drawScaledBitmap(owner.getApplicationContext(), c, owner.background, xPixels, yPixels, owner.screenWidth, owner.screenHeight, owner.paint, owner.parallaxEnabled);

                // Only the clock needs all four drawables; background, leaves, labels and
                // particles are drawn regardless.
                if (owner.dial != null && owner.hourHand != null && owner.minuteHand != null && owner.secondHand != null) {

                    // Each flag is read once and cleared, so one update causes one round of
                    // setBounds; otherwise drawables keep their earlier bounds.
                    boolean changed = dirty;
                    if (changed) {
                        dirty = false;
                    }
                    boolean secondHandChanged = secondHandDirty;
                    if (secondHandChanged) {
                        secondHandDirty = false;
                    }

                    int availableW = owner.dialWidth;
                    int availableH = owner.dialHeight;
                    // Dial centre, 40 pixels right and 80 down from the dial area's centre: a
                    // 400x400 area gives (240, 280).
                    int x = availableW / 2 + 40;
                    int y = availableH / 2 + 80;

                    Drawable dial = owner.dial;
                    final int w = dial.getIntrinsicWidth();
                    final int h = dial.getIntrinsicHeight();
                    // An oversized dial scales the whole clock about its centre by the smaller
                    // ratio, e.g. a 500x800 dial in a 400x400 area gives 0.5; the restore after
                    // the second hand tests the same condition, so the two must match.
                    if (availableW < w || availableH < h) {
                        float scaleW = availableW/(float)w;
                        float scaleH = availableH/(float)h;
                        float scale = Math.min(scaleW, scaleH);
                        c.save();
                        c.scale(scale, scale, x, y);
                        // Will restore later
                    }
                    // Always 40, since x is availableW / 2 + 40; the time labels use it as their
                    // left edge.
                    textX = (x - availableW / 2);
                    if (changed) {
                        // Centring bounds on (x, y) puts every drawable on the point the hands
                        // rotate around.
                        dial.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
                    }
                    dial.draw(c);
                    // A save, rotate and restore per hand keeps rotations from stacking.
                    c.save();
                    // hourValue goes up to nearly 24, so afternoon angles pass 360 and coincide
                    // with the morning: 14:30 gives 435 degrees, the position of 2:30.
                    c.rotate((hourValue / 12.0f) * 360.0f, x, y);

                    Drawable hourHand = owner.hourHand;
                    if (changed) {
                        final int w2 = hourHand.getIntrinsicWidth();
                        final int h2 = hourHand.getIntrinsicHeight();
                        hourHand.setBounds(x - w2 / 2, y - h2 / 2, x + w2 / 2, y + h2 / 2);
                    }
                    hourHand.draw(c);
                    c.restore();
                    c.save();
                    // Fractional minutes move the hand smoothly: 30.5 gives 183 degrees.
                    c.rotate((minuteValue / 60.0f) * 360.0f, x, y);

                    Drawable minuteHand = owner.minuteHand;
                    if (changed) {
                        final int w2 = minuteHand.getIntrinsicWidth();
                        final int h2 = minuteHand.getIntrinsicHeight();
                        minuteHand.setBounds(x - w2 / 2, y - h2 / 2, x + w2 / 2, y + h2 / 2);
                    }
                    minuteHand.draw(c);
                    c.restore();
                    c.save();
                    c.rotate(secondAngle, x, y);

                    // The second hand follows its own flag, set by the ticker each second.
                    if (secondHandChanged) {
                        final int wS = owner.secondHand.getIntrinsicWidth();
                        final int hS = owner.secondHand.getIntrinsicHeight();
                        owner.secondHand.setBounds(x - wS / 2, y - hS / 2, x + wS / 2, y + hS / 2);
                    }
                    owner.secondHand.draw(c);
                    c.restore();
                    if (availableW < w || availableH < h) {
                        c.restore();
                    }
                }

                //draw leaves
                c.drawBitmap(owner.leavesBitmap, owner.screenWidth - owner.leavesBitmap.getWidth() + 100, 0, owner.paint);

                //draw prayers times
                textY = heightMargin - 80;
                // Labels stack upward from heightMargin - 80, each the label bitmap's height plus
                // 10 above the last: a 1920-pixel surface and a 60-pixel label put Isha at 1740,
                // Magrib at 1670, and Fajr on top.
                c.drawBitmap(LabelRenderer.drawLabels("Isha", owner.ishaTime, owner.labelBitmap), textX, textY, owner.paint);
                textY = textY - owner.labelBitmap.getHeight() - 10;
                c.drawBitmap(LabelRenderer.drawLabels("Magrib", owner.maghribTime, owner.labelBitmap), textX, textY, owner.paint);
                textY = textY - owner.labelBitmap.getHeight() - 10;
                c.drawBitmap(LabelRenderer.drawLabels("Asr", owner.asrTime, owner.labelBitmap), textX, textY, owner.paint);
                textY = textY - owner.labelBitmap.getHeight() - 10;
                c.drawBitmap(LabelRenderer.drawLabels("Duhar", owner.duhrTime, owner.labelBitmap), textX, textY, owner.paint);
                textY = textY - owner.labelBitmap.getHeight() - 10;
                c.drawBitmap(LabelRenderer.drawLabels("Sunrise", owner.sunriseTime, owner.labelBitmap), textX, textY, owner.paint);
                textY = textY - owner.labelBitmap.getHeight() - 10;
                c.drawBitmap(LabelRenderer.drawLabels("Fajr", owner.fajrTime, owner.labelBitmap), textX, textY, owner.paint);

                //draw particles
                synchronized (particles) {
                    for (Particle p : particles) {
                        // setColor also replaces the alpha, so the particle's alpha has to be set
                        // after it.
                        paint.setColor(p.color);
                        paint.setAlpha(p.alpha);
                        // Circles use size as the radius; other particles draw their bitmap with
                        // (x, y) as the top-left corner.
                        if (p instanceof CircleParticle) {
                            c.drawCircle(p.x, p.y, p.size, paint);
                        } else {
                            c.drawBitmap(p.getBitmap(), p.x, p.y, paint);
                        }
                    }
                }
                c.restore();
            }
        } finally {
            // Posts a canvas only if one was locked, even when drawing throws.
            if (c != null) holder.unlockCanvasAndPost(c);
        }
    }

    int textX;
    int textY;

    private float hourValue;
    private float minuteValue;

    private boolean dirty;
    Time time;
    /**
     * Needs time already created, which startTicking does first. Fractions carry up so the hands
     * sit between marks: 14:30:30 gives minuteValue 30.5 and hourValue about 14.51.
     */
    final void updateTime() {
        time.setToNow();
        int hour = time.hour;
        int minute = time.minute;
        int second = time.second;
        minuteValue = minute + (second / 60.0f);
        hourValue = hour + (minuteValue / 60.0f);
        dirty = true;
    }
    /**
     * Second-hand angle in degrees and its flag, written by ClockTicker each tick and read by
     * draw.
     */
    float secondAngle = 0.0f;
    public int scale = 1;
    boolean secondHandDirty = false;
    /**
     * Listens for time tick, time change and time zone change broadcasts between startTicking and
     * stopTicking.
     */
    private final BroadcastReceiver mTimeReceiver = new TimeChangeReceiver(this);

    Random random = new Random();

    @Override
    protected final void scheduleNextFrame() {
        // Advances each particle once and drops expired ones under the lock draw uses, before the
        // superclass schedules the next frame.
        synchronized (particles) {
            for (Iterator<Particle> i = particles.iterator(); i.hasNext(); ) {
                Particle p = i.next();
                p.update();
                if (p.isExpired()) {
                    i.remove();
                }
            }
            frameCount++;
        }

        super.scheduleNextFrame();
    }

    @Override
    public final void onTouchEvent(final MotionEvent event) {
        super.onTouchEvent(event);

        int action = event.getAction();

        // Spawns only on a finger-down with no live particles, so a new burst waits until the last
        // one has fully expired. Ten passes each add a circle, a flower and a bitmap particle,
        // thirty in all.
        if (action == MotionEvent.ACTION_DOWN &&
                particles.size() <= 0) {
            //spawn new particles

        for  (int i=0; i<10; i++) {
            // Random point in [0, widthMargin) x [0, heightMargin), pulled 50 pixels in from the
            // edges: with widthMargin 980, x = 20 becomes 70 and x = 960 becomes 910; a y past
            // heightMargin - 50 is set to that limit.
            int x = (int) (widthMargin * Math.random());
            int y = (int) (heightMargin * Math.random());

            if (x < 50) {
                x += 50;
            }

            if (x > widthMargin - 50) {
                x -= 50;
            }

            if (y < 50) {
                y += 50;
            }

            if (y > heightMargin - 50) {
                y = heightMargin - 50;
            }

            // Sizes fall between 40 and 60, lifetimes between 40 and 59 frames.
            float size = (float) (40 + 20 * Math.random());
            // Hue follows height: 0.05 plus y's fraction of heightMargin, less up to 0.1, wrapped
            // once into 0 to 1; halfway down gives 0.45 to 0.55, which hueToColor turns into 135
            // to 165 degrees.
            float hue = 0.05f + (float) y / heightMargin - (float) (0.1f * Math.random());

            // the hues are cyclic so hue max = hue min
            if (hue < 0) {
                hue += 1;
            }
            if (hue > 1) {
                hue -= 1;
            }

            int color = hueToColor(hue);

            int lifetime = 40 + (int) (20 * Math.random());

            Particle p = new CircleParticle(x, y, size, color, lifetime);

            synchronized (particles) {
                particles.add(p);
            }

                // Flower positions skip the edge adjustment and can land anywhere in the margin
                // rectangle.
                int x2 = (int) (widthMargin * Math.random());
                int y2 = (int) (heightMargin * Math.random());

                float size2 = (float) (40 + 20 * Math.random());
                float hue2 = 0.05f + (float) y2 / heightMargin - (float) (0.1f * Math.random());

                // the hues are cyclic so hue max = hue min
                if (hue2 < 0) {
                    hue2 += 1;
                }
                if (hue2 > 1) {
                    hue2 -= 1;
                }

                int color2 = hueToColor(hue2);

                int lifetime2 = 40 + (int) (20 * Math.random());

                // random.nextInt throws on an empty list, so owner.flowerBitmaps here and
                // owner.snowBitmaps below must each hold at least one bitmap.
                Particle p2 = new FlowerParticle(x2, y2, size2, color2, owner.flowerBitmaps.get(random.nextInt(owner.flowerBitmaps.size())), lifetime2);

                synchronized (particles) {
                    particles.add(p2);
                }

            int x3 = (int) (widthMargin * Math.random());
            int y3 = (int) (heightMargin * Math.random());

            if (x3 < 50) {
                x3 += 50;
            }

            if (x3 > widthMargin - 50) {
                x3 -= 50;
            }

            if (y3 < 50) {
                y3 += 50;
            }

            if (y3 > heightMargin - 50) {
                y3 = heightMargin - 50;
            }

            float size3 = (float) (40 + 20 * Math.random());
            float hue3 = 0.05f + (float) y3 / heightMargin - (float) (0.1f * Math.random());

            // the hues are cyclic so hue max = hue min
            if (hue3 < 0) {
                hue3 += 1;
            }
            if (hue3 > 1) {
                hue3 -= 1;
            }

            int color3 = hueToColor(hue3);

            int lifetime3 = 40 + (int) (20 * Math.random());

            Particle p3 = new BitmapParticle(x3, y3, size3, color3, owner.snowBitmaps.get(random.nextInt(owner.snowBitmaps.size())), lifetime3);

            synchronized (particles) {
                particles.add(p3);
            }
       }

            scheduleNextFrame();
        }
    }

    /**
     * Maps a hue of 0 to 1 onto 0 to 300 degrees at full saturation and value.
     */
    private static int hueToColor(float hue) {
        // hue ranges from 0 to 360 in HSV
        return Color.HSVToColor(new float[]{
                hue * 300,
                1, 1});
    }

    ClockTicker ticker = new ClockTicker(this);

    /**
     * Creates and fills time before starting the ticker, because ClockTicker.onTick reads
     * engine.time; a ticker nulled by stopTicking is rebuilt, and exceptions from start are
     * ignored.
     */
    private void startTicking() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        owner.registerReceiver(mTimeReceiver, filter);
        time = new Time();
        time.setToNow();
        updateTime();
        if (ticker == null) {
            ticker = new ClockTicker(this);
        }
        try {
            ticker.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Dropping the ticker makes the next start build a fresh one; exceptions, such as
     * unregistering a receiver that is not registered, are swallowed.
     */
    private void stopTicking() {
        try {
            if (ticker != null) {
                ticker.cancel();
                ticker = null;
            }
            owner.unregisterReceiver(mTimeReceiver);
        } catch (Exception ignored) {
        }
    }

}
