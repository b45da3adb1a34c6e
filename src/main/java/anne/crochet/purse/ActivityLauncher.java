/*
 * Gives screens one static call that passes an intent to the activity's startActivity.
 */
package anne.crochet.purse;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public class ActivityLauncher {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
