/*
 * Plain holder that PrayerTimeCalculator fills with all six fields before it returns it.
 */
package com.sellerex.wallpaper.clock.prayer;

/**
 * One day's six times for a place, each as "HH:mm:ss" in the place's GMT offset.
 */
public final class PrayerTimes {

    public String fajr;

    public String sunrise;

    public String dhuhr;

    public String asr;

    public String maghrib;

    public String isha;
}
