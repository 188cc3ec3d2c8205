/*
 * Handles a pick in the city dialog. It shows the chosen city name, saves its coordinates and
 * offset to the shared settings, and displays freshly calculated prayer times.
 */
package com.sellerex.wallpaper.clock.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.sellerex.wallpaper.clock.location.CityLocation;
import com.sellerex.wallpaper.clock.prayer.PrayerTimeCalculator;
import com.sellerex.wallpaper.clock.prayer.PrayerTimes;

final class CitySelectListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    private final CharSequence[] items;

    CitySelectListener(MainActivity mainActivity, CharSequence[] items) {
        this.activity = mainActivity;
        this.items = items;
    }

    public final void onClick(DialogInterface dialog, int i) {
        activity.dismissDialog(1);
        // Position i in items matches cities.get(i), because onCreateDialog builds items from
        // cities in the same order.
        MainActivity.selectedCity = this.items[i].toString();
        activity.cityText.setText(" " + MainActivity.selectedCity);
        CityLocation location = activity.cities.get(i);
        SharedPreferences.Editor editor;
        PrayerTimes times;
        if (location != null) {
            // The "city" key written here is what MainActivity.onCreate checks to restore the
            // screen on a later launch.
            editor = activity.getSharedPreferences(
                    "livewallpapersettings", Context.MODE_PRIVATE).edit();
            editor.putString("city", location.city);
            editor.putString("lat", location.latitude);
            editor.putString("lang", location.longitude);
            editor.putString("gmt", location.gmtOffset);
            editor.commit();
            // The times are calculated from the stored strings and only displayed here; they reach
            // the preferences only when Save is pressed, cut by trimSeconds.
            times = PrayerTimeCalculator.calculate(location.latitude,
                    location.longitude, location.gmtOffset);
            activity.fajrText.setText("" + times.fajr);
            activity.sunriseText.setText("" + times.sunrise);
            activity.dhuhrText.setText("" + times.dhuhr);
            activity.asrText.setText("" + times.asr);
            activity.maghribText.setText("" + times.maghrib);
            activity.ishaText.setText("" + times.isha);
        }
    }
}
