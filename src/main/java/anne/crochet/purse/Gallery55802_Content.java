package anne.crochet.purse;

/**
 * The full-size photos of Gallery55802.
 */
public class Gallery55802_Content extends GalleryContent {

    public Gallery55802_Content() {
        super(R.array.Gallery55802_photo_files, "Gallery55802/gallery_445460_182190_55802/");
    }
}
