/*
 * Holds one parsed city line: its name, coordinates and offset, all kept as raw strings.
 */
package com.sellerex.wallpaper.clock.location;

public final class CityLocation {

    public String city;

    public String latitude;

    public String longitude;

    public String gmtOffset;
}
