package eu.syvonix.bouncingballs.ball.ballimage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A simple BallImage with a round area of constant color.
 */
public class SimpleBallImage extends BallImage {

    private Paint paint;

    /**
     * Constructor.
     * @param density  Pixel density.
     * @param size     Ball size.
     * @param hue      Ball color.
     * @param sat      Ball saturation.
     */
    public SimpleBallImage(float density, int size, float hue, float sat) {
        // Value is fixed at 1.0 (full brightness) and alpha at 255 (opaque), so only hue and
        // saturation vary.
        int color = Color.HSVToColor(255, new float[]{hue, sat, 1.0f});
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Size 20 at density 1.5 gives 30 pixels; width and height are equal, so draw uses the
        // width as the diameter.
        int rescaled = Math.round(size * density);
        super.setWidth(rescaled);
        super.setHeight(rescaled);
    }

    @Override
    public void draw(Canvas canvas, int x, int y) {
        // Float arithmetic keeps the half pixel of the radius for odd widths
        canvas.drawCircle(x, y, 0.5f * super.getWidth(), paint);
    }

}
