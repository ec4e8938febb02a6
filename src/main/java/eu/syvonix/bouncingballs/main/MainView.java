package eu.syvonix.bouncingballs.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import eu.syvonix.bouncingballs.ball.ballimage.BallImageInterface;
import eu.syvonix.bouncingballs.balls.images.RandomBallImages;
import eu.syvonix.bouncingballs.com.MainHub;
import eu.syvonix.bouncingballs.ui.MainActivity;
import eu.syvonix.bouncingballs.ui.helper.ManageViews;
import eu.syvonix.common.TerminateThread;
import eu.syvonix.util.gravity.GravityRecorder;
import eu.syvonix.util.touch.TouchRecorder;
import eu.syvonix.util.ui.FlingDetector;

public class MainView extends View {
    private GestureDetectorCompat gestureDetector;
    private FlingDetector.RightFlingListener rightFlingListener
            = new FlingDetector.RightFlingListener() {
        @Override
        public boolean onRightFling() {
            // A right fling goes back to the previous view.
            ManageViews.getInstance().prev();
            return true;
        }
    };
    private Coordinator coordinator;
    private Renderer renderer;
    private FlingDetector flingDetector;
    private Calculator calculator;

    public MainView(Context context) {
        super(context);
        init();
    }

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Set up gesture detection.
     */
    private void init() {
        // Needs MainActivity.onCreate to have set the static instance, which happens before the
        // layout is inflated.
        final MainActivity mainActivity = MainActivity.getMainActivity();
        flingDetector = new FlingDetector();
        flingDetector.setRightFlingListener(rightFlingListener);
        gestureDetector = new GestureDetectorCompat(mainActivity, flingDetector);
    }

    public Coordinator getCoordinator() {
        return coordinator;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /**
     * The MainView is actually using {@link Coordinator} as a middle-man
     * between it and {@link Renderer}, this is only returning the image.
     *
     * @param canvas Canvas on the screen
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null before start() and after stop(), and then nothing is drawn.
        if (coordinator != null) {
            final Bitmap image = coordinator.getOutput();
            if (image != null) {
                canvas.drawBitmap(image, 0.0f, 0.0f, null);
            }
        }
    }

    /**
     * Handle touch and gesture.
     *
     * @param event Touch event.
     * @return <code>true</code> if the event was used
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning true also keeps the rest of the gesture (moves, up) coming after the down
        // event.
        super.onTouchEvent(event);
        TouchRecorder.getInstance().onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Create objects, start threads.
     */
    public void start() {
        // Acts as the "running" flag, so calling start() twice does not create a second set of
        // threads.
        if (calculator == null) {
            // Create gravity sensor
            GravityRecorder.createInstance(getContext());
            // Null unless MainActivity.onCreate has already called MainHub.createInstance().
            final MainHub mainHub = MainHub.getInstance();
            // Load params from preferences
            mainHub.updateParams();
            // Create images
            final RandomBallImages ballImages
                    = new RandomBallImages(
                    mainHub.nBallImages, mainHub.nBallSize,
                    mainHub.nBallType);
            // Assign an image to each ball
            mainHub.ballsToImages = new BallImageInterface[mainHub.nBalls];
            // Images are reused round-robin. With 100 balls and 10 images, ball 23 gets image 3.
            // nBallImages of 0 throws ArithmeticException here.
            for (int j = 0; j < mainHub.nBalls; j++) {
                mainHub.ballsToImages[j]
                        = ballImages.getBallImage(j % mainHub.nBallImages);
            }
            // A middle-man between UI and renderer
            coordinator = new Coordinator(this);
            // Expensive drawing done on separate thread
            renderer = new Renderer(this);
            // Calculator going along with renderer, but not with the UI
            calculator = new Calculator(this);
            renderer.start();
            calculator.start();
        }
    }

    /**
     * Stop threads, destroy objects, so the the application can exit
     * and be restarted.
     */
    public void stop() {
        // Local copies, so the fields can be cleared right after each thread is told to end.
        TerminateThread calculator = this.calculator;
        if (calculator != null) {
            calculator.terminateRun();
            this.calculator = null;
        }
        TerminateThread renderer = this.renderer;
        if (renderer != null) {
            renderer.terminateRun();
            this.renderer = null;
        }
        // With the coordinator gone, onDraw stops drawing until the next start().
        if (coordinator != null) {
            coordinator = null;
        }
        GravityRecorder.destroyInstance();
    }

}
