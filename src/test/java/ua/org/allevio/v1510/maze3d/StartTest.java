/*
 * Runs the launch chain. The logo activity's timer starts LoadingGame in real time, LoadingGame at
 * once starts Run, and Run's menu is saved as target/menu.png and tapped. A recreated logo
 * activity must still start LoadingGame only once, and Run must pause and resume on a device that
 * reports no GLES 2.0. Each test calls Device.prepare first, because these activities read the GL,
 * sound and network state it sets.
 */
package ua.org.allevio.v1510.maze3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, and the start command: the launcher's logo timer opens LoadingGame, which
 * opens Run; the main menu's overlay is written to target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void logoTimerOpensTheGameWhoseMenuShowsPlay() throws Exception {
		Device.prepare(false);
		ActivityController<BeginActivity> begin = Robolectric.buildActivity(BeginActivity.class).setup();
		Intent next = null;
		for (int i = 0; i < 16 && next == null; i++) { // the timer ticks every 100 ms, in real time
			// Sleeping lets the timer thread post its work, and idle runs those posts on the main
			// looper. Sixteen rounds of 500 ms give the timer up to 8 s.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(begin.get()).getNextStartedActivity();
		}
		assertNotNull("the logo timer opens the game", next);
		assertEquals(LoadingGame.class.getName(), next.getComponent().getClassName());
		assertTrue(begin.get().isFinishing());

		// LoadingGame gets the intent the logo built. setup alone makes it start Run and finish.
		LoadingGame loading = Robolectric.buildActivity(LoadingGame.class, next).setup().get();
		Intent game = shadowOf(loading).getNextStartedActivity();
		assertEquals(Run.class.getName(), game.getComponent().getClassName());
		assertTrue(loading.isFinishing());

		// Run is started with that intent, so it starts with what LoadingGame passed.
		Device device = Device.start(game);
		Bitmap menu = device.screen();
		// mkdirs makes the folder if it is missing, so the PNG can be written.
		new File("target").mkdirs();
		try (FileOutputStream png = new FileOutputStream("target/menu.png")) {
			menu.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		// The play button is drawn where the touch handler looks for it: x 340..468, y 342..470.
		assertTrue(device.shows(R.drawable.key_play, 340, 342, 468, 470));
		// (404, 406) is the centre of the play box: (340 + 468) / 2 and (342 + 470) / 2.
		device.tap(404, 406);
		assertTrue(GLSurfaceView.select_levels);
	}

	@Test
	public void logoScreenRecreatedOpensTheGameOnce() throws Exception {
		Device.prepare(false);
		// The first instance and its recreated successor could each run a logo timer.
		Robolectric.buildActivity(BeginActivity.class).setup().recreate(); // as on a rotation
		int games = 0;
		for (int i = 0; i < 12; i++) {
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			// Every intent started anywhere in the app is drained each round, and only LoadingGame
			// starts are counted. Twelve rounds of 500 ms, 6 s in all, give a second timer time to
			// fire.
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				if (next.getComponent().getClassName().equals(LoadingGame.class.getName())) games++;
			}
		}
		assertEquals(1, games);
	}

	@Test
	public void gameOnADeviceWithoutGles2PausesAndResumes() {
		Device.prepare(false);
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setDeviceConfigurationInfo(new ConfigurationInfo()); // reqGlEsVersion 0
		// There is no assertion: the test passes if setup, pause and resume throw nothing while
		// GLES 2.0 is absent.
		Robolectric.buildActivity(Run.class).setup().pause().resume();
	}
}
