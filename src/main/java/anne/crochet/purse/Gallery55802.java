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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

/**
 * A screen with linear and grid mode for showing thumbnails.
 */
public class Gallery55802 extends AndromoActivity implements ItemClickListener{

    /**
     * Display mode value meaning that no mode has been chosen yet.
     */
    private static final int MODE_NOT_CHOSEN = -1;

    /**
     * These flags are static and read by ThumbnailHolder as well as the activity. canSetWallpaper
     * is computed once, when the class loads.
     */
    private static boolean canShare = true;
    private static boolean canSetWallpaper = !DeviceUtils.isWallpaperUnsupported();

	/**
	 * A helper that decides whether the parent activity can be reached.
	 */
	private static ThemeHelper navigationHelper = new ThemeHelper();

    /**
     * The index that is used for displaying the view.
     */
    int displayMode = MODE_NOT_CHOSEN;

	/**
	 * The request code to use when requesting file export permissions.
	 */
	int permissionRequestCode;
    
    /**
     * The position of the element that was selected when a permission request
     * was sent.
     */
    private int selectedPosition;

    private int savedPosition = -1;

    /**
     * Whether a wallpaper has been set that we're waiting to be notified of.
     * This allows us to show toasts when the wallpaper has indeed been set.
     */
    private boolean wallpaperPending = false;

