/*
 * Stand-in for a host class that Robolectric 4.18.1's WallpaperManager shadow names and that
 * Android SDK 35 lacks; without it WallpaperManager.getInstance fails to load under the tests.
 */
package android.app.wallpaper;

/**
 * Declares no members: code that only names the type can load, but any call to a member would
 * fail.
 */
public class WallpaperDescription {
}
