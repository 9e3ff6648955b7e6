/*
 * Plays the game through Device, starting from the main menu. Each test calls start, which resets
 * static state with WIFI off, optionally stores every level as open, and launches Run. The test
 * then taps and holds the walk stick at screen places, moves the game on with frames, and checks
 * static game fields, saved preferences, started intents and overlay pixels. Levels are entered
 * from the menu, so the tests share its tap places. stop ends the activity after each test, and
 * one test calls stop and start itself to see what outlives a Run.
 */
package ua.org.allevio.v1510.maze3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game from the main menu to level 7, played through Run as a player plays them: touches
 * at the places the touch handler tests on 800x480, frames of 50 ms, the overlay drawn to a
 * bitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * This field is kept so that stop can end whichever Device the latest start made.
	 */
	private Device device;

	private Device start(boolean allLevelsOpen) {
		// prepare comes first because Run, once created, reads the GL, sound and network state it
		// sets. The open-levels preference must also be written before Run starts.
		Device.prepare(false);
		if (allLevelsOpen) Device.openAllLevels();
		device = Device.start();
		return device;
	}

	@After
	public void stop() {
		device.controller.pause().stop().destroy();
	}

	/**
	 * These are Run's activity preferences, where the sound setting, the rate counter and saved
	 * places are read back.
	 */
	private SharedPreferences prefs() {
		return device.run.getPreferences(Context.MODE_PRIVATE);
	}

	/**
	 * Each call consumes the next intent Run started and returns its data, which is the link the
	 * last tap opened.
	 */
	private String link() {
		return shadowOf(device.run).getNextStartedActivity().getDataString();
	}

	@Test
	public void mainMenuTogglesSoundAndMusicOpensLinksAndExits() throws InterruptedException {
		start(false);
		// The menu as first drawn, kept to compare with the menu after both toggles.
		Bitmap before = device.screen();
		assertTrue(Run.mp3Melody.isPlaying());
		device.tap(140, 432);
		assertFalse(Run.mask_enable_sound);
		for (int tick = 0; tick < 2; tick++) { // a toggle waits two menu ticks of 500 ms, in real time
			Thread.sleep(600);
			device.frames(1);
		}
		device.tap(660, 432);
		assertFalse(Run.mask_enable_melody);
		assertFalse(Run.mp3Melody.isPlaying());
		Bitmap after = device.screen();
		assertNotEquals("OFF over sound", before.getPixel(110, 400), after.getPixel(110, 400));
		assertNotEquals("OFF over music", before.getPixel(630, 400), after.getPixel(630, 400));

		// These two taps each start a link intent, and each link() call consumes one of them.
		device.tap(547, 422);
		assertEquals("market://details?id=ua.org.allevio.v1510.maze3d", link());
		device.tap(260, 422);
		assertEquals("https://play.google.com/store/apps/developer?id=example-developer", link());
		// The exit tap finishes Run, and by then the sound setting has been written as false.
		device.tap(750, 50);
		assertTrue(device.run.isFinishing());
		assertFalse(prefs().getBoolean("enablesound", true));
	}

	@Test
	public void levelListKeepsLockedTilesInertAndBackCountsTowardsTheRateWindow() {
		start(false);
		device.tap(404, 406);
		assertTrue(device.shows(R.drawable.l1, 35, 70, 195, 185));
		assertTrue(device.shows(R.drawable.l2_disable, 225, 70, 385, 185));
		// This tap lands on the level 2 tile (115 + 190 = 305).
		device.tap(305, 127);
		assertEquals("level 2 is locked", 0, GLSurfaceView.num_level);
		// Each of four backs returns to the menu and raises rate_counter by one. The loop reopens
		// the level list each time.
		for (int back = 1; back <= 4; back++) {
			device.tap(749, 437);
			assertFalse(GLSurfaceView.select_levels);
			assertEquals(back, Run.rate_counter);
			device.tap(404, 406);
		}
		// The fifth back opens the rate window instead of the menu.
		device.tap(749, 437);
		assertTrue(GLSurfaceView.rate_win);
		assertTrue(device.shows(R.drawable.rate_later, 459, 321, 679, 412));
		// Choosing later closes the window and resets the counter to 0.
		device.tap(569, 390); // later
		assertFalse(GLSurfaceView.select_levels);
		assertEquals(0, Run.rate_counter);

		// Setting the counter back to 4 makes the next back open the window again. Choosing rate
		// opens the store link and sets the counter to 10.
		Run.rate_counter = 4;
		device.tap(404, 406);
		device.tap(749, 437);
		device.tap(235, 390); // rate
		assertEquals("market://details?id=ua.org.allevio.v1510.maze3d", link());
		assertEquals(10, Run.rate_counter);
		device.tap(404, 406);
		device.tap(749, 437);
		assertFalse("rated: back goes straight to the menu", GLSurfaceView.select_levels || GLSurfaceView.rate_win);
	}

	@Test
	public void playFallsToTheFloorWalksTurnsAndStopsAtWalls() {
		start(false);
		device.play(1);
		assertEquals(1, GLSurfaceView.num_level);
		assertTrue(Run.ind_percent > 90);
		assertTrue(Run.draw_enabled_game_control);
		assertTrue("falling from the start height", GLSurfaceView.zpos > 0f && GLSurfaceView.zpos < 1.5f);
		// Twenty frames of 50 ms are enough for the player to land at height 0.
		device.frames(20);
		assertEquals(0f, GLSurfaceView.zpos, 0f);

		// At a sixth of a unit a frame, 12 frames move the player 2 units, from y 3.5 to 5.5,
		// while x stays at 12.5.
		device.walk(12);
		assertEquals(12.5f, GLSurfaceView.xpos, 1e-3f);
		assertEquals(5.5f, GLSurfaceView.ypos, 1e-3f);
		device.touch(MotionEvent.ACTION_MOVE, 500, 300); // a swipe right on the look field
		device.touch(MotionEvent.ACTION_MOVE, 600, 300);
		device.frames(12);
		assertEquals(70f, GLSurfaceView.zrot, 0.1f);
		// After the turn, forward has a +x part, so the walk heads for the side wall.
		device.walk(30);
		assertTrue("the side wall at x 14.5 stops the walk", GLSurfaceView.xpos > 14f && GLSurfaceView.xpos < 14.7f);
	}

	/**
	 * From level 1's start, 12 frames forward reach (12.5, 5.5). Six frames left, one unit, reach
	 * the gun at x 11.5, and 12 frames right, two units, reach the ammo at 13.5. The menu must be
	 * showing when this runs.
	 */
	private void takeLevelOnesGunAndAmmo() {
		device.play(1);
		device.walk(12);
		device.move(0, 400, 6); // left to the gun at (11.5, 5.5)
		device.move(160, 400, 12); // right to the ammo at (13.5, 5.5)
	}

	@Test
	public void pickUpsGiveTheGunAmmoHealthAndKeys() {
		start(true);
		takeLevelOnesGunAndAmmo();
		assertEquals(1, Logics.current_type_gun);
		assertEquals(1, Run.max_type_gun);
		// prepare leaves 50 rounds, and the ammo adds 10.
		assertEquals(60, Run.my_patrons[0]);

		device.pauseToMenu();
		// pauseToMenu leaves the level list showing, so the level 2 tile is tapped directly.
		device.tap(305, 127); // level 2
		device.walk(18); // through laser 0 at y 8.5
		assertEquals(80, Logics.my_health);
		// Six frames right move one unit, from x 12 to 13, under the med kit and key. Each walk of
		// 6 frames then moves one unit in y.
		device.move(160, 400, 6);
		device.walk(6); // the med kit at (13, 9.5)
		assertEquals(100, Logics.my_health);
		device.walk(6); // the yellow key at (13, 10.5)
		assertTrue(Run.draw_enabled_key[1]);
		assertTrue(device.shows(R.drawable.key_orange, 80, 5, 140, 39));
	}

	@Test
	public void doorStaysShutWithoutItsKeyAndOpensWithIt() {
		start(true);
		device.play(3);
		device.walk(50);
		// Twelve frames back move 2 units to about y 11.07, and 6 frames right move one unit to
		// the key.
		assertEquals("the shut door at y 13.4 stops the walk", 13.07f, GLSurfaceView.ypos, 0.01f);
		device.move(80, 470, 12); // back
		device.move(160, 400, 6); // right to the green key at (29.6, 11.4)
		assertTrue(Run.draw_enabled_key[2]);
		device.move(0, 400, 6);
		device.walk(50);
		assertTrue("through the open door", GLSurfaceView.ypos > 14f);
	}

	@Test
	public void hazardsHurtAndZeroHealthOpensTheFailedWindow() {
		start(true);
		device.play(2);
		device.walk(18); // into laser 0
		assertEquals(80, Logics.my_health);
		assertTrue(device.shows(R.drawable.pelena_red, 0, 0, 800, 480));
		// In 160 frames standing in the beam, health runs out and status_vision 2 brings up the
		// failed window.
		device.frames(160);
		assertEquals(0, Logics.my_health);
		assertEquals(2, GLSurfaceView.status_vision);
		assertTrue(device.shows(R.drawable.failed3a, 240, 212, 586, 245));
		// Restarting puts health back to 100 and the player back at level 2's start y.
		device.tap(450, 390); // restart
		assertEquals(100, Logics.my_health);
		assertEquals(5.5f, GLSurfaceView.ypos, 0f);
		// The player dies the same way again, but this time leaves by the menu button.
		device.walk(18);
		device.frames(160);
		device.tap(330, 390); // menu
		assertTrue(GLSurfaceView.select_levels);

		device.tap(685, 127); // level 4: the stone ball rolls across y 9.9
		device.walk(21);
		device.frames(60);
		assertTrue(Logics.my_health < 100);
	}

	@Test
	public void fireSpendsAmmoShotByShotThenClicksEmpty() {
		start(false);
		takeLevelOnesGunAndAmmo();
		assertTrue(device.shows(R.drawable.control6_fire, 692, 180, 795, 283));
		// The count is drawn as two digit images side by side, checked with nothing else under
		// them.
		assertTrue(device.showsAlone(R.drawable.ta6, 719, 288, 743, 320)); // 60 under the button
		assertTrue(device.showsAlone(R.drawable.ta0, 743, 288, 767, 320));
		for (int shot = 1; shot <= 60; shot++) { // more shots than the shot list holds
			device.tap(740, 230);
			assertEquals(60 - shot, Run.my_patrons[0]);
			if (shot == 1) {
				// After the first shot the digits read 59.
				assertTrue(device.showsAlone(R.drawable.ta5, 719, 288, 743, 320));
				assertTrue(device.showsAlone(R.drawable.ta9, 743, 288, 767, 320));
			}
			assertTrue(Run.mp3Fire.isPlaying());
			device.frames(6);
		}
		// With no rounds left a tap spends nothing. A lone 0 is drawn centred at 731..755, and the
		// empty-click sound plays.
		device.tap(740, 230);
		assertEquals(0, Run.my_patrons[0]);
		assertTrue(device.showsAlone(R.drawable.ta0, 731, 288, 755, 320));
		assertTrue(Run.mp3Holostoy.isPlaying());
	}

	@Test
	public void pauseByButtonOrBackResumesOrLeavesAndBackInTheMenuSavesAndExits() {
		start(false);
		device.play(1);
		// The pause button sets status_vision 3. The window needs 16 frames to open before its
		// buttons answer.
		device.tap(30, 30);
		assertEquals(3, GLSurfaceView.status_vision);
		device.frames(16);
		assertTrue(device.shows(R.drawable.pause3a, 286, 155, 524, 222));
		device.tap(450, 390); // resume
		assertEquals(0, GLSurfaceView.status_vision);
		// While playing, back toggles the pause, just as the pause button and resume do.
		device.run.onBackPressed();
		assertEquals(3, GLSurfaceView.status_vision);
		device.run.onBackPressed();
		assertEquals(0, GLSurfaceView.status_vision);
		device.pauseToMenu();
		assertTrue(GLSurfaceView.select_levels);
		assertEquals(0, GLSurfaceView.num_level);
		// Back from the level list goes to the menu and counts 1 toward the rate window. A second
		// back in the menu finishes Run and saves that count.
		device.tap(749, 437);
		device.run.onBackPressed();
		assertTrue(device.run.isFinishing());
		assertEquals(1, prefs().getInt("ratecounter", 0));
	}

	@Test
	public void saveStoresThePlaceAndReloadingPutsThePlayerBack() {
		start(false);
		device.play(1);
		device.walk(12);
		// Saving writes the place at once, before the saved window opens.
		device.tap(750, 30);
		assertEquals(5.5f, prefs().getFloat("ylevel1", 0), 1e-3f);
		device.frames(16);
		assertTrue(device.shows(R.drawable.level_is_saved, 215, 155, 585, 202));
		device.tap(400, 350); // OK
		assertEquals(0, GLSurfaceView.status_vision);
		// The player walks one unit on, to y 6.5, so reopening level 1 proves the place comes from
		// the save.
		device.walk(6);
		device.pauseToMenu();
		device.tap(115, 127);
		assertEquals(5.5f, GLSurfaceView.ypos, 1e-3f);
	}

	@Test
	public void finishOpensTheCompleteWindowAndUnlocksTheNextLevelForGood() {
		start(false);
		device.play(1);
		device.walk(100); // through the door to the finish at y 16.5
		device.frames(16);
		// status_vision 5 is the complete window, and finishing level 1 opens level 2.
		assertEquals(5, GLSurfaceView.status_vision);
		assertEquals(2, Run.open_levels);
		assertTrue(device.shows(R.drawable.complete3b, 268, 138, 532, 178));
		device.tap(540, 390); // next
		assertEquals(2, GLSurfaceView.num_level);
		device.pauseToMenu();
		// Level 1 is played again so that its complete window can be left by restart and then by
		// menu.
		device.tap(115, 127);
		device.walk(100);
		device.frames(16);
		device.tap(400, 390); // restart
		assertEquals(0, GLSurfaceView.status_vision);
		// Restarting returns the player to level 1's start y, 3.5.
		assertEquals(3.5f, GLSurfaceView.ypos, 0f);
		device.walk(100);
		device.frames(16);
		device.tap(260, 390); // menu
		assertTrue(device.shows(R.drawable.l2, 225, 70, 385, 185));

		// prepare does not touch open_levels, and a fresh Run still counts level 2 open and plays
		// it from its tile.
		stop();
		start(false);
		assertEquals(2, Run.open_levels);
		device.play(2);
		assertEquals(2, GLSurfaceView.num_level);
	}

	@Test
	@Config(shadows = DrawnBuffers.class)
	public void levelSevenDrawsOnlyThePartsNearThePlayer() {
		start(true);
		device.play(7);
		Level01 level = ReflectionHelpers.getField(device.renderer, "level01");
		// Clearing the set before a single frame leaves it holding only that frame's vertex
		// buffers, matched by identity.
		DrawnBuffers.drawn.clear();
		device.frames(1);
		// Near the start, part 0 is drawn and part 1 is not.
		assertTrue(DrawnBuffers.drawn.contains(level.mLevelPositions[0]));
		assertFalse(DrawnBuffers.drawn.contains(level.mLevelPositions[1]));
		device.walk(102); // to y 25
		DrawnBuffers.drawn.clear();
		device.frames(1);
		assertTrue(DrawnBuffers.drawn.contains(level.mLevelPositions[0]));
		assertTrue(DrawnBuffers.drawn.contains(level.mLevelPositions[1]));
		// At y 25, parts 0 and 1 are drawn and none of parts 2 to 19 are.
		for (int part = 2; part < 20; part++) {
			assertFalse(DrawnBuffers.drawn.contains(level.mLevelPositions[part]));
		}
	}
}
