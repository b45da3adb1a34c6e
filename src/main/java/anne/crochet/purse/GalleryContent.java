package anne.crochet.purse;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one full-size photo of a gallery: the entry of its photo array at the intent's
 * index_position.
 */
public abstract class GalleryContent extends AppCompatActivity {

    private final int photoFilesRes;
    private final String assetFolder;

    /**
     * @param photoFilesRes the gallery's full-size photo array
     * @param assetFolder the asset folder those photos lie in, ending in a slash
     */
    protected GalleryContent(int photoFilesRes, String assetFolder) {
        this.photoFilesRes = photoFilesRes;
        this.assetFolder = assetFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        setContentView(photo);
        int position = getIntent().getIntExtra("index_position", 0);
        String file = getResources().getStringArray(photoFilesRes)[position];
        try (InputStream stream = getAssets().open(assetFolder + file)) {
            photo.setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
