package ua.org.allevio.v1510.maze3d;

import android.content.Context;

/**
 * The game's rules and level tables. Per-level arrays are indexed by level 0..7, where level 0 is
 * the menu and holds nothing. Positions are world units on the height map's grid (x, y; z is up).
 */
public class Logics {

	/**
	 * How near the player must come to take a key, ammo or a med kit.
	 */
	private final float reach = 0.5f;
	/**
	 * A door opens while the player is this near to it and holds its key.
	 */
	private final float reach_door = 1.5f;
	private final float radius_stone_ball = 0.4f;
	private final float speed_stone_ball = 1.5f; // единиц в секунду
	private final int damage = 20;

	public static int my_health = 100;
	public static int current_type_gun = 0; // 0 нет, 1 пули, 2 гранаты
	public static int[] type_of_gun_a = {0, 1, 2, 1, 1, 1, 1, 1}; // тип оружия и патронов уровня
	public boolean[] has_gun1 = {false, true, true, false, false, false, false, false};

	// ***** группы видимости: {x1, x2, y1, y2, число объектов, ид, номер, ид, номер ...} *****
	// ид: 1 оружие, 5 ключ, 6 каменный шар, 7 патроны, 8 аптечка, 12 лазер, 17 сфера
	public static int[] num_groups_vidimost = {0, 2, 2, 1, 1, 1, 1, 1};
	public static float[][][] coorditates_groups_vidimost = {
		{},
		{{10.5f, 14.5f, 2.5f, 18.5f, 1, 7, 0}, {11.0f, 12.0f, 5.0f, 6.0f, 1, 1, 0}},
		{{10.0f, 14.0f, 4.5f, 20.5f, 4, 12, 0, 12, 1, 8, 0, 5, 0}, {10.5f, 11.5f, 6.0f, 7.0f, 1, 1, 0}},
		{{26.6f, 30.6f, 5.4f, 21.4f, 2, 5, 0, 5, 1}},
		{{13.6f, 17.6f, 4.9f, 20.9f, 3, 6, 0, 8, 0, 5, 2}},
		{{19.8f, 23.8f, 5.5f, 21.5f, 2, 5, 3, 17, 0}},
		{{14.75f, 18.75f, 5.5f, 21.5f, 1, 17, 0}},
		{{1.0f, 99.0f, 1.0f, 99.0f, 2, 7, 0, 8, 0}}
	};

	// ***** ключи: индекс ключа = цвет (0 жёлтый, 1 зелёный, 2 красный, 3 синий) *****
	// {x, y, ..., z в [10]}
	public int[] num_keys = {0, 0, 1, 2, 3, 4, 0, 0};
	public float[][][] coorditates_keys = new float[8][4][11];
	public int[][] textures_keys = new int[8][4];
	public boolean[][] keys_on_off = new boolean[8][4];

	// ***** двери: 0..4 простые (1..4 нужен ключ 0..3), 10..18 круглые, 20 и больше люки *****
	public int[] num_doors = {0, 1, 1, 1, 1, 1, 1, 2};
	public int[][] type_doors = {{0}, {0}, {1}, {2}, {3}, {4}, {10}, {0, 20}};
	public int[][] direction_doors = {{0}, {0}, {0}, {0}, {0}, {0}, {0}, {0, 0}};
	public float[][][] coorditate_doors = {
		{{0f, 0f, 0f}},
		{{12.5f, 10.5f, 0f}},
		{{12.0f, 12.5f, 0f}},
		{{28.6f, 13.4f, 0f}},
		{{15.6f, 12.9f, 0f}},
		{{21.8f, 13.5f, 0f}},
		{{16.75f, 13.5f, 0f}},
		{{8.0f, 30.0f, 0f}, {8.0f, 60.0f, 0f}}
	};
	/**
	 * 0 shut .. 1 open, per door of the current level.
	 */
	public float[] offset_door = new float[10];

