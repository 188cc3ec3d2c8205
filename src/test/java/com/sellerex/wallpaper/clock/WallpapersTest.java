/*
 * Drives the clock and particle wallpapers through WallpaperHost and checks the frame by sampling
 * pixels, along with the engines' particle sets and the clock's fields. The main looper's clock is
 * advanced by hand, so frames and particle lifetimes run in simulated seconds. Preferences are
 * written before hosting so the engine reads them at start.
 */
package com.sellerex.wallpaper.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.util.Calendar;
import java.util.Collection;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpapersTest {
	/**
	 * Background colour both wallpapers must show where nothing else is drawn.
	 */
	private static final int BACKGROUND = 0xFF0D2B45;
	/**
	 * Text form of what one tap adds, as kinds prints it.
	 */
	private static final String BURST = "10 circles, 10 flowers, 10 bitmaps";

	/**
	 * Colours match when each of red, green and blue differs by under 8; alpha is ignored.
	 */
	private static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
	}

	/**
	 * A single down event at (500, 500), with no move or up, counts as the tap.
	 */
	private static void tap(AnimationEngine engine) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
	}

	/**
	 * Counts each kind by instanceof, giving text comparable with BURST.
	 */
	private static String kinds(Collection<Particle> particles) {
		int circles = 0, flowers = 0, bitmaps = 0;
		for (Particle p : particles) {
			if (p instanceof CircleParticle) circles++;
			if (p instanceof FlowerParticle) flowers++;
			if (p instanceof BitmapParticle) bitmaps++;
		}
		return circles + " circles, " + flowers + " flowers, " + bitmaps + " bitmaps";
	}

	/**
	 * A tap while particles live adds none; once the frames (a second each) outlive them all, at
	 * most 60 frames, a tap adds a burst.
	 */
	private static void assertTapWaitsForExpiry(AnimationEngine engine, Set<Particle> particles) {
		int live = particles.size();
		tap(engine);
		assertEquals(live, particles.size());
		// 61 seconds is one past the 60-frame bound, so every particle has expired.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals(0, particles.size());
		tap(engine);
		assertEquals(BURST, kinds(particles));
	}

	@Test
	public void clockDrawsDialLabelsAndFollowsSettingsAndTime() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("livewallpapersettings", Context.MODE_PRIVATE);
		// Written before hosting, so these reach the wallpaper at start; the asr commit further on
		// checks that later commits reach it too.
		prefs.edit().putString("fajr", "04:44").putString("isha", "19:55").commit();
		WallpaperHost host = new WallpaperHost(SmartClockWallpaper.class);
		SmartClockWallpaper wallpaper = (SmartClockWallpaper) host.service;
		ClockEngine engine = (ClockEngine) host.engine;
		// Dial centre as the test takes it: half the dial size plus a 40 px left and 80 px top
		// margin.
		int cx = wallpaper.dialWidth / 2 + 40;
		int cy = wallpaper.dialHeight / 2 + 80;

		assertTrue(near(BACKGROUND, host.frame.getPixel(800, 1000)));
		// Ten pixels in from the dial's right rim must show the face colour.
		assertTrue(near(0xFFF2E6C8, host.frame.getPixel(cx + wallpaper.dialWidth / 2 - 10, cy)));
		// A pixel 45 px from the left and 175 px above the bottom must be this light colour.
		assertTrue(near(0xFFFFF8E1, host.frame.getPixel(45, WallpaperHost.HEIGHT - 175)));
		assertEquals("04:44", wallpaper.fajrTime);
		assertEquals("19:55", wallpaper.ishaTime);

		prefs.edit().putString("asr", "15:15").commit();
		assertEquals("15:15", wallpaper.asrTime);

		// Three simulated seconds must move the second hand by more than 0.1.
		float second = engine.secondAngle;
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNotEquals(second, engine.secondAngle, 0.1f);

		// The hour hand's colour on its way out from the centre, at that zone's hour.
		String zone = "Asia/Kolkata";
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone(zone));
		now.setTimeInMillis(ShadowSystem.currentTimeMillis());
		// 30 degrees per hour plus half a degree per minute: 14:30 gives 435 degrees, the same as
		// 75; the sample point lies 100 px out from the centre along it.
		double angle = Math.toRadians((now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0) * 30);
		int x = (int) Math.round(cx + 100 * Math.sin(angle));
		int y = (int) Math.round(cy - 100 * Math.cos(angle));
		// Before the broadcast the hand stands at the default zone's hour, so the point must not
		// have the hand colour; a default zone showing the same hour as Kolkata fails here.
		assertTrue(!near(0xFF1A237E, host.frame.getPixel(x, y)));
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", zone));
		// Idling delivers the broadcast, so the receiver switches the zone and redraws before the
		// check.
		ShadowLooper.idleMainLooper();
		assertTrue(near(0xFF1A237E, host.frame.getPixel(x, y)));
	}

	@Test
	public void clockTapBurstsOnlyWhenNoParticlesLive() throws Exception {
		WallpaperHost host = new WallpaperHost(SmartClockWallpaper.class);
		ClockEngine engine = (ClockEngine) host.engine;
		// Frame before any burst, against which each circle's spot is compared.
		Bitmap before = host.frame.copy(Bitmap.Config.ARGB_8888, false);
		tap(engine);
		assertEquals(BURST, kinds(engine.particles));
		// Ten frames later every circle shows where it stands.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		for (Particle p : engine.particles) {
			if (p instanceof CircleParticle) {
				// Float positions truncate to the pixel.
				int x = (int) p.x, y = (int) p.y;
				assertTrue(!near(before.getPixel(x, y), host.frame.getPixel(x, y)));
			}
		}
		assertTapWaitsForExpiry(engine, engine.particles);
	}

	@Test
	public void particleWallpaperDrawsParticlesAndBurstsOnceTheyExpire() throws Exception {
		WallpaperHost host = new WallpaperHost(CopyOfSmartClockWallpaper.class);
		ParticleEngine engine = (ParticleEngine) host.engine;
		// At start ten bright circles and a dim layer of ten circles and ten flowers already
		// exist, so the first tap in assertTapWaitsForExpiry must add nothing.
		assertEquals("10 circles, 0 flowers, 0 bitmaps", kinds(engine.particles));
		assertEquals("10 circles, 10 flowers, 0 bitmaps", kinds(engine.dimParticles));

		// The bottom right corner shows bare background.
		assertTrue(near(BACKGROUND, host.frame.getPixel(WallpaperHost.WIDTH - 5, WallpaperHost.HEIGHT - 5)));
		for (Particle p : engine.dimParticles) {
			if (p instanceof CircleParticle) {
				assertTrue(!near(BACKGROUND, host.frame.getPixel((int) p.x, (int) p.y)));
			}
		}
		assertTapWaitsForExpiry(engine, engine.particles);

		// Scrolled 300 px, the burst's flowers and snow are drawn 300 px to the left.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -300, 0);
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		for (Particle p : engine.particles) {
			if (p.getBitmap() != null) {
				// Bitmap centre on screen: x less the 300 px shift plus half the width, y plus
				// half the height.
				int x = (int) p.x - 300 + p.getBitmap().getWidth() / 2;
				int y = (int) p.y + p.getBitmap().getHeight() / 2;
				// Centres shifted off the left edge or outside the height are skipped.
				if (x >= 0 && y >= 0 && y < WallpaperHost.HEIGHT) {
					assertTrue(!near(BACKGROUND, host.frame.getPixel(x, y)));
				}
			}
		}
	}
}
