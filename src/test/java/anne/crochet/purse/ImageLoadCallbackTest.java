/*
 * Checks that ImageLoadCallback sets an image only while the view's tag names its path, so a late
 * load for a path the view has left, or for an untagged view, keeps the shown image.
 */
package anne.crochet.purse;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadCallbackTest {

    @Test
    public void recycledViewKeepsTheImageOfThePathItIsBoundTo() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoadCallback first = new ImageLoadCallback(view, "first.png");
        ImageLoadCallback second = new ImageLoadCallback(view, "second.png");
        view.setTag("second.png");
        BitmapDrawable secondImage = drawable();

        second.onImageLoaded(secondImage);
        // This load for first.png arrives after the view was tagged second.png, so it must be
        // ignored.
        first.onImageLoaded(drawable());
        assertSame(secondImage, view.getDrawable());

        // A view whose image came straight from the cache has no tag, and takes no late image.
        view.setTag(null);
        second.onImageLoaded(drawable());
        assertSame(secondImage, view.getDrawable());
    }

    private static BitmapDrawable drawable() {
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }
}
