package anne.crochet.purse;

/**
 * The full-size photos of Gallery55803.
 */
public class Gallery55803_Content extends GalleryContent {

    public Gallery55803_Content() {
        super(R.array.Gallery55803_photo_files, "Gallery55803/gallery_445460_182190_55803/");
    }
}
