package eu.syvonix.common;

/**
 * Thread, that can be terminated nicely.
 */
@SuppressWarnings("unused")
public class TerminateThread extends Thread {
	/**
	 * Is the thread's run() running?
	 */
	private volatile boolean running;

	/**
	 * Public access to the running variable.
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * Call the default start() but also set the running flag.
	 */
	@Override
	public void start() {
		// Order is important!
		running = true;
		// running must be true before run() starts, or run() could read false and exit at once.
		super.start();
	}

	/**
	 * Nicely terminate thread's run().
	 */
	public void terminateRun() {
		running = false;
		// Interrupt the thread if it is sleeping
		interrupt();
		// Wait for the thread to terminate
		try {
			// Blocks until run() returns. Calling this from the thread itself would block forever.
			join();
		} catch (InterruptedException ignored) {
		}
	}
}
