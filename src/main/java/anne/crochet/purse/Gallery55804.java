/*
 * Shows the photos bundled in the app's assets as a grid or list of square thumbnails, opens a
 * detail screen when one is tapped, and offers a long-press menu to share a photo or apply it as
 * wallpaper. onCreate sizes the thumbnails from the display and wires PhotoAdapter, whose view
 * holders report taps to onPhotoClick and build context menus. In those menus the group id picks
 * the action and the item id carries the adapter position, which onContextItemSelected decodes. A
 * wallpaper request passes a storage permission check, possibly waits for
 * onRequestPermissionsResult, then reaches setAsWallpaper, which copies the asset to public
 * Pictures storage and launches a Set As chooser. The wallpaperPending flag links direct
 * WallpaperManager calls to WallpaperReceiver, which reports success when the wallpaper-changed
 * broadcast arrives.
 */
package anne.crochet.purse;

import android.Manifest;
import android.annotation.SuppressLint;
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

public class Gallery55804 extends AndromoActivity implements ItemClickListener
{
	/**
	 * Shared by every instance of this screen; only isParentReachable uses it.
	 */
	private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set to 2 before a wallpaper permission request; the rationale dialog reads it, and
	 * onRequestPermissionsResult handles code 2.
	 */
	int writePermissionRequestCode;

