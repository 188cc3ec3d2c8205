package com.sellerex.wallpaper.clock.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.sellerex.wallpaper.clock.location.CityLocation;
import com.sellerex.wallpaper.clock.prayer.PrayerTimeCalculator;
import com.sellerex.wallpaper.clock.prayer.PrayerTimes;

/**
 * Index i points to the same city in items and in activity.cities, since both come from one list
 * in one order.
 */
final class CitySelectListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    private final CharSequence[] items;

    CitySelectListener(MainActivity mainActivity, CharSequence[] charSequenceArr) {
        this.activity = mainActivity;
        this.items = charSequenceArr;
    }

    public final void onClick(DialogInterface dAlog, int i) {
        activity.dismissDialog(1);
        MainActivity.selectedCity = this.items[i].toString();
        activity.cityText.setText(" " + MainActivity.selectedCity);
        CityLocation aLoc = activity.cities.get(i);
        SharedPreferences.Editor editor;
        PrayerTimes LTs;
        if (aLoc != null) {
            // Only the location is stored here, under the keys city, lat, lang and gmt; the times
            // are stored only by Save.
            editor = activity.getSharedPreferences(
                    "livewallpapersettings", 0).edit();
            editor.putString("city", aLoc.city);
            editor.putString("lat", aLoc.latitude);
            editor.putString("lang", aLoc.longitude);
            editor.putString("gmt", aLoc.gmtOffset);
            editor.commit();
            // Times are worked out from the text latitude, longitude and offset; Save later trims
            // and stores what is shown.
            LTs = PrayerTimeCalculator.calculate(aLoc.latitude,
                    aLoc.longitude, aLoc.gmtOffset);
            activity.fajrText.setText("" + LTs.fajr);
            activity.sunriseText.setText("" + LTs.sunrise);
            activity.dhuhrText.setText("" + LTs.dhuhr);
            activity.asrText.setText("" + LTs.asr);
            activity.maghribText.setText("" + LTs.maghrib);
            activity.ishaText.setText("" + LTs.isha);
        }
    }
}
