/*
 * Checks the key, door, laser, med kit and stone ball rules of Logics with no activity running.
 * Each test places the player with step, then calls one Logics method with a level and object
 * index and reads back the fields it changed. setUp resets the statics those methods use before
 * each test, so that no value carries over from an earlier test.
 */
package ua.org.allevio.v1510.maze3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of Logics, called as GLSurfaceView calls them, on the level tables and height maps
 * the game ships.
 */
@RunWith(RobolectricTestRunner.class)
public class LogicsTest {
	private Logics logics;

	@Before
	public void setUp() {
		logics = new Logics(RuntimeEnvironment.getApplication());
		Run.mask_enable_sound = false;
		Run.draw_enabled_key[1] = false;
		Run.draw_enabled_pelena_red = false;
		Logics.my_health = 100;
		GLSurfaceView.elapsed = 100;
	}

	/**
	 * A step of the player, as calculate_coord makes it.
	 */
	private void step(float x, float y) {
		// A blocked move falls back to the old place. In doorBlocksUntilItsKeyOpensIt, a second
		// step to 12.3 is put back to the first step's 11.9.
		GLSurfaceView.old_xpos = GLSurfaceView.xpos;
		GLSurfaceView.old_ypos = GLSurfaceView.ypos;
		GLSurfaceView.xpos = x;
		GLSurfaceView.ypos = y;
	}

	@Test
	public void keyIsTakenOnlyWithinReach() {
		step(13.0f, 9.5f); // level 2's yellow key lies at (13, 10.5)
		logics.vzyatie_key1(2, 0);
		assertFalse(logics.keys_on_off[2][0]);
		assertFalse(Run.draw_enabled_key[1]);
		// A place 0.3 short of the key is within reach, where a full unit short was not.
		step(13.0f, 10.2f);
		logics.vzyatie_key1(2, 0);
		assertTrue(logics.keys_on_off[2][0]);
		assertTrue(Run.draw_enabled_key[1]);
	}

	@Test
	public void doorBlocksUntilItsKeyOpensIt() {
		step(12.0f, 11.9f); // level 2's door (type 1, key 0) stands at (12, 12.5)
		step(12.0f, 12.3f);
		logics.calculate_offset_doors(2);
		assertEquals(0f, logics.offset_door[0], 0f);
		assertEquals(11.9f, GLSurfaceView.ypos, 0f);

		// With the key held, each call opens the door by 0.1, but the door still blocks until it
		// is fully open.
		logics.keys_on_off[2][0] = true;
		step(12.0f, 12.3f);
		logics.calculate_offset_doors(2);
		assertEquals(0.1f, logics.offset_door[0], 1e-6f);
		assertEquals("blocks until open", 11.9f, GLSurfaceView.ypos, 0f);
		// At 0.1 a call, ten more calls would reach 1.1, so the exact 1 below shows the offset is
		// held at fully open.
		for (int i = 0; i < 10; i++) {
			logics.calculate_offset_doors(2);
		}
		assertEquals(1f, logics.offset_door[0], 0f);
		step(12.0f, 12.3f);
		logics.calculate_offset_doors(2);
		assertEquals(12.3f, GLSurfaceView.ypos, 0f);

		step(12.0f, 6.0f);
		logics.calculate_offset_doors(2);
		assertEquals("shuts when the player is away", 0.9f, logics.offset_door[0], 1e-6f);
	}

	@Test
	public void healthStaysWithinZeroAndHundred() {
		Logics.my_health = 30;
		step(12.0f, 8.5f); // in level 2's laser 0, on in frame 0
		// A hit takes 20 health, so 30 becomes 10, and it sets the red flag.
		logics.kill_laser(2, 0, 0);
		assertEquals(10, Logics.my_health);
		assertTrue(Run.draw_enabled_pelena_red);
		// Clearing the delay lets the next call hurt again, and 10 minus 20 stops at 0.
		logics.delay_pelena_red = 0;
		logics.kill_laser(2, 0, 0);
		assertEquals(0, Logics.my_health);

		Logics.my_health = 80;
		step(13.0f, 9.5f); // level 2's med kit
		logics.vzyatie_meds(2, 0);
		assertEquals(100, Logics.my_health);
		assertTrue(logics.meds_on_off[2][0]);
	}

	@Test
	public void laserHurtsOnlyInItsOnFramesAndInItsBeam() {
		step(12.0f, 8.5f);
		logics.kill_laser(2, 0, 1); // laser 0 is off in odd frames
		step(12.0f, 9.5f);
		logics.kill_laser(2, 0, 0); // a unit beside the beam
		// Without a hit the red delay stays at 0. Laser 1, at y 16.5, is on in frame 1 and takes
		// 20.
		assertEquals(100, Logics.my_health);
		assertEquals(0, logics.delay_pelena_red);
		step(12.0f, 16.5f);
		logics.kill_laser(2, 1, 1);
		assertEquals(80, Logics.my_health);
	}

	@Test
	public void stoneBallTurnsAtAWallAndHurtsOnContact() {
		GLSurfaceView.num_level = 4;
		// Level 4 is made current and its map is loaded first, so that the ball meets level 4's
		// walls.
		new Level01(RuntimeEnvironment.getApplication()).load_pol_direct();
		float[] ball = logics.stone_ball_x_y_ug1_ug2[4][0];
		step(15.6f, 6.0f);
		float x = ball[0];
		logics.increment_frame_stone_ball(4, 0, 200);
		assertEquals("rolls along +x", x + 0.3f, ball[0], 1e-4f);
		assertTrue(ball[2] > 0f);
		// The wall at x 17.6 turns the ball to 270 on the way, and it ends more than one 0.3 move
		// inside the wall.
		for (int i = 0; i < 6; i++) {
			logics.increment_frame_stone_ball(4, 0, 200);
		}
		assertEquals("turned back at the room's side wall", 270f, ball[3], 0f);
		assertTrue(ball[0] < 17.6f - 0.3f);
		assertEquals(100, Logics.my_health);
		// Half a unit behind the ball counts as contact, which takes 20.
		step(ball[0] - 0.5f, ball[1]);
		logics.increment_frame_stone_ball(4, 0, 200);
		assertEquals(80, Logics.my_health);
	}
}
