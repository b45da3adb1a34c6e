/*
 * Starts MainActivity, checks that the list shows the three gallery titles in order, and checks
 * that tapping row 1 starts Gallery55803, which holds only while the titles and MainActivity's
 * GALLERIES stay aligned.
 */
package anne.crochet.purse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startScreenListsTheGalleriesAndOpensTheChosenOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.Gallery55802_activity_title), list.getAdapter().getItem(0));
        assertEquals(activity.getString(R.string.Gallery55803_activity_title), list.getAdapter().getItem(1));
        assertEquals(activity.getString(R.string.Gallery55804_activity_title), list.getAdapter().getItem(2));

        // Row 1 is the second title, so the started screen must be the second class in
        // MainActivity's gallery array.
        shadowOf(list).performItemClick(1);
        assertEquals(Gallery55803.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
