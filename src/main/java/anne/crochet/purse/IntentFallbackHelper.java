package anne.crochet.purse;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.widget.Toast;

/**
 * Decides how a photo goes to a "Set as" app, and what the user sees when no app takes it.
 */
public class IntentFallbackHelper {

    /**
     * @return true where "Set as" apps take the photo's content URI (Gingerbread on), so the
     * wallpaper is offered through the chooser
     */
    public static boolean isChooserRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * @return true on a device that is no phone or tablet (a TV, car, watch or appliance), where
     * the wallpaper is left to the device's own settings and the user is told instead
     */
    public static boolean hasFallback() {
        int type = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type != Configuration.UI_MODE_TYPE_NORMAL && type != Configuration.UI_MODE_TYPE_UNDEFINED;
    }

    public static void showFallback(Activity activity) {
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
}
