/*
 * Opening a content URI for an asset that does not exist must throw FileNotFoundException, which
 * FileAssetProvider raises when the asset open fails.
 */
package anne.crochet.purse.provider;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    @Test(expected = FileNotFoundException.class)
    public void missingAssetIsNotFound() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                Uri.parse("content://anne.crochet.purse.provider.FileAssetProvider/Gallery55802/none.png"));
    }
}
