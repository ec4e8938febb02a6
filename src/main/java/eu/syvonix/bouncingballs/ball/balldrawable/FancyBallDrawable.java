package eu.syvonix.bouncingballs.ball.balldrawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * A fancy Ball.
 */
public class FancyBallDrawable extends GradientDrawable {

    /**
     * Constructor.
     * @param density  Pixel density.
     * @param size     Ball size.
     * @param hue      Ball color.
     * @param sa       Ball saturation at the center.
     * @param sb       Ball saturation at the rim.
     */
    public FancyBallDrawable(float density, int size, float hue, float sa, float sb) {
        super(
                Orientation.LEFT_RIGHT,
                new int[]{
                        Color.HSVToColor(255, new float[]{hue, sa, 1.0f}),
                        Color.HSVToColor(255, new float[]{hue, sb, 1.0f}),
                }
        );
        // Size is in density-independent units, so size 20 at density 2.0 gives a 40 pixel square.
        int rescaled = Math.round(size * density);
        setShape(OVAL);
        setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // Half the pixel size makes the radial gradient reach the oval's rim: saturation sa at the
        // center, sb at the edge.
        setGradientRadius(rescaled / 2f);
        setGradientCenter(0.5f, 0.5f);
        setBounds(0, 0, rescaled, rescaled);
    }

}
