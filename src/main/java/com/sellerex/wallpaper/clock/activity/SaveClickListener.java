/*
 * Save button handler: writes the six displayed prayer times, cut to hours:minutes, and the
 * selected country through the editor opened in onCreate, then commits and closes the screen.
 */
package com.sellerex.wallpaper.clock.activity;

import android.content.SharedPreferences;
import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    final MainActivity activity;

    private final SharedPreferences.Editor editor;

    SaveClickListener(MainActivity mainActivity, SharedPreferences.Editor editor) {
        this.activity = mainActivity;
        this.editor = editor;
    }

    public final void onClick(View v) {
        // Placeholder text such as "Not set" makes trimSeconds return null, so null is passed for
        // that key.
        editor.putString("duhar", MainActivity
                .trimSeconds(activity.dhuhrText.getText().toString()));
        editor.putString("asr", MainActivity
                .trimSeconds(activity.asrText.getText().toString()));
        editor.putString("magrib", MainActivity
                .trimSeconds(activity.maghribText.getText().toString()));
        editor.putString("isha", MainActivity
                .trimSeconds(activity.ishaText.getText().toString()));
        editor.putString("fajr", MainActivity
                .trimSeconds(activity.fajrText.getText().toString()));
        editor.putString("sunrise", MainActivity
                .trimSeconds(activity.sunriseText.getText().toString()));
        editor.putString("selected_country",
                MainActivity.selectedCountry);
        // commit writes synchronously, so the values are stored before finish closes the activity.
        editor.commit();
        activity.finish();
    }
}
