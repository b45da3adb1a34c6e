package anne.crochet.purse;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this app and is not rebuilt here: it loads no
 * ad, so the ad slot stays empty.
 */
public class AdLoader {

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
