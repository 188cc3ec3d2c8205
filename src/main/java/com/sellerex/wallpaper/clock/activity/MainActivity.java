/*
 * Lets the user pick a country and city and save prayer times to the "livewallpapersettings"
 * preferences. Button listeners start background tasks that fill countries or cities from asset
 * files, then show single-choice dialogs that onCreateDialog creates by id. The select listeners
 * write back into this activity's view fields and static selections. The city button stays
 * disabled until a country is chosen, and Save writes the displayed times before finishing.
 */
package com.sellerex.wallpaper.clock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.sellerex.wallpaper.clock.R;
import com.sellerex.wallpaper.clock.location.CityLocation;
import com.sellerex.wallpaper.clock.location.CountryName;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MainActivity extends Activity {
    TextView asrText;
    Button cityButton;
    TextView cityText;
    TextView countryText;
    /**
     * Country names in file order; the country dialog's positions index into this list.
     */
    ArrayList<String> countries;
    /**
     * Cities of the current country, emptied before each city load; their order defines the city
     * dialog's positions.
     */
    ArrayList<CityLocation> cities;
    Button countryButton;
    /**
     * Static, so it outlives this activity instance; set only by the select listeners, while
     * onCreate uses a local of the same name.
     */
    static String selectedCountry;
    static String selectedCity;
    TextView dhuhrText;
    TextView fajrText;
    TextView ishaText;
    TextView maghribText;
    CountryLoadTask loadTask;
    TextView sunriseText;

    protected void onCreate(Bundle savedInstanceState) {
        countries = new ArrayList<String>();
        cities = new ArrayList<CityLocation>();
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("livewallpapersettings",
                MODE_PRIVATE);
        // Opened once here and handed to SaveClickListener, which fills and commits it.
        SharedPreferences.Editor editor = preferences.edit();
        setContentView(R.layout.activity_main);
        countryText = (TextView) findViewById(R.id.txt_country);
        cityText = (TextView) findViewById(R.id.txt_area);
        fajrText = (TextView) findViewById(R.id.edit_fajar);
        sunriseText = (TextView) findViewById(R.id.edit_sunrise);
        dhuhrText = (TextView) findViewById(R.id.edit_dhohor);
        asrText = (TextView) findViewById(R.id.edit_asar);
        maghribText = (TextView) findViewById(R.id.edit_magrib);
        ishaText = (TextView) findViewById(R.id.edit_esha);
        countryButton = (Button) findViewById(R.id.select_country);
        countryButton.setOnClickListener(new OpenCountryListener(this));
        cityButton = (Button) findViewById(R.id.select_city);
        cityButton.setOnClickListener(new OpenCityListener(this));
        // Disabled until a country is picked, since the city list file is named after the country.
        cityButton.setEnabled(false);
        ((Button) findViewById(R.id.btn_save))
                .setOnClickListener(new SaveClickListener(this, editor));
        // An empty default means nothing has been saved, so the prompt text is shown instead.
        String selectedCountry = preferences.getString("selected_country", "");
        if (!"".equals(selectedCountry) && selectedCountry != null) {
            countryText.setText(" " + selectedCountry);
        } else {
            countryText.setText("**Select country**");
        }
        // The times are read from keys SaveClickListener writes; a missing key shows as empty
        // text.
        String selectedCity = preferences.getString("city", "");
        if (!"".equals(selectedCity) && selectedCity != null) {
            cityText.setText(" " + selectedCity);
            fajrText.setText("" + preferences.getString("fajr", ""));
            sunriseText.setText("" + preferences.getString("sunrise", ""));
            dhuhrText.setText("" + preferences.getString("duhar", ""));
            asrText.setText("" + preferences.getString("asr", ""));
            maghribText.setText("" + preferences.getString("magrib", ""));
            ishaText.setText("" + preferences.getString("isha", ""));
        } else {
            cityText.setText("**Select city**");
        }
    }

    // Keeps only "hours:minutes"; returns null when the text is not such a time.
    static String trimSeconds(String timeStr) {
        if (timeStr != null) {
            try {
                String[] parts = timeStr.split(":");
                // For example "05:12:30" gives "05:12" and "05:12" is unchanged; text with no
                // colon, such as "Not set", fails on parts[1] and falls through to null.
                return parts[0] + ":" + parts[1];
            } catch (Exception e) {
            }
        }
        return null;
    }

    // Dialog ids: 0 = country list, 1 = city list, 2 = progress.
    protected Dialog onCreateDialog(int dialogId) {
        if (dialogId == 2) {
            // Shown by both load tasks around their background work.
            return new ProgressDialog(this);
        }
        if (dialogId == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            CharSequence items[] = new CharSequence[countries
                    .size()];
            // The activity caches a dialog once it is created, so this list holds countries as
            // they were when dialog 0 was first shown.
            builder.setSingleChoiceItems(countries.toArray(items),
                    0, new CountrySelectListener(this));
            return builder.create();
        }

        if (dialogId == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            CharSequence optionsList[] = new CharSequence[cities
                    .size()];
            // Names are copied in cities order, keeping dialog position i equal to cities index i,
            // which CitySelectListener relies on.
            for (int i = 0; i < cities.size(); i++) {
                optionsList[i] = cities.get(i).city;
            }

            builder.setSingleChoiceItems(optionsList, 0,
                    new CitySelectListener(this, optionsList));
            return builder.create();
        }
        return super.onCreateDialog(dialogId);
    }

    public final void loadCities(String selectedCountry) throws Exception {
        Log.i("dd", "country ");
        InputStream stream = null;
        try {
            // The path is built from the country name as given, e.g. "Egypt" opens
            // location/Egypt.txt.
            stream = getAssets()
                    .open("location/" + selectedCountry + ".txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    stream));
            while (br.ready()) {
                String line = br.readLine().trim();
                if (line != null && !line.equals("")) {
                    // Each non-blank line is name,latitude,longitude,gmtOffset, kept as strings; a
                    // line with fewer than four fields throws and ends the load.
                    String[] str = line.split(",");
                    CityLocation cityLocation = new CityLocation();
                    cityLocation.city = str[0];
                    cityLocation.latitude = str[1];
                    cityLocation.longitude = str[2];
                    cityLocation.gmtOffset = str[3];
                    // Appends only; OpenCityListener clears cities before starting the task.
                    cities.add(cityLocation);
                }
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Unlike loadCountries, a close failure is rethrown, so the task returns it.
                    throw ex;
                }
            }
        }
    }

    public final void loadCountries() throws Exception {
        InputStream stream = null;
        try {
            // Appends to countries one entry per line, without clearing what is already there.
            stream = getAssets().open("location/country.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    stream));
            while (br.ready()) {
                String line = br.readLine().trim();
                // Every line becomes a country entry, blank ones included.
                if (line != null) {
                    CountryName country = new CountryName();
                    country.name = line;
                    countries.add(line);
                }
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
