package eu.syvonix.bouncingballs.main;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Coordinating between {@link View#onDraw(Canvas)} and {@link Renderer}:
 * for the time being we support 1 waiting image and 1 output image.
 */
public class Coordinator {
    private MainView mainView;

    // For timing
    private final Handler timer = new Handler();
    private boolean timerRunning;
    /**
     * Runs on the Looper of the thread that constructed this Coordinator, because the Handler is
     * created with no arguments.
     */
    private Runnable onFinish = new Runnable() {
        public void run() {
            timeout();
        }
    };

    // The output image
    private Bitmap output;
    // The waiting image
    private Bitmap waiting;
    // The output image preceeding `output`, to recycle
    private Bitmap recycle;


    public Coordinator(MainView view) {
        super();
        mainView = view;
    }

    /**
     * Request for redraw.
     */
    private synchronized void drawRequest() {
        mainView.postInvalidate();
    }

    /**
     * Called 10ms after a redraw request, to redraw again if a new image is waiting.
     */
    private synchronized void timeout() {
        // Has new image to draw?
        if (waiting != null) {
            drawRequest();
        }
        // Clear the flag
        timerRunning = false;
    }

    /**
     * Being called by {@link View#onDraw(Canvas)} through
     * the {@link MainView}, when an image is requested.
     * <p>
     * Note that {@link View#onDraw(Canvas)} could be called
     * not only after {@link View#invalidate()} or
     * {@link View#postInvalidate()} but at any time due to reasons not
     * under our control. We therefore keep the expensive calculations in
     * {@link Renderer}, and only hand over the ready image here.
     *
     * @return a reference to the output image
     */
    public Bitmap getOutput() {
        Bitmap image;
        synchronized (this) {
            // Has new image to draw?
            if (waiting != null) {
                // The previous output is kept so the renderer can draw into it next time, instead of
                // allocating a new bitmap.
                recycle = output;
                output = waiting;
                waiting = null;
            }
            image = output;
        }
        // Let the renderer know that a new image can be accepted. Outside this lock: the renderer
        // holds its signal's lock while it asks needInput().
        mainView.getRenderer().notifyOutput();
        return image;
    }


    /**
     * Being called from the {@link Renderer} thread.
     *
     * @return <code>true</code>, if a new image is required.
     */
    public synchronized boolean needInput() {
        return (waiting == null);
    }

    /**
     * This is the equivalent of {@link View#invalidate()}.
     * Being called from the {@link Renderer} thread.
     *
     * @param image The new waiting image.
     * @return a reference to the recycled image.
     */
    public synchronized Bitmap putInput(Bitmap image) {
        // Accept the image only if there is no waiting image yet
        if (waiting == null) {
            waiting = image;
            image = recycle;
            recycle = null;
        }
        // Timer running?
        if (!timerRunning) {
            drawRequest();
            timer.postDelayed(onFinish, 10);
            timerRunning = true;
        }
        return image;
    }

}
