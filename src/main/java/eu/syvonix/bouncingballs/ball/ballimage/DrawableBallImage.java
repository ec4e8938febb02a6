package eu.syvonix.bouncingballs.ball.ballimage;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A BallImage with a Drawable as image.
 */
public class DrawableBallImage extends BallImage {

    private Drawable drawable;

    /**
     * Constructor.
     * @param drawable   Drawable defining the BallImage.
     */
    public DrawableBallImage(Drawable drawable) {
        setDrawable(drawable, 0, 0);
    }

    /**
     * Draw the image centered at the given position.
     * @param canvas   Canvas to draw on.
     * @param x        Position X.
     * @param y        Position Y.
     */
    @Override
    public void draw(Canvas canvas, int x, int y) {
        int width;
        int height;
        // Width and height are read under the same lock setDrawable holds while changing them, so
        // one frame never pairs an old width with a new height.
        synchronized (this) {
            width = super.getWidth();
            height = super.getHeight();
        }
        // Integer halving: for width 41, left is x - 20, so odd sizes extend one pixel further
        // right and down.
        int left = x - width / 2;
        int top = y - height / 2;
        Drawable drawable = this.drawable;
        if ((null != drawable) && (0 < width) && (0 < height)) {
            drawable.setBounds(left, top, width + left, height + top);
            this.drawable.draw(canvas);
        }
    }

    /**
     * Set drawable image to be used.
     * @param drawable    Drawable image to be used.
     * @param width       BallImage width. 0 for use 'drawable' size.
     * @param height      BallImage height. 0 for use 'drawable' size.
     */
    public void setDrawable(Drawable drawable, int width, int height) {
        if (null != drawable) {
            // A non-positive argument means keep the drawable's existing bounds, or use its
            // intrinsic size if it has none.
            if ((0 >= width)
                    && (0 >= drawable.getBounds().width())) {
                width = drawable.getIntrinsicWidth();
            }
            if ((0 >= height)
                && (0 >= drawable.getBounds().height())) {
                height = drawable.getIntrinsicHeight();
            }
            // Drawables without an intrinsic size report -1, so the bounds are left as they are in
            // that case.
            if ((0 < width) && (0 < height)) {
                drawable.setBounds(
                        0,
                        0,
                        width,
                        height);
            }
            synchronized (this) {
                this.drawable = drawable;
                // Size is always taken from the final bounds, which may still be zero; draw then
                // skips the image. A null drawable changes nothing.
                super.setWidth(drawable.getBounds().width());
                super.setHeight(drawable.getBounds().height());
            }
        }
    }

}
