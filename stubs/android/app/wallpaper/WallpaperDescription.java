// Stand-in for the host: Robolectric 4.18.1's ShadowWallpaperManager names this class, which the
// SDK 35 android-all jar lacks. An empty class lets WallpaperManager load; nothing calls it.
package android.app.wallpaper;

/**
 * Empty here, unlike the platform class, which describes a wallpaper with fields and methods.
 */
public class WallpaperDescription {
}
