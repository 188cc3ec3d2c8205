/*
 * Loads one country's city list off the UI thread. It shows the progress dialog (id 2) while
 * loading, then replaces it with the city choice dialog (id 1).
 */
package com.sellerex.wallpaper.clock.activity;

import android.os.AsyncTask;

 final class CityLoadTask extends AsyncTask<String, Void, Exception> {
    final MainActivity activity;

    CityLoadTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showDialog(2);
    }

    /**
     * Only the first argument is used, as the country name. A failure is logged and returned
     * rather than thrown.
     */
    protected final Exception doInBackground(String... selectedCountry) {
        try {
            activity.loadCities(selectedCountry[0]);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return e;
        }
    }

    protected final void onPostExecute(Exception result) {
        super.onPostExecute(result);
        activity.dismissDialog(2);
        activity.showDialog(1);
    }
}
