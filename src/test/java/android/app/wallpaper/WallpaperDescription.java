package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in
 * its method signatures, and android-all 15 lacks it, so WallpaperManager could not load
 * (robolectric/robolectric#11520). Nothing uses it.
 */
public class WallpaperDescription {
}