    /**
     * Receiver that we use to listen for wallpapers to be set.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Creates a file in the public pictures directory containing the specified
     * photo and calls the media scanner on it. If isWallpaper is true the file
     * name is set to wallpaper. Otherwise the asset's name is used, or image
     * when the asset has no name.
     *
     * @param id the photo to export
     * @param isWallpaper if true, name the exported photo wallpaper
     * @return the URI of the exported file, or null
     */
    private Uri exportPhoto(int id, boolean isWallpaper) {
        // getPhotoPath returns an empty string for an empty array entry. In that case the whole
        // export is skipped and null is returned.
        String photoPath = getPhotoPath(id);
        Uri result = null;
        File target = null;
        String fileName = null;
        String fileExtension = null;
        if (photoPath != ""){
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String uriPath = uri.getLastPathSegment();
                fileExtension = uriPath.substring(uriPath.lastIndexOf("."));
                
                //Set the file name
                if(isWallpaper){
                    //Replace the file name with wallpaper only for wallpaper
                    if (uriPath == null || "".equals(uriPath)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";//put the image to jpg
                    } else {
                        int toIndex = uriPath.lastIndexOf(".");
                        fileExtension = uriPath.substring(toIndex);
                        fileName = "wallpaper";
                    }
                } else {
                    //Use the image name as the file name
                    if (uriPath == null || "".equals(uriPath)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    } else {
                        fileName = uriPath;
                    }
                }

                // Build a directory to "export" images to
                File tmp;
                // Both branches resolve to a "Crochet Purse" folder under Pictures. API 8 added
                // getExternalStoragePublicDirectory, so older devices build the same path by hand
                // from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    tmp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Crochet Purse");
                } else {
                    tmp = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Crochet Purse");
                }
                if (!tmp.exists()) {
                    tmp.mkdirs();
                }

                String target_path = tmp.getAbsolutePath();
                if (target_path != null) {
                    target_path = uniqueFileName(target_path,
                            fileName, fileExtension);
                }
                if (target_path != null) {
                    result = Uri.parse(target_path);
                    if (result != null) {
                        target = new File(result.getPath());
                    }
                }
                if (target != null) {
                    try {
                        // openFd throws an IOException for an asset stored compressed in the
                        // package. That failure lands in the catch below: the scan broadcast is
                        // skipped, a partial copy is deleted and the failure is shown.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), target);
                        // The scanner broadcast is asynchronous, so the file may not be in the
                        // media store yet when this method returns. setAsWallpaper checks the
                        // store itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        target.delete();
                        Toast.makeText(Gallery55802.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Given a directory, file name and extension generate a name with an added
     * counter to make it unique across all files in the directory
     *
     * @param target_path the directory
     * @param name the file name
     * @param ext the file extension
     * @return A string with path, name, counter, and extension, all pretty.
     */
    private static String uniqueFileName(String target_path, String name, String ext) {
        String resultName = name + ext;
        File resultFile = new File(target_path, resultName);

        // The counter goes between the name and the extension and starts at 1. For example, if
        // wallpaper.jpg and wallpaper1.jpg exist, the result ends in wallpaper2.jpg.
        for (int counter = 1; resultFile.exists(); counter++) {
            resultName = name + counter + ext;
            resultFile = new File(target_path, resultName);
        }

        return "file://" + target_path + File.separator + resultName;
    }

    /**
     * Copy a file out of the assets to the target location.
     *
     * @param afd the asset to copy
     * @param target the file to write
     * @throws IOException if reading, writing or closing fails
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File target) throws IOException {
        InputStream source = null;
        OutputStream destination = null;

        try {
            // The file is copied in 8 KB chunks. The last read may return fewer bytes, so only
            // nread bytes are written.
            byte[] buffer = new byte[8192];
            source = new BufferedInputStream(afd.createInputStream());
            destination = new BufferedOutputStream(new FileOutputStream(target));
            int nread = 0;
            while ((nread = source.read(buffer)) != -1) {
                destination.write(buffer, 0, nread);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging so that exportPhoto skips the media scan
            // broadcast for a failed copy.
            throw e;
        } finally {
            try {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Look up the asset path from the photo id.
     *
     * @param id the index of the photo
     * @return the full path, or an empty string
     */
    private String getPhotoPath(int id) {
        // This indexes the full-size photo array, but the grid passes positions from the thumbnail
        // array. Both arrays must therefore list the photos in the same order and with the same
        // length. An id outside the array throws ArrayIndexOutOfBoundsException.
        String[] files = getResources().getStringArray(R.array.Gallery55802_photo_files);
        String path = files[id];
        if (!"".equals(path)) {
            // This folder prefix must match the one PhotoAdapter.onBindViewHolder uses for
            // thumbnails.
            return "Gallery55802/gallery_445460_182190_55802/" + path;
        } else {
            return "";
        }
    }

    /**
     * Sets the wallpaper to the current photo
     *
     * @param id The index of the photo to set as wallpaper.
     */
    private void setAsWallpaper(int id) {
    	
        if (!canSetWallpaper) {
            return;
        }
        // Before Gingerbread the wallpaper is set directly from the asset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !IntentFallbackHelper.isChooserRequired()) {
            // Use the old version
            String photo = getPhotoPath(id);
            if (photo != "") {
                try {
                    // The flag is set before the wallpaper changes so that WallpaperReceiver shows
                    // the success toast. On failure it is cleared, so a later wallpaper change
                    // made elsewhere shows no toast.
                    wallpaperPending = true;
                    InputStream wallpaperStream = getResources().getAssets().open(photo);
                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                    wallpaperStream.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(Gallery55802.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            // The old path always ends here, so the chooser below is used only on newer devices or
            // when a chooser is required.
            return;
        }

        // Otherwise export the image and offer it through a chooser
        if (!canSetWallpaper) {
            return;
        }
        String photo = getPhotoPath(id);
        // canSetWallpaper is always true past the checks above. The exported copy is therefore
        // named wallpaper, wallpaper1 and so on.
        if (photo != "") {
            // Create the file and call the scanner
            Uri imageUri = exportPhoto(id, canSetWallpaper);
            // Look up the exported file in the media store, adding it if needed
            File newFile = new File(imageUri.getPath());
            String requestedContent = newFile.getAbsolutePath();
            // The row is matched on the exact absolute path in the DATA column. It is found only
            // if the scan or an earlier insert recorded that same path.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                            MediaStore.Images.ImageColumns._ID},
                    MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{
                            requestedContent}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The image we want is in the store so fetch it
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                int imageId = cursor.getInt(idx);
                imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            } else if(newFile.exists()) {
                // Need to add the image to the content store
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, requestedContent);
                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);                    
            } else {
                //the file doesn't exist
                imageUri = null;
            }
            if (cursor != null) {
                cursor.close();
            }
            
            if (imageUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // These grants let whichever app is picked open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);                        
                
                Intent activityIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try {
                    startActivity(activityIntent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles ATTACH_DATA, the fallback helper takes priority. Without
                    // one, the wallpaper is set straight from the asset, the same way as on the
                    // old path.
                    if (IntentFallbackHelper.hasFallback()) {
                        IntentFallbackHelper.showFallback(this);
                    } else {
                        try {
                            if (photo != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream wallpaperStream = getResources().getAssets().open(photo);
                                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                    wallpaperStream.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(Gallery55802.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch(NullPointerException npe){
                        	// Ignore a failure of the direct fallback.
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPhotoClick(int position) {
        try {
            Class<?> c = Class.forName("anne.crochet.purse.Gallery55802_Content");
            Intent intent = new Intent(Gallery55802.this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(Gallery55802.this, intent);
        } catch (ClassNotFoundException e) {
        	// Without the content activity there is nothing to show.
        }
	}

    /**
     * Binds one square thumbnail per entry of the thumbnail array. The positions it reports are
     * used as photo ids by the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener listener;

            /**
             * The thumbnail is forced to a square of thumbnailSize pixels. onCreate chooses that
             * size so the grid columns fill the screen width.
             */
            public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context menu is attached only when it would have at least one entry.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);

                if (this.thumbnail != null)
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbnailSize,
                            thumbnailSize));
            }

            @Override
            public void onClick(View view) {
                if (this.listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or rebound. That value is passed on unchanged.
                    int position = getAdapterPosition();
                    this.listener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The menu item id carries the adapter position and the group id selects the
                // action. onContextItemSelected decodes both and ignores an id of -1.
                final int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // Group 1: set as wallpaper
                    menu.add(1, pos, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    // Group 3: share
                    menu.add(3, pos, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;

        int photoFilesRes = R.array.Gallery55802_photo_index_files;

        /**
         * List of paths to the thumbnails.
         */
        String[] photoFiles;

        /**
         * The thumbnail size in pixels.
         */
        private int thumbnailSize;
        
        /**
         * android.content.res.Resources access
         */
        Resources resources;

        private ItemClickListener listener;

        private ImageCache imageCache = null;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();

            // Load the thumbnail URIs
            photoFiles = resources.getStringArray(photoFilesRes);

            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // The count comes only from the thumbnail array, not the full-size photo array.
            return this.photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;

            if (holder == null || holder.thumbnail == null) {
                return;
            }

            String imagePath = "Gallery55802/gallery_445460_182190_55802/" + this.photoFiles[position];

            ImageLoadCallback imageLoadCallback = new ImageLoadCallback(holder.thumbnail, imagePath);
            // The tag records which path this recycled view was last bound to. It is cleared once
            // the image has been set straight from the cache.
            holder.thumbnail.setTag(imagePath);

            // When the cache returns null, the image is left to imageLoadCallback, which holds
            // this view and path.
            BitmapDrawable cachedImage = imageCache.get(imagePath, imageLoadCallback);
            if (cachedImage != null) {
                //Set the image immediately if we got it from the cache.
                holder.thumbnail.setImageDrawable(cachedImage);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View itemView = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(itemView, this.thumbnailSize, this.listener);
        }
    }

    /**
     * Column count for grid mode.
     */
    private int columnCount = 0;

    private int thumbnailSize = 0;

    protected RecyclerView recyclerView;

    /**
     * Layout of the list: 0 for linear, 1 for grid.
     */
    private int layoutMode = 1;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * The adapter that maintains the loading of thumbnails.
     */
    PhotoAdapter adapter;


    /**
     * Gets the activity title to use for analytics.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery55802_activity_title);
    }

    /**
     * Gets the activity type to use for analytics.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Called when an activity is first created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for wallpaper changes to confirm a wallpaper that was set
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // Pick the display mode once
        if (displayMode == MODE_NOT_CHOSEN) {
            displayMode = GridHelper.getDisplayMode(this);
        }

        setToolbarTitle(R.string.Gallery55802_activity_title);

        final RecyclerView recycler = findViewById(R.id.recycler);
        if (recycler != null) {

            // Calculate the sizes for the grid layout.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A thumbnail starts as a third of the shorter screen side, and then the column count
            // is rounded up. For example, on a 1080x1920 screen the size is 360 with 3 columns. On
            // 1920x1080 it starts at 360, 1920/360 = 5.33 rounds up to 6 columns, and the size
            // becomes 1920/6 = 320.
            thumbnailSize = display.getWidth() / 3;
            if (thumbnailSize > display.getHeight() / 3) {
                thumbnailSize = display.getHeight() / 3;
            }
            // calculate column count based on this
            columnCount = (int) ((double) display.getWidth() / thumbnailSize);
            // Rounding the column count up makes thumbnails shrink instead of leaving a gap at the
            // right edge.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            //Adjust thumbnail to occupy the whole screen
            thumbnailSize = display.getWidth() / columnCount;

            this.recyclerView = recycler;

            recycler.setHasFixedSize(true);

            // layoutMode is always 1 here, so the grid branch and the spacing decoration are used.
            switch(layoutMode){
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recycler.setLayoutManager(layoutManager);

            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);

            if(layoutMode == 1){
                float spacing = 4;
                SpacingItemDecoration decoration = new SpacingItemDecoration(this, spacing);
                recycler.addItemDecoration(decoration);
            }

            // Create the thumbnail grid
            recycler.setAdapter(this.adapter);
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called when the activity will start interacting with the user.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called when the system is about to start resuming another activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Called to create the options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }    

    /**
     * Called when an option menu item has been selected by the user.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemGroup = item.getGroupId();
        int position = item.getItemId();
        // -1 is NO_POSITION, stored as the item id by ThumbnailHolder.
        if (position != RecyclerView.NO_POSITION) {
            switch (itemGroup) {
                case 1:
                    if (canSetWallpaper) {
                        // This must equal the literal 2 used in the direct request below and the
                        // case in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        // Save the position for use after the permission request
                        selectedPosition = position;

                        // We need permission from the user in order to set the wallpaper.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Only the positive button sends the request. Any
                                            // other button dismisses the dialog, and no wallpaper
                                            // is set.
                                            if (i != DialogInterface.BUTTON_POSITIVE)
                                                return;
                                            ActivityCompat.requestPermissions(Gallery55802.this, new String[]{
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create().show();
                            } else {

                                // Request the permission directly.
                                ActivityCompat.requestPermissions(this, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                            // The wallpaper is not set yet. It is set later from
                            // onRequestPermissionsResult, using the saved selectedPosition.
                            return true;
                        }
                        // This line is reached only when the storage permission is already
                        // granted.
                        setAsWallpaper(selectedPosition);
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (canShare) {
                        shareImage(position);
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Open a chooser that lets the user share the image with another
     * application.
     *
     * @param photo The index of the photo to share.
     */
    private void shareImage(int photo) {
        Intent shareIntent;
        if (canShare) {
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The type is declared as image/jpeg whatever the asset's extension is.
            shareIntent.setType("image/jpeg");
            String photoPath = getPhotoPath(photo);
            if (photoPath != "") {
                // The stream URI is the provider authority followed by the asset path, so the
                // receiving app reads it through that provider. Nothing is exported to storage for
                // sharing.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://anne.crochet.purse.provider.FileAssetProvider/" + photoPath));
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else
                shareIntent = null;
        } else
            shareIntent = null;

        if (shareIntent != null) {
            startActivity(shareIntent);
        }
    }

    /**
     * Implementation of a BroadcastReceiver that listens for
     * ACTION_WALLPAPER_CHANGED. This can be used to only display a toast after
     * the wallpaper has been changed.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a change this activity started shows a toast. Clearing the flag means one
            // change gives one toast.
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Loads the content ad when a delayed ad load is due.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(Gallery55802.this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // An empty result array means the request was cancelled, and in that case nothing is
            // done.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

}
