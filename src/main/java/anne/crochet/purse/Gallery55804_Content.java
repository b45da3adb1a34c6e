package anne.crochet.purse;

/**
 * The full-size photos of Gallery55804.
 */
public class Gallery55804_Content extends GalleryContent {

    public Gallery55804_Content() {
        super(R.array.Gallery55804_photo_files, "Gallery55804/gallery_445460_182190_55804/");
    }
}