	/**
	 * -1 means not yet resolved; onCreate fills it in from GridHelper only on that first pass.
	 */
	int displayMode = -1;
	/**
	 * Holds the adapter position picked in the context menu across the asynchronous permission
	 * request, so onRequestPermissionsResult knows which photo to apply.
	 */
	private int selectedItemId = -1;
	private int selectedIndex = -1;
	/**
	 * True only between a direct WallpaperManager call and the next wallpaper-changed broadcast.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private int thumbnailSize = 0;
	private int columnCount = 0;
	// 0: list, 1: grid
	private int layoutType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
			super.onCreate(savedInstanceState);

			// Wallpaper
			IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
			// Registered before any other setup so the broadcast from a wallpaper set later by
			// this screen is not missed.
			registerReceiver(wallpaperReceiver, filter);

			if (displayMode == -1) {
				displayMode = GridHelper.getDisplayMode(this);
			}

		setToolbarTitle(R.string.Gallery55804_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{

			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Starts from a third of the display's shorter side, so portrait and landscape aim for
			// a similar thumbnail size.
			int width = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// Example: 1920x1080 gives width min(640, 360) = 360, and 1920 / 360 = 5.
			columnCount = display.getWidth() / width;
			// Comparing against the exact quotient rounds the count up: 5 < 5.33, so 6 columns and
			// thumbnails are never wider than the first estimate.
			if (columnCount < (double) display.getWidth() / width)
			{
				columnCount = columnCount + 1;
			}
			// Recomputes the width so the columns fill the display: 1920 / 6 = 320. On 1080x1920
			// the numbers are 360, 3 columns and width 360.
			width = display.getWidth() / columnCount;
			thumbnailSize = width;

			recyclerView.setHasFixedSize(true);
			// layoutType 0 or any unknown value gives a single-column list; 1 gives the grid.
			switch (layoutType)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// The adapter makes every thumbnail this width and height, and taps are sent back to
			// this activity.
			adapter = new PhotoAdapter(this, width, this);
			if (layoutType == 1)
			{
				// Spacing is added only in grid mode; the list layout gets none.
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));
			}
			recyclerView.setAdapter(adapter);
		}

		/*
		 * Optional Ad
		 */
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// Loaded once here; onDelayedAdLoad repeats the same call when the base class asks for it.
		AdLoader.loadAd(this, contentAdLayout);
	}

	/**
	 * Must stay paired with the registerReceiver call in onCreate, or the receiver leaks.
	 */
	public void onDestroy() {
		super.onDestroy();
		// Wallpaper
		unregisterReceiver(wallpaperReceiver);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected boolean isParentReachable() {
		return themeHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	private static boolean shareEnabled = true;
	/**
	 * Computed once when the class loads and shared by the activity and its view holders.
	 */
	private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu, not a
		// menu resource id.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		// Group 1 applies a wallpaper and group 3 shares; group 2 is consumed with no action.
		switch (item.getGroupId()) {
			case 1:
				// Apply wallpaper
				if (wallpaperEnabled) {
					// Writing to external storage needs the user's permission
					writePermissionRequestCode = 2;
					selectedItemId = position;
					// Three outcomes: show a rationale dialog, request the permission directly, or
					// apply at once when it is already granted.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							// One listener serves both buttons; only the positive button requests
							// the permission, so cancel leaves the wallpaper unapplied.
							DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery55804.this,	new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writePermissionRequestCode);
											break;
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).create().show();
						} else {
							// The literal 2 matches the case handled in
							// onRequestPermissionsResult.
							ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
						}
					} else {
						setAsWallpaper(selectedItemId);
					}
				}
				return true;
			case 2:
				return true;
			case 3:
				// Share
				if (shareEnabled) {
					Intent shareIntent = null;
					if (shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						// An empty path means the photo has no file entry; then shareIntent is set
						// to null and nothing starts.
						String path = getPhotoPath(position);
						if (path != "")
						{
							// The asset path is appended to the app's provider authority, so
							// receiving apps read the image through that provider rather than from
							// a file.
							Uri assetUri = Uri.parse("content://anne.crochet.purse.provider.FileAssetProvider/" + path);
							shareIntent.putExtra(Intent.EXTRA_STREAM, assetUri);
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
						else
						{
							shareIntent = null;
						}
					}

					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			case 2:
				// grantResults is empty when the request was interrupted, so only an explicit
				// grant applies the wallpaper saved in selectedItemId.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)  {
					setAsWallpaper(selectedItemId);
				}
				return;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private Uri resolveImageUri(int position, boolean isWallpaper) {

		String assetPath;
		String subfolderName = "Crochet Purse";
		String fileBaseName = "";
		String fileExtension = "";
		Uri saveUri = null;
		assetPath = getPhotoPath(position);
		File destinationFile = null;

		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				fileBaseName = assetUri.getLastPathSegment();
				// The extension includes its dot: "purse1.jpg" gives ".jpg".
				fileExtension = fileBaseName.substring(fileBaseName.lastIndexOf("."));

				// For wallpapers the base name becomes "wallpaper" and keeps the asset's
				// extension, so uniqueFileUrl yields wallpaper.jpg, wallpaper1.jpg and so on.
				if (isWallpaper) {
					if (fileBaseName != null && !"".equals(fileBaseName)) {
						fileExtension = fileBaseName.substring(fileBaseName.lastIndexOf("."));
						fileBaseName = "wallpaper";
					} else {
						fileBaseName = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					if (fileBaseName == null || "".equals(fileBaseName)) {
						fileBaseName = "image";
						fileExtension = ".jpg";
					}
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// getExternalStoragePublicDirectory exists from API level 8
					File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + subfolderName);
					if (!file.exists()) {
						file.mkdirs();
					}
					// From here subfolderName holds the absolute directory path, not the display
					// name.
					subfolderName = file.getAbsolutePath();
				} else {
					subfolderName = Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
							File.separator + subfolderName;
					File file = new File(subfolderName);
					if (!file.exists()) {
						file.mkdirs();
					}
				}

				String savePath = subfolderName;
				if (savePath != null) {
					// Picks the first name not already taken, so earlier copies are never
					// overwritten.
					savePath = uniqueFileUrl(savePath, fileBaseName, fileExtension);
				}
				if (savePath != null) {
					saveUri = Uri.parse(savePath);
					if (saveUri != null) {
						destinationFile = new File(saveUri.getPath());
					}
				}
			}
		}

		if (destinationFile != null) {
			try {
				// Read file and copy contents
				AssetFileDescriptor fileDescriptor = getResources().getAssets().openFd(assetPath);
				copyAsset(fileDescriptor, destinationFile);
				// Asks the media scanner to index the new file so gallery apps and MediaStore
				// queries can find it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri));
			} catch (IOException e) {
				e.printStackTrace();
				destinationFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return saveUri;
	}

	private static String uniqueFileUrl(String basePath, String baseName, String extension) {
		int duplicateCount = 0;
		String fileName = baseName + extension;
		File file = new File(basePath, fileName);
		while (file.exists()) {
			duplicateCount++;
			fileName = baseName + duplicateCount + extension;
			file = new File(basePath, fileName);
		}
		return "file://" + basePath + File.separator + fileName;
	}

	/**
	 * Streams the asset into the file in 8 KB chunks. Both streams are closed in finally, and the
	 * IOException is rethrown so the caller can clean up.
	 */
	private static void copyAsset(AssetFileDescriptor fileDescriptor, File destinationFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;

		try {
			int count;

			byte[] bytes = new byte[8192];
			is = new BufferedInputStream(fileDescriptor.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destinationFile));

			// read returns -1 at end of stream; each write copies only the count bytes just read.
			while ((count = is.read(bytes)) != -1) {
				os.write(bytes, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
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
	 * Builds the asset path from the full-size file array. An empty array entry yields "", which
	 * callers treat as "no photo".
	 */
	private String getPhotoPath(int index)
	{
		String[] fileNames;
		String path = "";
		fileNames = getResources().getStringArray(R.array.Gallery55804_photo_files);
		if (!"".equals(fileNames[index]))
		{
			// Paths are relative to the assets root, as AssetManager.open and openFd expect.
			path = "Gallery55804/gallery_445460_182190_55804/" + fileNames[index];
		}

		return path;
	}

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only wallpapers set directly by this screen get the success toast; other wallpaper
			// changes are ignored.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Two routes: before API 9, with no chooser required, it streams the asset straight to
	 * WallpaperManager; otherwise it saves a copy and offers a Set As chooser, falling back to the
	 * direct call when no app can handle it.
	 */
	@SuppressLint("NewApi")
	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			// Before API level 9, set the wallpaper directly
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !IntentFallbackHelper.isChooserRequired()) {
				String assetPath;

				assetPath = getPhotoPath(position);

				if (assetPath != "") {
					try {
						// Set before setStream so the wallpaper-changed broadcast it triggers
						// finds the flag already raised.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(assetPath);
						WallpaperManager.getInstance(this).setStream(is);
						is.close();

						// Called for its side effect only; the returned title is discarded.
						getActivityTitleForAnalytics();

						return;
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
				}
				return;
			}

			// Set As: let the user pick the app that applies the image
			if (wallpaperEnabled) {
				String assetPath;

				assetPath = getPhotoPath(position);

				Uri imageUri = null;
				File imageFile = null;
				Uri contentUri = null;

				if (assetPath != "") {
					// wallpaperEnabled is true here, so the copy is named after "wallpaper".
					imageUri = resolveImageUri(position, wallpaperEnabled);

					imageFile = new File(imageUri.getPath());
					String filePath = imageFile.getAbsolutePath();
					// Looks up an existing MediaStore row for the saved file by its path so a
					// duplicate row is not inserted.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						// An id of 42 gives the external images content URI with "/42" appended.
						contentUri = Uri.withAppendedPath(baseUri, "" + id);
					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}

					if (contentUri != null) {
						// Set As
						Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						setAsIntent.setDataAndType(contentUri, "image/*");
						setAsIntent.putExtra("mimeType", "image/*");
						// Lets the chosen app read the image through the content URI.
						setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent wrapperIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
						wrapperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(wrapperIntent);
						} catch (ActivityNotFoundException e) {
							if (IntentFallbackHelper.hasFallback()) {
								IntentFallbackHelper.showFallback(this);
							} else {
								// No app handles Set As: set the wallpaper directly
								try {
									if (assetPath != "") {
										try {
											wallpaperPending = true;
											InputStream stream = getResources().getAssets().open(assetPath);
											WallpaperManager.getInstance(this).setStream(stream);
											stream.close();

											getActivityTitleForAnalytics();

											return;
										} catch (IOException e1) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) {
								}
							}
						}
					}
				}
			}
		}
	}
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery55804_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		// Fixed type label reported with the title for analytics.
		return "Photo Index";
	}

	/**
	 * Opens the detail screen by class name, passing the tapped position as "index_position".
	 * CLEAR_TOP reuses an existing detail screen in the task, and a missing class is ignored
	 * silently.
	 */
	@Override
	public final void onPhotoClick(int position)
	{
		try {
			Class<?> cls = Class.forName("anne.crochet.purse.Gallery55804_Content");
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		}
		catch (ClassNotFoundException e) {
		}
	}

	/**
	 * Binds one square thumbnail per entry of the thumbnail file array and loads the images
	 * through the shared ImageCache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		@Override
		public final int getItemCount()
		{
			// The count comes from the thumbnail array. getPhotoPath reads a different array at
			// the same position.
			return fileNames.length;
		}

		private final LayoutInflater inflater;
		String[] fileNames;
		private ImageCache imageCache = null;
		Resources resources;
		int photoFilesArrayId;

		private static final String assetFamilyPath = "Gallery55804/gallery_445460_182190_55804";
		private int thumbnailSize;
		private ItemClickListener clickListener;

		public PhotoAdapter(Context context, int width, ItemClickListener itemClickListener) {
			this.photoFilesArrayId = R.array.Gallery55804_photo_index_files;
			this.inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(photoFilesArrayId);
			thumbnailSize = width;
			clickListener = itemClickListener;
		}


		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each entry is inflated from the grid entry layout, whatever layout manager is in
			// use.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
		{
			PhotoViewHolder vh = (PhotoViewHolder)viewHolder;
			if (vh != null && vh.thumbnail != null) {
				// Same folder that getPhotoPath uses, but with the thumbnail file name.
				String fileName = assetFamilyPath + '/' +fileNames[position];
				ImageLoadCallback callback = new ImageLoadCallback(vh.thumbnail,  fileName);
				// The tag stays set to the requested path while the image is pending, and is
				// cleared once a drawable is shown.
				vh.thumbnail.setTag(fileName);
				// A non-null result is shown at once; otherwise the callback gets the view and
				// path and is left to handle the later load.
				BitmapDrawable d = imageCache.get(fileName, callback);
				if (d != null) {
					vh.thumbnail.setImageDrawable(d);
					vh.thumbnail.setTag(null);
				}
			}
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private ItemClickListener clickListener;
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener itemClickListener) {
				super(itemView);

				clickListener = itemClickListener;
				itemView.setOnClickListener(this);

				// Long-press menus are attached only when at least one action is enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Width and height are both thumbSize, so thumbnails are square.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);

					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View v)
			{
				if (clickListener != null)
				{
					// The current position is read at click time, so it stays correct after the
					// list changes.
					int selectedIndex = getAdapterPosition();
					clickListener.onPhotoClick(selectedIndex);
				}
			}
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position is stored as each menu item's id and the action as its group id (1
				// wallpaper, 3 share), which onContextItemSelected decodes.
				final int index = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					menu.add(1, index, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, index, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}

	}
}
