/*
 * City button handler: empties the current city list and starts a CityLoadTask for the statically
 * selected country.
 */
package com.sellerex.wallpaper.clock.activity;

import android.view.View;

final class OpenCityListener implements View.OnClickListener {
    final MainActivity activity;

    OpenCityListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View v) {
        this.activity.cities.clear();
        new CityLoadTask(activity)
                .execute(MainActivity.selectedCountry);
    }
}
