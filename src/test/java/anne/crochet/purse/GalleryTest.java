/*
 * Runs each of the three gallery screens through the same Robolectric checks: the thumbnail grid,
 * tapping to the full-size photo, Up to the start screen, the long-press wallpaper and share
 * entries, the storage permission steps, and the case with no Set as app. Before each test a
 * LegacyMediaStore takes the MediaStore authority and the gallery activity is built by name and
 * set up. The helpers derive resource names and asset paths from the gallery number, so another
 * gallery needs only another parameter row.
 */
package anne.crochet.purse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * What each gallery does, run through the gallery as the app starts it.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Each row is one gallery number; the name pattern labels each run, e.g. Gallery55803.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static List<Object[]> galleries() {
        return Arrays.asList(new Object[][]{{"55802"}, {"55803"}, {"55804"}});
    }

    private final String gallery;
    private AndromoActivity activity;
    private RecyclerView recycler;
    private LegacyMediaStore mediaStore;

    public GalleryTest(String gallery) {
        this.gallery = gallery;
    }

    @Before
    public void startGallery() throws Exception {
        // Registering under the MediaStore authority sends the exported wallpaper's insert to this
        // fake, whose paths list and row ids the wallpaper test reads.
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        // The class is named from the gallery number, e.g. anne.crochet.purse.Gallery55802; setup
        // drives it through create, start and resume so its views exist.
        activity = Robolectric.buildActivity(Class.forName("anne.crochet.purse.Gallery" + gallery).asSubclass(AndromoActivity.class)).setup().get();
        recycler = activity.findViewById(R.id.recycler);
    }

    @Test
    public void gridShowsOneSquareCachedThumbnailPerIndexEntry() {
        String[] thumbnails = array("_photo_index_files");
        // One child per entry holds only if the whole index fits on the test screen at once.
        assertEquals(thumbnails.length, recycler.getChildCount());
        int columns = ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Thumbnails decode on ImageCache's background thread and arrive by a main-thread
            // post, so this sleeps and drains the main looper up to 100 times, about two seconds,
            // until a drawable shows.
            for (int wait = 0; thumbnail.getDrawable() == null && wait < 100; wait++) {
                sleepAndIdle();
            }
            // ImageCache caches a drawable before its callback sets it, so get now returns the
            // cached one without using the callback; assertSame proves the cell shows that very
            // object.
            assertSame(ImageCache.getInstance(activity).get(asset(thumbnails[i]), null), thumbnail.getDrawable());
            ViewGroup.LayoutParams size = thumbnail.getLayoutParams();
            assertEquals(size.width, size.height);
            // Cells are square and split the screen width evenly, e.g. a width of 480 over 3
            // columns gives 160-pixel cells, with integer division dropping any remainder.
            assertEquals(screenWidth / columns, size.width);
        }
    }

    @Test
    public void tappingTheSecondThumbnailShowsTheSecondFullSizePhoto() throws Exception {
        // Clicks the second cell, so the started intent must name the matching _Content class and
        // carry index_position 1.
        recycler.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("anne.crochet.purse.Gallery" + gallery + "_Content", intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));

        // Building the content screen from that same intent makes GalleryContent read index 1 of
        // the photo array.
        Activity content = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // GalleryContent sets a bare ImageView as its content view, so the view is the first child
        // of android.R.id.content.
        ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        byte[] secondBytes = assetBytes(1);
        Bitmap second = BitmapFactory.decodeByteArray(secondBytes, 0, secondBytes.length);
        // A separate decode of the same asset checks that the right photo is shown by its width
        // and top-left pixel, without comparing whole bitmaps.
        assertEquals(second.getWidth(), shown.getWidth());
        assertEquals(second.getPixel(0, 0), shown.getPixel(0, 0));
    }

    @Test
    public void upOpensTheStartScreen() {
        // The Up arrow must show, which AndromoActivity enables only when a parent class resolves.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The Up press must start the start screen and finish the gallery.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wallpaperEntryCopiesThePhotoAndOffersSetAs() throws IOException {
        // With the permission granted up front, the entry skips any permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Group 1 of the long-press menu is the wallpaper entry, chosen here for the second photo.
        chooseFromLongPressMenu(1);
        // The exported file must match the asset byte for byte.
        assertArrayEquals(assetBytes(1), exported("wallpaper.png"));
        Intent attach = startedChooserTarget();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // LegacyMediaStore numbers rows from 1 in insert order, so the first export's URI ends in
        // 1 and its path is the first recorded.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());
        assertEquals(new File(exportFolder(), "wallpaper.png").getAbsolutePath(), mediaStore.paths.get(0));
        // The target must grant read access to the media URI so the receiving app can open it.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A second export of the same photo must not overwrite the first; it must land as
        // wallpaper1.png.
        chooseFromLongPressMenu(1);
        assertArrayEquals(assetBytes(1), exported("wallpaper1.png"));
    }

    @Test
    public void wallpaperEntryWaitsForTheStoragePermission() throws IOException {
        chooseFromLongPressMenu(1);
        // Without the permission nothing may be written, the request must go out with code 2, and
        // no chooser may start yet.
        assertFalse(exportFolder().exists() && exportFolder().list().length > 0);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(Intent.ACTION_CHOOSER.equals(shadowOf(activity).getNextStartedActivity().getAction()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Passing the grant back under code 2 must run the held export and offer Set as.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(assetBytes(1), exported("wallpaper.png"));
        assertEquals(Intent.ACTION_ATTACH_DATA, startedChooserTarget().getAction());
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnlyOnOk() {
        // With a rationale due, a dialog comes first: Cancel must request nothing, OK must request
        // with code 2.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        chooseFromLongPressMenu(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the click's posted work run before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        chooseFromLongPressMenu(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsAppTheWallpaperIsSetDirectlyAndToastedOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes any intent that nothing resolves fail to start, so no Set as app
        // exists and the gallery must set the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseFromLongPressMenu(1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts must still give just one success toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The car qualifier gives a car UI mode, where IntentFallbackHelper.hasFallback holds, so no
     * wallpaper may be set and the failure toast must show.
     */
    @Test
    @Config(qualifiers = "car")
    public void withoutSetAsAppACarShowsTheFallbackInstead() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseFromLongPressMenu(1);
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(activity.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareEntryStreamsThePhotoThroughTheProvider() throws IOException {
        // Group 3 is the share entry; its SEND intent must carry a FileAssetProvider URI for the
        // second photo's asset path.
        chooseFromLongPressMenu(3);
        Intent send = startedChooserTarget();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://anne.crochet.purse.provider.FileAssetProvider/" + asset(array("_photo_files")[1]), stream.toString());
        // getType and openInputStream both go through FileAssetProvider, checking its MIME type
        // and that it streams the asset's bytes unchanged.
        assertEquals("image/png", activity.getContentResolver().getType(stream));
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(assetBytes(1), in.readAllBytes());
        }
    }

    /**
     * Long-presses the second thumbnail and picks the menu entry of the given group.
     */
    private void chooseFromLongPressMenu(int group) {
        // ContextMenuBuilder collects the cell's entries as a long press would, without showing a
        // menu.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        recycler.getChildAt(1).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                // onContextItemSelected must claim the entry; idling then runs what the choice
                // posted to the main thread.
                assertTrue(activity.onContextItemSelected(item));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no entry has the group, so a changed menu fails rather than testing
        // nothing.
        throw new AssertionError("no menu entry in group " + group);
    }

    private Intent startedChooserTarget() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real target in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String[] array(String suffix) {
        // Each gallery has its own arrays, found by name, e.g. Gallery55802_photo_files.
        int id = activity.getResources().getIdentifier("Gallery" + gallery + suffix, "array", activity.getPackageName());
        return activity.getResources().getStringArray(id);
    }

    private String asset(String file) {
        // Builds the same folder the _Content classes pass to GalleryContent, followed by the file
        // name.
        return "Gallery" + gallery + "/gallery_445460_182190_" + gallery + "/" + file;
    }

    private byte[] assetBytes(int position) throws IOException {
        try (InputStream in = activity.getAssets().open(asset(array("_photo_files")[position]))) {
            return in.readAllBytes();
        }
    }

    private static File exportFolder() {
        // The wallpaper tests read exports from a Crochet Purse folder under the public Pictures
        // directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Crochet Purse");
    }

    private static byte[] exported(String name) throws IOException {
        try (InputStream in = new FileInputStream(new File(exportFolder(), name))) {
            return in.readAllBytes();
        }
    }

    /**
     * The sleep gives ImageCache's loader thread time to decode before the main looper's queued
     * posts run.
     */
    private static void sleepAndIdle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
