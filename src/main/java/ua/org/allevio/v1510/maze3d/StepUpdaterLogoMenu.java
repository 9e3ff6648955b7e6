package ua.org.allevio.v1510.maze3d;

import java.util.TimerTask;

/**
 * The logo screen's timer tick: runs BeginActivity.StepLogoMenu on the UI thread.
 */
public class StepUpdaterLogoMenu extends TimerTask {
	private final BeginActivity activity;

	public StepUpdaterLogoMenu(BeginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.StepLogoMenu();
			}
		});
	}
}
