package eu.syvonix.bouncingballs.main;

import android.os.SystemClock;

import eu.syvonix.bouncingballs.balls.BallsMove;
import eu.syvonix.common.TerminateThread;

public class Calculator extends TerminateThread {
    private MainView mainView;
    private BallsMove drawing;

    public Calculator(MainView view) {
        super();
        mainView = view;
        // Create drawing, used only by this thread
        drawing = new BallsMove();
    }

    @Override
    public void run() {
        // Taken before the loop, so the first dt covers the time since the thread started.
        long time1 = SystemClock.uptimeMillis();
        // Local reference to the Renderer
        Renderer renderer = mainView.getRenderer();
        while (isRunning()) {
            try {
                long time2 = SystemClock.uptimeMillis();
                // Elapsed milliseconds since the last physics step. time1 advances only when a
                // step runs, so sub-millisecond iterations add up instead of being lost.
                int dt = (int) (time2 - time1);
                if (dt <= 0) {
                    // If calculation takes less than 1ms,
                    // pause a little bit
                    Thread.sleep(1);
                } else {
                    // All five steps use the same dt, so they describe one consistent time slice.
                    drawing.moveBalls(dt);
                    drawing.gravityBalls(dt);
                    drawing.touchBalls(dt);
                    drawing.dragBalls(dt);
                    drawing.driftBalls(dt);
                    time1 = time2;
                }
                // Send the updated drawing to renderer
                renderer.putInput(drawing);
            } catch (InterruptedException ignored) {
            }
        }
    }

}
