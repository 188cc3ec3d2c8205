/*
 * Computes a place's six prayer times for its current local date with the adhan library, then
 * prints each instant as HH:mm:ss on a fixed-offset clock built from the same GMT offset. The one
 * rounded offset sets both the date the times belong to and the clock they are shown on.
 */
package com.sellerex.wallpaper.clock.prayer;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.data.DateComponents;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * Today's prayer times at a place, with Muslim World League angles and the standard Asr. The
 * arguments are the text fields of a city file row; the offset is in hours and may be fractional.
 */
public final class PrayerTimeCalculator {

    public static PrayerTimes calculate(String latitude, String longitude, String gmtOffset) {
        // Hours become milliseconds, rounded: an offset of 5.5 gives 19800000, and -5 gives
        // -18000000; a non-numeric field throws NumberFormatException.
        int offsetMillis = (int) Math.round(Double.parseDouble(gmtOffset) * 3600000);
        // Today is the date on the place's own clock.
        DateComponents today = DateComponents.fromUTC(
                new Date(System.currentTimeMillis() + offsetMillis));
        CalculationParameters parameters = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
        // Shafi gives the earlier Asr, when a shadow equals the object's length plus its noon
        // shadow.
        parameters.madhab = Madhab.SHAFI;
        com.batoulapps.adhan.PrayerTimes times = new com.batoulapps.adhan.PrayerTimes(
                new Coordinates(Double.parseDouble(latitude), Double.parseDouble(longitude)),
                today, parameters);

        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        // SimpleTimeZone built from an offset alone has no daylight saving rules, so the printed
        // times never shift for summer time.
        format.setTimeZone(new SimpleTimeZone(offsetMillis, "GMT"));
        PrayerTimes result = new PrayerTimes();
        result.fajr = format.format(times.fajr);
        result.sunrise = format.format(times.sunrise);
        result.dhuhr = format.format(times.dhuhr);
        result.asr = format.format(times.asr);
        result.maghrib = format.format(times.maghrib);
        result.isha = format.format(times.isha);
        return result;
    }
}
