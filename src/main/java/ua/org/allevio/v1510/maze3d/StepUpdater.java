package ua.org.allevio.v1510.maze3d;

import java.util.TimerTask;

/**
 * The game's timer tick: runs Run.Step on the UI thread.
 */
public class StepUpdater extends TimerTask {
	private final Run activity;

	public StepUpdater(Run activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.Step();
			}
		});
	}
}
