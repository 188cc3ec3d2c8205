/*
 * Handler task that posts the engine's next frame and then redraws, which keeps the loop running.
 */
package com.sellerex.wallpaper.clock;

final class FrameTask implements Runnable {
	final AnimationEngine engine;

	FrameTask(final AnimationEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		this.engine.scheduleNextFrame();
		this.engine.draw();
	}
}
