package eu.syvonix.bouncingballs.ball.ballimage;

import android.graphics.Canvas;

import eu.syvonix.common.HasSize;

/**
 * BallImageInterface
 */
public interface BallImageInterface extends HasSize {

    /**
     * Draw
     * @param canvas   Canvas to draw on.
     * @param x        Position X.
     * @param y        Position Y.
     */
    void draw(Canvas canvas, int x, int y);

}
