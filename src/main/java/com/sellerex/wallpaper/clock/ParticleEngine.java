/*
 * Particle engine that paints a background and then two particle sets over it. A surface change
 * rebuilds the static set and adds circles to the live set, while a tap refills the live set only
 * once it is empty. Each scheduleNextFrame call moves every live particle one step and drops
 * expired ones before the base class posts the next frame. Offset and visibility callbacks
 * therefore advance the animation as well as the timer. Live particles are drawn over static ones.
 */
package com.sellerex.wallpaper.clock;

import android.app.WallpaperManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

/**
 * Holds two sets. dimParticles are only drawn, never updated, and are replaced on each surface
 * change. particles advance each frame, expire, and are refilled by a tap once empty.
 */
final class ParticleEngine extends AnimationEngine {

	/**
	 * Typed reference to the service, used for its flower and snow lists; the base wallpaper field
	 * holds the same object.
	 */
	final CopyOfSmartClockWallpaper owner;

	/**
	 * Surface width kept here for culling live particles; it is set in onSurfaceChanged.
	 */
	int screenWidth;

	Set<Particle> particles = new HashSet<Particle>();
	Set<Particle> dimParticles = new HashSet<Particle>();
	/**
	 * Counts the update passes made in scheduleNextFrame.
	 */
	int frameCount = 0;
	/**
	 * Raw pixel offsets from the last onOffsetsChanged, stored whatever the parallax setting and
	 * used to shift the background and the particles.
	 */
	int offsetX;
	int offsetY;

	/**
	 * Surface size less 100, the range that particle positions are drawn from.
	 */
	int usableHeight;
	int usableWidth;

	ParticleEngine(CopyOfSmartClockWallpaper owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public void onCreate(final SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		setTouchEventsEnabled(true);
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		// Stored before the base call, because the base may redraw at once when parallax is on.
		offsetX = xPixelOffset;
		offsetY = yPixelOffset;
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
				xPixelOffset, yPixelOffset);
	}

	@Override
	public Bundle onCommand(String action, int x, int y, int z, Bundle extras,
			boolean resultRequested) {
		if (WallpaperManager.COMMAND_TAP.equals(action)) {
		}
		return super.onCommand(action, x, y, z, extras, resultRequested);
	}

	/**
	 * Reused across frames for the live circles; its colour and style are reset for each one.
	 */
	Paint circlePaint = new Paint();
	/**
	 * Picks random indexes into the bitmap lists.
	 */
	Random random = new Random();

	@Override
	protected void draw() {
		final SurfaceHolder sh = getSurfaceHolder();
		Canvas c = null;
		try {
			// lockCanvas may return null when the surface is not ready; the frame is then skipped
			// and nothing is unlocked.
			c = sh.lockCanvas();
			if (c != null) {
				c.save();

				c.drawColor(Color.BLACK);

				BackgroundDrawer.drawScaledBitmap(owner.getApplicationContext(), c, wallpaper.background,
						offsetX, offsetY, wallpaper.screenWidth,
						wallpaper.screenHeight, wallpaper.paint,
						wallpaper.parallaxEnabled);

				// Static particles are never updated, so their circles keep the constructor alpha
				// of 120 and their flowers are drawn at a fixed alpha of 240.
				synchronized (dimParticles) {

					Paint paint = new Paint();
					for (Particle p : dimParticles) {
						if (p instanceof CircleParticle) {
							paint.setAntiAlias(true);
							paint.setColor(Color.argb(p.alpha,
									Color.red(p.color), Color.green(p.color),
									Color.blue(p.color)));
							paint.setStyle(Paint.Style.FILL_AND_STROKE);
							c.drawCircle(p.x + offsetX, p.y + offsetY, p.size, paint);
						} else if (p instanceof FlowerParticle) {
							Paint paint2 = new Paint();
							paint2.setAlpha(240);
							c.drawBitmap(p.getBitmap(), p.x + offsetX, p.y + offsetY, paint2);
						}
					}
				}

				synchronized (particles) {
					for (Particle p : particles) {

						// Skips invisible particles and those wholly outside the strip from
						// -offsetX to -offsetX + screenWidth. With width 1080 and offset -540, a
						// circle at x 400 with size 50 ends at 450 and is skipped.
						if (p.alpha != 0 && !(p.x - p.size > -offsetX + screenWidth)
								&& !(p.x + p.size < -offsetX)) {
							if (p instanceof CircleParticle) {
								circlePaint.setAntiAlias(true);
								circlePaint.setColor(Color.argb(p.alpha,
										Color.red(p.color), Color.green(p.color),
										Color.blue(p.color)));
								circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

								c.drawCircle(p.x + offsetX, p.y + offsetY, p.size,
										circlePaint);

								// The outline colour moves each channel a quarter of the way to
								// white: 255 becomes 254 and 0 becomes 63.
								circlePaint
										.setColor(Color.argb(
												p.alpha,
												(Color.red(p.color) * 3 / 4 + 255 / 4),
												(Color.green(p.color) * 3 / 4 + 255 / 4),
												(Color.blue(p.color) * 3 / 4 + 255 / 4)));
								circlePaint.setStyle(Paint.Style.STROKE);
								circlePaint.setStrokeWidth(3f);

								c.drawCircle(p.x + offsetX, p.y + offsetY, p.size,
										circlePaint);
							} else if (p instanceof FlowerParticle) {

								Paint paint = new Paint();
								paint.setAlpha(p.alpha);
								c.drawBitmap(p.getBitmap(), p.x + offsetX, p.y + offsetY, paint);

							} else if (p instanceof BitmapParticle) {

								Paint paint = new Paint();
								paint.setAlpha(p.alpha);
								c.drawBitmap(p.getBitmap(), p.x + offsetX, p.y + offsetY, paint);

							}

						}
					}
				}
				c.restore();
			}
		} finally {
			if (c != null) {
				// Done in finally so that a locked canvas is released even if drawing throws.
				sh.unlockCanvasAndPost(c);
			}
		}
	}

