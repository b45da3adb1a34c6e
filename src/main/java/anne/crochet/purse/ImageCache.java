package anne.crochet.purse;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the thumbnails decoded from the app's assets, and loads the missing ones off the main
 * thread.
 */
public class ImageCache {

    private static ImageCache instance;

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(64);
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        resources = context.getResources();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return the cached drawable of the asset, or null when it is not cached yet: it is then
     * loaded, cached and handed to the callback on the main thread
     */
    public BitmapDrawable get(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = drawables.get(assetPath);
        if (cached != null) {
            return cached;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = load(assetPath);
                if (drawable == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        drawables.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable load(String assetPath) {
        try (InputStream stream = resources.getAssets().open(assetPath)) {
            return new BitmapDrawable(resources, BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
