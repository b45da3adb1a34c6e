/*
 * Lists the three gallery titles and, on a tap, starts the gallery screen at the same position
 * through ActivityLauncher.
 */
package anne.crochet.purse;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's start: lists the galleries by their titles and opens the one chosen.
 */
public class MainActivity extends ListActivity {

    /**
     * Must stay in the order of the titles built in onCreate, since the tapped row's position
     * indexes this array; row 1 opens Gallery55803.
     */
    private static final Class<?>[] GALLERIES = {Gallery55802.class, Gallery55803.class, Gallery55804.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = {getString(R.string.Gallery55802_activity_title),
                getString(R.string.Gallery55803_activity_title),
                getString(R.string.Gallery55804_activity_title)};
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        ActivityLauncher.start(this, new Intent(this, GALLERIES[position]));
    }
}