	@Override
	protected void scheduleNextFrame() {
		// Updates and removals go through the iterator under the set's own lock, the same lock
		// that draw and the spawn code take.
		synchronized (particles) {
			Iterator<Particle> it = particles.iterator();

			while (it.hasNext()) {
				Particle p = it.next();
				p.update();
				// A particle is removed right after the update that takes its age past lifespan,
				// so that step is never drawn.
				if (p.isExpired()) {
					it.remove();
				}
			}
			frameCount++;
		}

		// Posts the next frame after updating, so the frame that FrameTask draws shows the freshly
		// advanced state.
		super.scheduleNextFrame();
	}

	@Override
	public void onSurfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		// With width 1080 and height 1920, positions are drawn from 0 to 979 across and 0 to 1819
		// down before clamping.
		usableHeight = height - 100;
		usableWidth = width - 100;
		screenWidth = width;

		// Each pass adds one circle to particles, and a circle and a flower to dimParticles.
		// dimParticles is cleared first, so every surface change leaves 20 at the new size.
		synchronized (dimParticles) {
			dimParticles.clear();
		}
		for (int i = 0; i < 10; i++) {
			spawnCircle();
			int pX = (int) (usableWidth * Math.random());
			int pY = (int) (usableHeight * Math.random());
			// Pulls positions in from the edges: with a usable width of 980, x 20 becomes 70 and x
			// 960 becomes 910. A y below the bottom margin is set to that margin.
			if (pX < 50) {
				pX += 50;
			}
			if (pX > usableWidth - 50) {
				pX -= 50;
			}
			if (pY < 50) {
				pY += 50;
			}
			if (pY > usableHeight - 50) {
				pY = usableHeight - 50;
			}
			float pSize = (float) (40 + 20 * Math.random());

			// hue follows the vertical position, with a little jitter
			float zone = (float) pY / usableHeight + 0.05f
					- (float) (0.1f * Math.random());
			// Jitter can push zone just outside 0..1, and wrapping brings it back. pY 50 of 1820
			// with jitter -0.05 gives about -0.02, which wraps to 0.98.
			if (zone < 0) {
				zone += 1;
			}
			if (zone > 1) {
				zone -= 1;
			}

			int pColor = hueToColor(zone);

			// Lifespans run from 40 to 59 update steps.
			int pLife = ((int) (Math.random() * 20)) + 40;

			Particle p = new CircleParticle(pX, pY, pSize, pColor, pLife);
			synchronized (dimParticles) {
				dimParticles.add(p);
			}

			// Flower positions here are not clamped the way the circle positions are.
			pX = (int) (usableWidth * Math.random());
			pY = (int) (usableHeight * Math.random());
			pSize = (float) (40 + 20 * Math.random());

			zone = (float) pY / usableHeight + 0.05f
					- (float) (0.1f * Math.random());
			if (zone < 0) {
				zone += 1;
			}
			if (zone > 1) {
				zone -= 1;
			}

			pColor = hueToColor(zone);

			pLife = ((int) (Math.random() * 20)) + 40;

			Log.i("cc", "===== steps= " + pLife);
			p = new FlowerParticle(pX, pY, pSize, pColor,
					owner.flowerBitmaps.get(random.nextInt(owner.flowerBitmaps.size())),
					pLife);
			synchronized (dimParticles) {
				dimParticles.add(p);
			}
		}

