package anne.crochet.purse;

import android.content.res.Resources;

/**
 * What the device can do, read without a Context.
 */
public class DeviceUtils {

    /**
     * @return true where the platform runs no wallpaper service, so no wallpaper can be set
     */
    public static boolean isWallpaperUnsupported() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}
