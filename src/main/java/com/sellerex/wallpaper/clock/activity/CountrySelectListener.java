/*
 * Applies a pick in the country dialog. It stores the country name, resets the city and all six
 * prayer times to placeholders, and enables the city button.
 */
package com.sellerex.wallpaper.clock.activity;

import android.content.DialogInterface;

final class CountrySelectListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CountrySelectListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(0);
        MainActivity.selectedCountry = activity.countries.get(which);
        activity.countryText.setText(" " + MainActivity.selectedCountry);
        activity.cityText.setText("**Select city**");
        activity.fajrText.setText("Not set");
        activity.sunriseText.setText("Not set");
        activity.dhuhrText.setText("Not set");
        activity.asrText.setText("Not set");
        activity.maghribText.setText("Not set");
        activity.ishaText.setText("Not set");
        activity.cityButton.setEnabled(true);
        // Dropping the cached city dialog makes onCreateDialog rebuild it from the new country's
        // cities next time; otherwise the previous country's list would reappear.
        activity.removeDialog(1);
    }
}