		// Called last so that the base stores the size and draws with the freshly built static
		// set.
		super.onSurfaceChanged(holder, format, width, height);
	}

	/**
	 * Adds one live circle at a clamped random position, coloured by its height.
	 */
	private void spawnCircle() {
		int pX = (int) (usableWidth * Math.random());
		int pY = (int) (usableHeight * Math.random());
		if (pX < 50) {
			pX += 50;
		}
		if (pX > usableWidth - 50) {
			pX -= 50;
		}
		if (pY < 50) {
			pY += 50;
		}
		if (pY > usableHeight - 50) {
			pY = usableHeight - 50;
		}
		float pSize = (float) (40 + Math.random() * 20);

		float zone = (float) pY / usableHeight + 0.05f
				- (float) (0.1f * Math.random());
		if (zone < 0) {
			zone += 1;
		}
		if (zone > 1) {
			zone -= 1;
		}

		int pColor = hueToColor(zone);

		int pLife = ((int) (Math.random() * 20)) + 40;

		Particle p = new CircleParticle(pX, pY, pSize, pColor, pLife);
		synchronized (particles) {
			particles.add(p);
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Refills only on a touch-down after every live particle has expired. Each pass adds a
		// circle, a flower at an unclamped position and a snow bitmap at a clamped position, 30
		// particles in all.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& particles.size() <= 0) {
			for (int i = 0; i < 10; i++) {
				spawnCircle();
				int pX = (int) (usableWidth * Math.random());
				int pY = (int) (usableHeight * Math.random());
				float pSize = (float) (40 + 20 * Math.random());

				float zone = (float) pY / usableHeight + 0.05f
						- (float) (0.1f * Math.random());
				if (zone < 0) {
					zone += 1;
				}
				if (zone > 1) {
					zone -= 1;
				}

				int pColor = hueToColor(zone);

				int pLife = ((int) (Math.random() * 20)) + 40;

				Log.i("cc", "===== steps= " + pLife);
				Particle p = new FlowerParticle(pX, pY, pSize, pColor,
						owner.flowerBitmaps.get(random.nextInt(owner.flowerBitmaps.size())),
						pLife);
				synchronized (particles) {
					particles.add(p);
				}

				pX = (int) (usableWidth * Math.random());
				pY = (int) (usableHeight * Math.random());
				if (pX < 50) {
					pX += 50;
				}
				if (pX > usableWidth - 50) {
					pX -= 50;
				}
				if (pY < 50) {
					pY += 50;
				}
				if (pY > usableHeight - 50) {
					pY = usableHeight - 50;
				}
				pSize = (float) (40 + 20 * Math.random());

				zone = (float) pY / usableHeight + 0.05f
						- (float) (0.1f * Math.random());
				if (zone < 0) {
					zone += 1;
				}
				if (zone > 1) {
					zone -= 1;
				}

				pColor = hueToColor(zone);

				pLife = ((int) (Math.random() * 20)) + 40;

				p = new BitmapParticle(pX, pY, pSize, pColor,
						owner.snowBitmaps.get(random.nextInt(owner.snowBitmaps.size())),
						pLife);
				synchronized (particles) {
					particles.add(p);
				}
			}

			// Moves the new particles one step at once and restarts the frame timer.
			scheduleNextFrame();
		}
	}

	/**
	 * Maps 0..1 to hue 0..300 degrees at full saturation and value, so the range stops at magenta
	 * instead of wrapping back to red. For example, 0.5 gives hue 150.
	 */
	private static int hueToColor(float h) {
		float[] hsv = new float[3];
		hsv[0] = h * 300;
		hsv[1] = 1;
		hsv[2] = 1;

		return Color.HSVToColor(hsv);

	}

}
