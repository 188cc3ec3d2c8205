/*
 * Wraps a single country name read from the country list file.
 */
package com.sellerex.wallpaper.clock.location;

public final class CountryName {

    public String name;
}