	// ***** лазеры: {x, y, излучатель x1, x2, y1, y2, луч x1, x2, y1, y2} *****
	public int[] num_laser = {0, 0, 2, 0, 0, 0, 0, 0};
	public float[][][] coordinates_laser = new float[8][2][10];
	public float[][] orientation_laser = new float[8][2];
	/**
	 * Row 0: frames where some laser is on (its sound); row l + 1: the frames where laser l is on.
	 */
	public int[][][] laser_rfame = new int[8][3][30];

	// ***** каменные шары: {x, y, угол качения, направление} *****
	public int[] num_stone_ball = {0, 0, 0, 0, 1, 0, 0, 0};
	public float[][][] stone_ball_x_y_ug1_ug2 = new float[8][1][4];

	// ***** патроны и аптечки: {x, y} *****
	public int[] num_patrons = {0, 1, 0, 0, 0, 0, 0, 1};
	public float[][][] coorditates_patrons = new float[8][1][2];
	public boolean[][] patrons_on_off = new boolean[8][1];
	public int[] num_meds = {0, 0, 1, 0, 1, 0, 0, 1};
	public float[][][] coorditates_meds = new float[8][1][2];
	public boolean[][] meds_on_off = new boolean[8][1];

	public float[][][] coorditates_spheresolid = new float[8][1][3];

	// ***** финиш: {x1, x2, y1, y2} *****
	public float[][] end_level_xy = {
		{0f, 0f, 0f, 0f},
		{10.5f, 14.5f, 16.5f, 18.5f},
		{10.0f, 14.0f, 18.5f, 20.5f},
		{26.6f, 30.6f, 19.4f, 21.4f},
		{13.6f, 17.6f, 18.9f, 20.9f},
		{19.8f, 23.8f, 19.5f, 21.5f},
		{14.75f, 18.75f, 19.5f, 21.5f},
		{62.0f, 88.0f, 92.0f, 98.0f}
	};

	public int delay_pelena_red = 0; // шагов игры до снятия красной пелены

	// ***** солдаты, зелёные монстры и статичные объекты: на уровнях их нет *****
	public int[] num_solder = new int[8];
	public int[] solder_steps_after_fire_const = new int[8];
	public float[] ugol_solder = new float[0];
	public boolean[] var_enabled_draw_solder = new boolean[0];
	public boolean[] var_enabled_fire_solder = new boolean[0];
	public int[] num_frame_solder = new int[0];
	public int[] status_solder = new int[0];
	public int[] status_solder_pomeha = new int[0];
	public int[] solder_steps_after_fire = new int[0];
	public int[] num_fire_solder = new int[0];
	public int[] num_green_monster = new int[8];
	public float[] ugol_green_monster = new float[0];
	public boolean[] var_enabled_draw_green_mon = new boolean[0];
	public boolean[] var_enabled_draw_laser_gun = new boolean[0];
	public boolean[] var_enabled_draw_laser_light = new boolean[2]; // также свет лазеров уровня
	public int[] num_frame_green_monster = new int[0];
	public int[] status_green_monster = new int[0];
	public int[] num_fire_green_monster = new int[0];
	public static int[] num_object00 = new int[8];
	public static float[][][] coorditates_object00 = new float[8][0][6];
	public static int[] num_shesternya = new int[8];
	public static float[][][] coorditates_shesternya = new float[8][0][4];
	public static int[] num_bed = new int[8];
	public static float[][][] coorditates_bed = new float[8][0][3];
	public static int[] num_bochka = new int[8];
	public static float[][][] coorditates_bochka = new float[8][0][2];
	public static int[] num_cube = new int[8];
	public static float[][][] coorditates_cube = new float[8][0][2];

