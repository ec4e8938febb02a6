package eu.syvonix.bouncingballs.ball.ballimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A BallImage that caches another BallImage in a Bitmap.
 */
public class ShadowBallImage implements BallImageInterface {

    private Bitmap bitmap;

    private final BallImageInterface original;

    /**
     * Constructor.
     * @param original      The BallImage to cache.
     */
    public ShadowBallImage(BallImageInterface original) {
        this.original = original;
        // getWidth and getHeight delegate to 'original', so it must be assigned before these
        // calls.
        int width = getWidth();
        int height = getHeight();
        // createBitmap rejects a zero width or height, so 'original' needs a positive size here.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Draw 'original' to an internal Bitmap
        Canvas canvas = new Canvas(bitmap);
        this.original.draw(canvas, width / 2, height / 2);
    }

    /**
     * Draw the cached image centered at the given position.
     * @see BallImageInterface#draw(Canvas, int, int)
     */
    @Override
    public void draw(Canvas canvas, int x, int y) {
        // The bitmap is rendered only once; the centering offset uses the current size of
        // 'original'.
        canvas.drawBitmap(bitmap, x - getWidth() / 2, y - getHeight() / 2, null);
    }

    /**
     * Width.
     * @return  Width of the original image.
     */
    @SuppressWarnings("WeakerAccess")
    @Override
    public int getWidth() {
        return original.getWidth();
    }

    /**
     * Height.
     * @return  Height of the original image.
     */
    @SuppressWarnings("WeakerAccess")
    @Override
    public int getHeight() {
        return original.getHeight();
    }

}
