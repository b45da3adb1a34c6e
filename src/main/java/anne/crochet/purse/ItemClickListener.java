package anne.crochet.purse;

/**
 * Told which photo of a gallery's grid was tapped.
 */
public interface ItemClickListener {
    void onPhotoClick(int position);
}
