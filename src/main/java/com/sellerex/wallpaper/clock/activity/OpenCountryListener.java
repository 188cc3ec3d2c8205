/*
 * Country button handler: starts a new CountryLoadTask and keeps a reference to it in the
 * activity's loadTask field.
 */
package com.sellerex.wallpaper.clock.activity;

import android.view.View;

final class OpenCountryListener implements View.OnClickListener {
    final MainActivity activity;

    OpenCountryListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View v) {
        activity.loadTask = new CountryLoadTask(this.activity);
        activity.loadTask.execute();
    }
}