	public Logics(Context context) {
		set_key(2, 0, 13.0f, 10.5f);
		set_key(3, 0, 27.6f, 9.4f);
		set_key(3, 1, 29.6f, 11.4f);
		set_key(4, 2, 16.6f, 7.9f);
		set_key(5, 3, 20.8f, 10.5f);

		coordinates_laser[2][0] = new float[] {10.0f, 8.5f, 10.0f, 14.0f, 4.5f, 12.5f, 10.0f, 14.0f, 4.5f, 12.5f};
		coordinates_laser[2][1] = new float[] {10.0f, 16.5f, 10.0f, 14.0f, 12.5f, 20.5f, 10.0f, 14.0f, 12.5f, 20.5f};
		for (int frame = 0; frame < 30; frame++) {
			laser_rfame[2][0][frame] = 1;
			laser_rfame[2][1 + frame % 2][frame] = 1; // лазер 0 в чётных кадрах, лазер 1 в нечётных
		}

		stone_ball_x_y_ug1_ug2[4][0] = new float[] {15.6f, 9.9f, 0f, 90f};

		coorditates_patrons[1][0] = new float[] {13.5f, 5.5f};
		coorditates_patrons[7][0] = new float[] {8.0f, 20.0f};
		coorditates_meds[2][0] = new float[] {13.0f, 9.5f};
		coorditates_meds[4][0] = new float[] {14.6f, 10.9f};
		coorditates_meds[7][0] = new float[] {8.0f, 40.0f};

		coorditates_spheresolid[5][0] = new float[] {23.3f, 16.5f, 0.5f};
		coorditates_spheresolid[6][0] = new float[] {16.75f, 9.5f, 0.5f};
	}

	private void set_key(int level, int key, float x, float y) {
		coorditates_keys[level][key][0] = x;
		coorditates_keys[level][key][1] = y;
		textures_keys[level][key] = key + 1;
	}

	private boolean near(float x, float y, float distance) {
		float dx = GLSurfaceView.xpos - x;
		float dy = GLSurfaceView.ypos - y;
		return dx * dx + dy * dy < distance * distance;
	}

	private void play_vzyatie() {
		if (Run.mask_enable_sound) {
			Run.mp3Vzyatie.start();
		}
		Run.need_draw = true;
	}

	/**
	 * Lowers health (never below 0) and shows the red veil. While the veil is shown the player
	 * takes no further hurt.
	 */
	private void hurt() {
		if (delay_pelena_red > 0) return;
		my_health = Math.max(0, my_health - damage);
		delay_pelena_red = 10;
		Run.draw_enabled_pelena_red = true;
		Run.need_draw = true;
	}

	public void vzyatie_key1(int level, int key) {
		if (near(coorditates_keys[level][key][0], coorditates_keys[level][key][1], reach)) {
			keys_on_off[level][key] = true;
			Run.draw_enabled_key[key + 1] = true;
			play_vzyatie();
		}
	}

	public void vzyatie_meds(int level, int med) {
		if (near(coorditates_meds[level][med][0], coorditates_meds[level][med][1], reach)) {
			meds_on_off[level][med] = true;
			my_health = Math.min(100, my_health + 50);
			play_vzyatie();
		}
	}

	public void vzyatie_patrons(int level, int patrons) {
		if (near(coorditates_patrons[level][patrons][0], coorditates_patrons[level][patrons][1], reach)) {
			patrons_on_off[level][patrons] = true;
			Run.my_patrons[type_of_gun_a[level] - 1] += 10;
			play_vzyatie();
		}
	}

	/**
	 * Called while the player is in the gun's visibility group.
	 */
	public void vzyatie_gun1(int level) {
		Run.max_type_gun = level;
		current_type_gun = type_of_gun_a[level];
		play_vzyatie();
	}

	public void calculate_offset_doors(int level) {
		move_doors(level, 0, 9);
	}

	public void calculate_offset_doors_krug(int level) {
		move_doors(level, 10, 19);
	}

	public void calculate_offset_doors_level7(int level) {
		move_doors(level, 20, 1000);
	}

