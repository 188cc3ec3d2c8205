/*
 * Checks PrayerTimeCalculator at Mecca's coordinates against solar noon and against a second call
 * whose offset is 2.5 hours later.
 */
package com.sellerex.wallpaper.clock.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;

public class PrayerTimeCalculatorTest {

	private static int seconds(String time) {
		assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d"));
		String[] parts = time.split(":");
		return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
				+ Integer.parseInt(parts[2]);
	}

	@Test
	public void dhuhrFallsAtSolarNoonAndTheOffsetShiftsEveryTime() {
		// Offsets that put both clocks near 11:00 and 13:30 today, so both are on the same date.
		double offset = 11 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
		PrayerTimes first = PrayerTimeCalculator.calculate("21.4225", "39.8262", String.valueOf(offset));
		PrayerTimes later = PrayerTimeCalculator.calculate("21.4225", "39.8262", String.valueOf(offset + 2.5));

		// Mecca's solar noon is 12:00 UTC less 39.8262 / 15 hours, within the equation of time.
		double noon = (12 - 39.8262 / 15 + offset) * 3600;
		// The difference folds into -43200 to 43200 s, so a noon across midnight still compares:
		// 86000 s becomes -400 s.
		double fromNoon = Math.abs(((seconds(first.dhuhr) - noon) % 86400 + 86400 + 43200) % 86400 - 43200);
		assertTrue(first.dhuhr, fromNoon < 20 * 60);

		String[][] pairs = {{first.fajr, later.fajr}, {first.sunrise, later.sunrise},
				{first.dhuhr, later.dhuhr}, {first.asr, later.asr},
				{first.maghrib, later.maghrib}, {first.isha, later.isha}};
		for (String[] pair : pairs) {
			// 9000 s is 2.5 hours; each later time must be the first plus that, wrapped at
			// midnight.
			assertEquals(pair[0] + " -> " + pair[1], (seconds(pair[0]) + 9000) % 86400, seconds(pair[1]));
		}
	}
}
