/*
 * Receives time broadcasts, switches the engine's time zone first when the zone itself changed,
 * then recomputes the time and redraws.
 */
package com.sellerex.wallpaper.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Brings the clock up to date when the minute ticks, the clock is set or the time zone changes.
 */
final class TimeChangeReceiver extends BroadcastReceiver {
	final ClockEngine engine;

	TimeChangeReceiver(final ClockEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
			engine.time.switchTimezone(intent.getStringExtra("time-zone"));
		}
		// Runs for every broadcast and after any zone switch, so the redraw already uses the new
		// zone.
		engine.updateTime();
		engine.draw();
	}
}
