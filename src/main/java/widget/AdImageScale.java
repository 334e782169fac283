package widget;

/**
 * Width to height ratio of a home ad's image.
 */
public final class AdImageScale {

    private final int mWidth;
    private final int mHeight;

    private AdImageScale(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * 16:9, the ads' usual shape.
     */
    public static AdImageScale getDefault() {
        return new AdImageScale(16, 9);
    }

    /**
     * Height of an image of this shape shown at the given width.
     */
    public int getHeight(int width) {
        return width * mHeight / mWidth;
    }
}
