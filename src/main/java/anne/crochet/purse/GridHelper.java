package anne.crochet.purse;

import android.app.Activity;

/**
 * Tells the grid screens how the display is held.
 */
public class GridHelper {

    /**
     * @return the display mode: Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE
     */
    public static int getDisplayMode(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }
}