	/**
	 * Opens the level's doors of types min_type..max_type while the player is near with the key
	 * (type % 10: 0 needs none, 1..4 need key 0..3), shuts them when the player is away, and
	 * until a door is open undoes the player's step into it.
	 */
	private void move_doors(int level, int min_type, int max_type) {
		for (int d = 0; d < num_doors[level]; d++) {
			int type = type_doors[level][d];
			if (type < min_type || type > max_type) continue;
			float x = coorditate_doors[level][d][0];
			float y = coorditate_doors[level][d][1];
			int key = type % 10;
			boolean opens = near(x, y, reach_door) && (key == 0 || keys_on_off[level][key - 1]);
			if (opens && offset_door[d] == 0 && Run.mask_enable_sound) {
				Run.mp3Door.start();
			}
			offset_door[d] += (opens ? 1 : -1) * GLSurfaceView.elapsed / 1000f; // за секунду
			offset_door[d] = Math.max(0f, Math.min(1f, offset_door[d]));
			if (offset_door[d] < 1f && in_door(level, d, GLSurfaceView.xpos, GLSurfaceView.ypos)
					&& !in_door(level, d, GLSurfaceView.old_xpos, GLSurfaceView.old_ypos)) {
				GLSurfaceView.xpos = GLSurfaceView.old_xpos;
				GLSurfaceView.ypos = GLSurfaceView.old_ypos;
			}
		}
	}

	/**
	 * The shut door's box: one unit wide across its direction, widened by the player's body.
	 */
	private boolean in_door(int level, int d, float x, float y) {
		float along = x - coorditate_doors[level][d][0];
		float across = y - coorditate_doors[level][d][1];
		if (direction_doors[level][d] == 1) {
			along = y - coorditate_doors[level][d][1];
			across = x - coorditate_doors[level][d][0];
		}
		return Math.abs(along) < 0.5f && Math.abs(across) < 0.3f;
	}

	public void enable_draw_laser(int level, int laser) {
		float[] l = coordinates_laser[level][laser];
		var_enabled_draw_laser_light[laser] = GLSurfaceView.xpos > l[6] && GLSurfaceView.xpos < l[7]
				&& GLSurfaceView.ypos > l[8] && GLSurfaceView.ypos < l[9];
	}

	/**
	 * Hurts a player standing in the beam, which runs from the emitter along its orientation
	 * (0 degrees is +x), while the frame is one of the laser's on frames.
	 */
	public void kill_laser(int level, int laser, int frame) {
		float[] l = coordinates_laser[level][laser];
		double angle = Math.toRadians(orientation_laser[level][laser]);
		float dx = GLSurfaceView.xpos - l[0];
		float dy = GLSurfaceView.ypos - l[1];
		double from_beam = Math.abs(dy * Math.cos(angle) - dx * Math.sin(angle));
		if (laser_rfame[level][laser + 1][frame] == 1 && from_beam < 0.3
				&& GLSurfaceView.xpos > l[6] && GLSurfaceView.xpos < l[7]
				&& GLSurfaceView.ypos > l[8] && GLSurfaceView.ypos < l[9]) {
			hurt();
		}
	}

	/**
	 * Rolls the ball along its heading by the elapsed time, turns it back where its front would
	 * enter a wall of the height map, and hurts the player it touches.
	 */
	public void increment_frame_stone_ball(int level, int ball, long elapsed) {
		float[] b = stone_ball_x_y_ug1_ug2[level][ball];
		float step = speed_stone_ball * elapsed / 1000f;
		double heading = Math.toRadians(b[3]);
		float x = b[0] + (float) Math.sin(heading) * step;
		float y = b[1] + (float) Math.cos(heading) * step;
		int front_x = Math.round((x + (float) Math.sin(heading) * radius_stone_ball) * 5);
		int front_y = Math.round((y + (float) Math.cos(heading) * radius_stone_ball) * 5);
		if (GLSurfaceView.high_level[front_x][front_y] >= 200) {
			b[3] = (b[3] + 180f) % 360f;
		} else {
			b[0] = x;
			b[1] = y;
			b[2] = (b[2] + (float) Math.toDegrees(step / radius_stone_ball)) % 360f;
		}
		if (near(b[0], b[1], radius_stone_ball + 0.3f)) {
			hurt();
		}
	}
}
