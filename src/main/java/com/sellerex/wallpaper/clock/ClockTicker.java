/*
 * One-hour countdown ticking each second that keeps the engine's second-hand angle current and, on
 * finishing, restarts through the engine's ticker field.
 */
package com.sellerex.wallpaper.clock;

import android.os.CountDownTimer;

public final class ClockTicker extends CountDownTimer {

    final ClockEngine engine;

    public ClockTicker(ClockEngine engine) {
        super(3600000, 1000);
        this.engine = engine;
    }

    @Override
    public final void onFinish() {
        engine.ticker.start();
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        engine.time.setToNow();
        int second = engine.time.second;
        // Six degrees per second: 15 s gives 90.
        engine.secondAngle = second * 6.0f;
        engine.secondHandDirty = true;
    }
}
