/*
 * Drives MainActivity under Robolectric through its country and city pickers and its save button,
 * checking on-screen fields and the livewallpapersettings preferences. Lists load off the main
 * thread, so openList polls the main looper and the latest dialog until a list shows; pick clicks
 * a row, then idles the looper so its handler runs. Robolectric gives each test a fresh
 * application and preferences, so every test starts with no saved choice.
 */
package com.sellerex.wallpaper.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sellerex.wallpaper.clock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The six time fields from fajr to isha, in day order, which the city test relies on.
	 */
	private static final int[] TIME_FIELDS = {R.id.edit_fajar, R.id.edit_sunrise, R.id.edit_dhohor,
			R.id.edit_asar, R.id.edit_magrib, R.id.edit_esha};

	/**
	 * The same store name the wallpaper test writes to.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("livewallpapersettings", Context.MODE_PRIVATE);
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the button, then lets the load task and the main looper run until its list shows. */
	private static AlertDialog openList(MainActivity activity, int button) throws InterruptedException {
		activity.findViewById(button).performClick();
		// Up to 500 rounds of 10 ms, about five seconds, before failing.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A ProgressDialog is also an AlertDialog, so the loading spinner is passed over while
			// it is the latest dialog.
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
				return (AlertDialog) dialog;
			}
			Thread.sleep(10);
		}
		// fail throws AssertionError, so null is never returned.
		fail("no list dialog");
		return null;
	}

	private static String[] rows(AlertDialog dialog) {
		ListAdapter adapter = dialog.getListView().getAdapter();
		String[] rows = new String[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = adapter.getItem(i).toString();
		}
		return rows;
	}

	private static void pick(AlertDialog dialog, int row) {
		shadowOf(dialog).clickOnItem(row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivity chooseCountry(int row) throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pick(openList(activity, R.id.select_country), row);
		return activity;
	}

	@Test
	public void opensFreshWithPromptsThenWithTheSavedChoice() {
		MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fresh run shows prompts and keeps the city button off until a country is chosen.
		assertEquals("**Select country**", text(fresh, R.id.txt_country));
		assertEquals("**Select city**", text(fresh, R.id.txt_area));
		assertFalse(fresh.findViewById(R.id.select_city).isEnabled());

		// Written before the second launch, so its setup reads them.
		prefs().edit().putString("selected_country", "Egypt").putString("city", "Cairo")
				.putString("fajr", "04:10").putString("sunrise", "05:40").putString("duhar", "11:55")
				.putString("asr", "15:20").putString("magrib", "18:05").putString("isha", "19:25").commit();
		MainActivity saved = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Saved names show with a leading space.
		assertEquals(" Egypt", text(saved, R.id.txt_country));
		assertEquals(" Cairo", text(saved, R.id.txt_area));
		assertEquals("04:10", text(saved, R.id.edit_fajar));
		assertEquals("05:40", text(saved, R.id.edit_sunrise));
		assertEquals("11:55", text(saved, R.id.edit_dhohor));
		assertEquals("15:20", text(saved, R.id.edit_asar));
		assertEquals("18:05", text(saved, R.id.edit_magrib));
		assertEquals("19:25", text(saved, R.id.edit_esha));
	}

	@Test
	public void choosingACountryListsTheFileAndResetsTheTimes() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog countries = openList(activity, R.id.select_country);
		// Countries appear in the order of the app's file; row 1 is India.
		assertEquals("[Egypt, India, Canada]", java.util.Arrays.toString(rows(countries)));

		pick(countries, 1);
		assertEquals(" India", text(activity, R.id.txt_country));
		// Every time field falls back to Not set after a country change.
		for (int id : TIME_FIELDS) {
			assertEquals("Not set", text(activity, id));
		}
		assertTrue(activity.findViewById(R.id.select_city).isEnabled());
	}

	@Test
	public void choosingACityStoresItAndShowsItsTimesInDayOrder() throws Exception {
		// Row 2 is Canada.
		MainActivity activity = chooseCountry(2);
		AlertDialog cities = openList(activity, R.id.select_city);
		assertEquals("[Toronto, Montreal, Vancouver]", java.util.Arrays.toString(rows(cities)));

		pick(cities, 0);
		assertEquals(" Toronto", text(activity, R.id.txt_area));
		// Picking a city stores its row: name, latitude under lat, longitude under lang and the
		// offset text under gmt, -5 for Toronto.
		assertEquals("Toronto", prefs().getString("city", null));
		assertEquals("43.6532", prefs().getString("lat", null));
		assertEquals("-79.3832", prefs().getString("lang", null));
		assertEquals("-5", prefs().getString("gmt", null));
		// Each time must be HH:mm:ss and later than the one before; zero padding makes string
		// order match time order, so 05:40:00 sorts after 04:10:00.
		String previous = "00:00:00";
		for (int id : TIME_FIELDS) {
			String time = text(activity, id);
			assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d") && time.compareTo(previous) > 0);
			previous = time;
		}
	}

	@Test
	public void saveStoresHoursAndMinutesAndTheCountryThenCloses() throws Exception {
		// Row 0 is Egypt, which the stored country checks below.
		MainActivity activity = chooseCountry(0);
		((TextView) activity.findViewById(R.id.edit_fajar)).setText("04:05:59");
		((TextView) activity.findViewById(R.id.edit_sunrise)).setText("05:30");
		((TextView) activity.findViewById(R.id.edit_dhohor)).setText("12:01:00");
		((TextView) activity.findViewById(R.id.edit_asar)).setText("15:20:10");
		((TextView) activity.findViewById(R.id.edit_magrib)).setText("18:00:00");
		// edit_esha keeps "Not set", which has no colon
		activity.findViewById(R.id.btn_save).performClick();

		// Only hours and minutes are kept, so 04:05:59 becomes 04:05 and 05:30 stays as typed.
		assertEquals("04:05", prefs().getString("fajr", null));
		assertEquals("05:30", prefs().getString("sunrise", null));
		assertEquals("12:01", prefs().getString("duhar", null));
		assertEquals("15:20", prefs().getString("asr", null));
		assertEquals("18:00", prefs().getString("magrib", null));
		// A field without a colon is not saved at all, so isha stays absent.
		assertFalse(prefs().contains("isha"));
		assertEquals("Egypt", prefs().getString("selected_country", null));
		// Save ends the activity.
		assertTrue(activity.isFinishing());
	}
}
