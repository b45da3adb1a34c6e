/*
 * Shows a grid of bundled photo assets and lets the user open one, set it as wallpaper or share
 * it. onCreate sizes square grid cells from the display and binds PhotoAdapter, whose view holders
 * send taps to onPhotoClick and build a context menu whose item id is the adapter position.
 * onContextItemSelected either shares the asset through a content URI or asks for storage
 * permission before calling setAsWallpaper. setAsWallpaper copies the asset into the public
 * Pictures folder, looks up or adds its MediaStore row and offers it to a chooser, falling back to
 * WallpaperManager. wallpaperPending is shared with a broadcast receiver so a success toast
 * appears only after a change this activity started.
 */
package anne.crochet.purse;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery55803 extends AndromoActivity implements ItemClickListener {

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;


    /**
     * Request code that the rationale dialog's listener passes to requestPermissions;
     * onContextItemSelected sets it to WRITE_WALLPAPER just before it can be read.
     */
    int storageRequestCode;


    /**
     * Request code for the storage permission request; onRequestPermissionsResult matches on it to
     * resume the wallpaper action.
     */
    private final static int WRITE_WALLPAPER = 2;



    int galleryMode = -1;
    private int selectedIndex = -1;
    /**
     * Adapter position remembered across the asynchronous permission request, so
     * onRequestPermissionsResult knows which photo to use.
     */
    private int selectedPosition;

    /**
     * Set to true just before a wallpaper is applied directly and back to false on failure, so the
     * receiver toasts only for changes started here.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired to
     * avoid leaking or double-unregistering the receiver.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();


    /**
     * 1 selects a grid with spacing decoration in onCreate; 0 or any other value gives a plain
     * vertical list.
     */
    private int layoutType = 1;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    private static boolean canShare = true;
    /**
     * Computed once when the class loads as the negation of DeviceUtils.isWallpaperUnsupported();
     * it gates both the menu entry and every wallpaper path.
     */
    private static boolean canSetWallpaper = !DeviceUtils.isWallpaperUnsupported();

    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();


    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Wallpaper changes made by other apps while this activity is alive also arrive here,
            // but are ignored because the flag is false then.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    private Uri saveImageToGallery(int index, boolean isWallpaper) {
        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "") {
            Uri srcUri = Uri.parse(assetPath);
            if (srcUri != null) {
                String filename = srcUri.getLastPathSegment();
                String extension = filename.substring(filename.lastIndexOf("."));
                String baseName;
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (filename != null && !"".equals(filename)) {
                        baseName = filename;
                    } else {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }

                File dstDir = null;
                // Devices before FROYO lack getExternalStoragePublicDirectory, so the same
                // Pictures subfolder is built by hand from the storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    dstDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Crochet Purse");
                } else {
                    dstDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Crochet Purse");
                }
                if (!dstDir.exists()) {
                    // mkdirs creates any missing parent folders too; its result is not checked, so
                    // a failure shows up later as an IOException from the copy.
                    dstDir.mkdirs();
                }
                String dstDirUrl = dstDir.getAbsolutePath();
                if (dstDirUrl != null) {
                    dstDirUrl = uniqueFileUrl(dstDirUrl, baseName, extension);
                }


                Uri dstUri = null;
                File dstFile = null;
                if (dstDirUrl != null) {
                    dstUri = Uri.parse(dstDirUrl);
                    if (dstUri != null) {
                        dstFile = new File(dstUri.getPath());
                    }
                }
                if (dstFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package, and otherwise throws. The exception is caught here: a partial
                        // copy is deleted and the failure is shown. dstUri is still returned, and
                        // the exists() check in setAsWallpaper then skips it.
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), dstFile);
                        // The scan broadcast is asynchronous, so the MediaStore row for the new
                        // file may not exist yet when setAsWallpaper queries for it; that method
                        // inserts a row itself in that case.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        dstFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return dstUri;
            }
        }
        return null;
    }


    // Appends a counter to the base name until no file with that name exists yet
    private static String uniqueFileUrl(String baseUrl, String baseName, String extension) {
        // Example with baseName "wallpaper" and extension ".jpg": it tries wallpaper.jpg, then
        // wallpaper1.jpg, wallpaper2.jpg, and returns the first one not on disk, so an existing
        // copy is never overwritten.
        String filename = baseName + extension;
        File dstFile = new File(baseUrl, filename);
        int index = 0;
        while (dstFile.exists()) {
            index++;
            filename = baseName + index + extension;
            dstFile = new File(baseUrl, filename);
        }
        return "file://" + baseUrl + File.separator + filename;
    }

    /**
     * Streams the asset through an 8192-byte buffer until read returns -1; any IOException is
     * logged and rethrown so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dstFile) throws IOException {

        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dstFile));

            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream also flushes its last partly filled buffer;
            // without this close the tail of the image would not reach the file.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }




    /**
     * Maps a position to a path inside the APK's assets by reading the full-size file-name array
     * each call. The index must lie within that array, and an empty entry yields "", which callers
     * treat as no photo.
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFiles;
        String baseAssetUrl;

        baseAssetUrl = "Gallery55803/gallery_445460_182190_55803/";
        photoFiles = this.getResources().getStringArray(R.array.Gallery55803_photo_files);

        if (!"".equals(photoFiles[index])) {
            return baseAssetUrl + photoFiles[index];
        } else {

            return "";

        }
    }


    /**
     * Prefers handing the saved copy to a system "set as" chooser; without a matching activity, or
     * on older devices, it writes the asset straight to WallpaperManager. It runs only after
     * storage permission is confirmed, because the copy goes to external storage.
     */
    private void setAsWallpaper(int index) {
        if (canSetWallpaper) {
            // The chooser route is taken on GINGERBREAD and later, or whenever
            // IntentFallbackHelper says a chooser is required; otherwise the else branch sets the
            // wallpaper directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || IntentFallbackHelper.isChooserRequired()) {
                if (canSetWallpaper) {
                    String assetPath = getPhotoAssetPath(index);
                    if (assetPath != "") {
                        Uri srcUri = saveImageToGallery(index, canSetWallpaper);
                        File wallpaperFile = new File(srcUri.getPath());
                        String wallpaperPath = wallpaperFile.getAbsolutePath();
                        Uri contentUri = null;
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{wallpaperPath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else if (wallpaperFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, wallpaperPath);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed after both branches so it is released whether or
                        // not a row was found.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(contentUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // Receiving apps are granted access to the content URI through these
                            // flags rather than needing storage permission of their own.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // ActivityNotFoundException means no app accepts ATTACH_DATA; the
                                // helper's fallback UI is preferred, and the asset is only written
                                // directly to WallpaperManager when none exists.
                                if (IntentFallbackHelper.hasFallback()) {
                                    IntentFallbackHelper.showFallback(Gallery55803.this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            // Set before setStream so the WALLPAPER_CHANGED
                                            // broadcast finds it true and shows the success toast.
                                            wallpaperPending = true;
                                            InputStream is = this.getResources().getAssets().open(assetPath);
                                            WallpaperManager.getInstance(this).setStream(is);
                                            is.close();
                                            getActivityTitleForAnalytics();
                                        }
                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException e1) {
                                        // do nothing
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // This path skips the gallery copy and MediaStore entirely and streams the asset
                // from the APK into WallpaperManager.
                String assetPath = getPhotoAssetPath(index);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = this.getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e1) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onPhotoClick(int position) {
        try {
            Class<?> cls = Class.forName("anne.crochet.purse.Gallery55803_Content");

            Intent i = new Intent(this, cls);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);

            ActivityLauncher.start(this, i);
        } catch (ClassNotFoundException e) {

        }
    }

    /**
     * Binds thumbnails whose file names come from the index array; a position here is used
     * elsewhere as an index into the full-size array, so both arrays must list the photos in the
     * same order and length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {


        /**
         * Holds one grid cell, forwards taps to the listener and supplies the long-press menu.
         */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener photoClickListener;
            ImageView thumbnail = null;


            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener photoClickListener) {
                super(itemView);
                this.photoClickListener = photoClickListener;
                itemView.setOnClickListener(this);
                // The context-menu listener is attached only when at least one menu action is
                // enabled, so long-press shows no empty menu.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square of thumbnailSize pixels, the cell width
                    // computed in onCreate; the params type has to match the thumbnail's parent
                    // layout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {
                if (this.photoClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while an item is being
                    // changed, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    this.photoClickListener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id, which is how onContextItemSelected learns
                // which photo was pressed. Group 1 means wallpaper and group 3 means share.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    contextMenu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        String[] photoFileNames;
        int photoFilesResId = R.array.Gallery55803_photo_index_files;
        Resources resources;

        private ItemClickListener clickListener;
        private int thumbnailSize;
        private final LayoutInflater inflater;

        private ImageCache imageCache = null;

        @Override
        public int getItemCount() {
            // The thumbnail array read in the constructor sets the item count.
            return photoFileNames.length;
        }

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            // ImageCache is obtained once per adapter and shared by every bind.
            imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFileNames = this.resources.getStringArray(this.photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {
                    // Thumbnails use the same asset folder as getPhotoAssetPath but the thumbnail
                    // file-name array.
                    String assetPath = "Gallery55803/gallery_445460_182190_55803/" + photoFileNames[position];
                    ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoHolder.thumbnail, assetPath);
                    // The tag records which path this recycled view last asked for, and it is
                    // cleared when the cache returns a drawable at once. On a cache miss the view
                    // keeps its old image until imageLoadCallback receives the result.
                    photoHolder.thumbnail.setTag(assetPath);
                    BitmapDrawable drawable = imageCache.get(assetPath, imageLoadCallback);
                    if (drawable != null) {
                        photoHolder.thumbnail.setImageDrawable(drawable);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // A new view is inflated for each holder; the grid entry layout must contain
            // R.id.thumbnail, or binds skip the image.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, this.thumbnailSize, this.clickListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for system wallpaper changes to confirm wallpapers applied directly through
        // WallpaperManager.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        // The display mode is fetched from GridHelper only while the field still holds its -1
        // default.
        if (galleryMode == -1) {
            galleryMode = GridHelper.getDisplayMode(this);
        }

        this.setToolbarTitle(R.string.Gallery55803_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            android.view.WindowManager wm = (android.view.WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            android.view.Display display = wm.getDefaultDisplay();
            // Cells aim at a third of the shorter display side, then the span is rounded up and
            // the width is split evenly. For 1080x1920, itemSize is 360 and spanCount is 3. For
            // 1920x1080, 1920/360 is 5 but 5 is less than 5.33, so spanCount becomes 6 and
            // itemSize becomes 320.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if (spanCount < (double) display.getWidth() / itemSize) {
                spanCount++;
            }
            itemSize = display.getWidth() / spanCount;

            // Fixed size is declared because the number of items depends only on the resource
            // array and does not change while the activity runs.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);

            if (layoutType == 1) {
                final float marginPixels = 4.0F;
                // Spacing is added only for the grid layout, with a 4.0F margin value passed to
                // SpacingItemDecoration.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, marginPixels));
            }

            recyclerView.setAdapter(adapter);
        }


        LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
        // Loads an ad into the content layout once the view is built; onDelayedAdLoad repeats this
        // for the same container.
        AdLoader.loadAd(this, contentLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the receiver is kept through pause and stop so a
        // change finishing in the background still clears the pending flag.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery55803_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Whether the up navigation is reachable is delegated to the shared ThemeHelper with the
        // "material" theme name.
        return themeHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    private int itemSize = 0;
    private int spanCount = 0;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu, so NO_POSITION
        // means the pressed cell was no longer bound.
        int selectedIndex = item.getItemId();
        if (selectedIndex != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        storageRequestCode = WRITE_WALLPAPER;
                        // Stored for onRequestPermissionsResult, because the permission answer
                        // arrives later in a separate callback.
                        selectedPosition = selectedIndex;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an expanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String permissionRationale = this.getString(R.string.file_save_permission_request);
                                CustomRequestPermissionRationaleDialogListener listener = new CustomRequestPermissionRationaleDialogListener();
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(permissionRationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

                            } else {

                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        WRITE_WALLPAPER);

                                // WRITE_WALLPAPER is an
                                // app-defined int constant. The callback method gets the
                                // result of the request.
                            }

                        } else {
                            // Permission has already been granted
                            setAsWallpaper(selectedIndex);
                        }

                        // The menu action counts as handled even when the wallpaper is only set
                        // after a later permission grant.
                        return true;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent intent = null;
                        if (canShare) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = getPhotoAssetPath(selectedIndex);
                            if (assetPath != "") {
                                // The shared stream is a content URI under this package's provider
                                // authority with the asset path appended, so the full-size image
                                // is served from the APK without a copy.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://anne.crochet.purse.provider.FileAssetProvider/" + assetPath));
                                // Wrapping the send intent in a chooser shows the app picker each
                                // time instead of reusing a default share target.
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Handles the rationale dialog: OK asks for the storage permission with storageRequestCode,
     * and Cancel drops the request so no wallpaper is set.
     */
    private class CustomRequestPermissionRationaleDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Gallery55803.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            storageRequestCode);
                    //handle yes
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case WRITE_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Resumes the wallpaper action for the position saved before the request; a
                    // denial just returns and nothing happens.
                    setAsWallpaper(selectedPosition);

                }
                return;
            }
            default:
                // Request codes other than WRITE_WALLPAPER go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        // Runs the base class's delayed-ad handling first, then fills the same ad container that
        // onCreate used.
        super.onDelayedAdLoad();
        LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentLayout);
    }

}
