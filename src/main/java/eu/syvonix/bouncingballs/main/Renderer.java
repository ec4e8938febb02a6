package eu.syvonix.bouncingballs.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import eu.syvonix.bouncingballs.balls.BallsDraw;
import eu.syvonix.bouncingballs.ui.helper.ManageViews;
import eu.syvonix.common.TerminateThread;

/**
 * Double-buffers the ball state between Calculator and drawing: at most one waiting drawing, one
 * being drawn and one spare for reuse.
 */
public class Renderer extends TerminateThread {
    private final Object sigOutput = new Object();
    private final Object sigInput = new Object();
    private MainView mainView;
    // The drawings
    private BallsDraw output;
    private BallsDraw recycle;
    private BallsDraw waiting;
    // The output image bitmap
    private Bitmap outputBitmap;

    public Renderer(MainView view) {
        super();
        mainView = view;
    }

    /**
     * Being called from the {@link Coordinator} when
     * it can accept a new image to draw.
     */
    public void notifyOutput() {
        synchronized (sigOutput) {
            sigOutput.notifyAll();
        }

    }

    /**
     * To be called from {@link Calculator}
     * to hand over the new state of the balls.
     *
     * @param drawing BallsDraw object describing balls to be drawing.
     */
    public void putInput(BallsDraw drawing) {
        // A drawing that arrives while one is already waiting is dropped; the calculator sends a
        // fresh one on every loop anyway.
        synchronized (this) {
            if (waiting == null) {
                // Reuses the spare BallsDraw when available, and allocates only the first time or
                // when no spare is free.
                waiting = recycle;
                if (waiting == null) {
                    waiting = new BallsDraw();
                }
                recycle = null;
                waiting.clone(drawing);
            }
        }
        // Wakes run() if it is waiting for a drawing.
        synchronized (sigInput) {
            sigInput.notifyAll();
        }
    }

    @Override
    public void run() {
        final Coordinator coordinator = mainView.getCoordinator();
        final ManageViews manageViews = ManageViews.getInstance();
        while (isRunning()) {
            try {
                // Wait if the coordinator can not accept new input
                synchronized (sigOutput) {
                    while (!coordinator.needInput()) {
                        sigOutput.wait();
                    }
                }
                synchronized (sigInput) {
                    // Wait for drawing
                    while (waiting == null) {
                        sigInput.wait();
                    }
                }
                synchronized (this) {
                    // Recycle the last output
                    recycle = output;
                    // Become busy
                    output = waiting;
                    waiting = null;
                }
                final int screenWidth = manageViews.getFrameWidth();
                final int screenHeight = manageViews.getFrameHeight();
                // A new bitmap is made on the first pass, when the coordinator returned null, or
                // when the frame size changed.
                if (outputBitmap == null
                        || (outputBitmap.getWidth() != screenWidth)
                        || (outputBitmap.getHeight() != screenHeight)) {
                    outputBitmap = Bitmap.createBitmap(
                            screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                }
                // An off-screen Canvas to draw the output on
                final Canvas canvas = new Canvas(outputBitmap);

                // Draw the balls
                output.draw(canvas);

                // Send the output back to the coordinator
                outputBitmap = coordinator.putInput(outputBitmap);

            } catch (InterruptedException ignored) {
            }
        }
    }

}
