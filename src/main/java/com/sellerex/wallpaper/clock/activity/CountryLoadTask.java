/*
 * Loads the country list off the UI thread. It shows the progress dialog (id 2) while loading,
 * then opens the country choice dialog (id 0).
 */
package com.sellerex.wallpaper.clock.activity;

import android.os.AsyncTask;

final class CountryLoadTask extends AsyncTask<String, Void, Exception> {
    final MainActivity activity;

    CountryLoadTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showDialog(2);
    }

    /**
     * The parameters are not used. A failure is logged and returned rather than thrown.
     */
    protected final Exception doInBackground(String... params) {
        try {
            activity.loadCountries();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return e;
        }
    }

    protected final void onPostExecute(Exception result) {
        activity.dismissDialog(2);
        activity.showDialog(0);
        super.onPostExecute(result);
    }
}
