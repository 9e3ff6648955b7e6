/*
 * Runs a 3D maze game inside a GL view that also acts as its own renderer. On the UI thread,
 * onTouchEvent turns pointer positions into static button flags, walk offsets and look deltas,
 * using rectangles laid out on an 800x480 screen and scaled to the real size. On the GL thread,
 * onDrawFrame updates the light and camera, then test_all_conditions reads those flags and drives
 * the status_vision state machine (menu, level select, rating window, play, pause, save, failed,
 * complete) and moves the player over the high_level height grid. After that, draw_all renders the
 * menu or the visible level pieces. level_reloaded must run after num_level changes so that meshes
 * and textures are loaded and per-level state is reset; dx2_accum and dy2_accum are updated under
 * the class lock because both threads change them.
 */
package ua.org.allevio.v1510.maze3d;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import ua.org.allevio.v1510.maze3d.common.RawResourceReader;

/**
 * Implements Renderer, so onSurfaceCreated, onSurfaceChanged and onDrawFrame are this class's own
 * methods. Much of its state is public static so that Run and other classes can read the camera,
 * matrices and button flags.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView implements android.opengl.GLSurfaceView.Renderer {

	    /**
	     * Anchor of the finger in the lower-right look area. Each MOVE event takes the delta from
	     * here and then overwrites it, so turning adds up step by step rather than being measured
	     * from the first touch.
	     */
	    private float start_poind_x_right_field, start_poind_y_right_field;
	    /**
	     * Milliseconds since the previous tick. In the menu this is wall-clock time since
	     * startTime; during a level it is elapsedRealtime since startTime_a, and it feeds the
	     * laser, shot and stone-ball timers in the same frame.
	     */
	    public static long elapsed;

	    /**
	     * Level 7 is the last level: next_key is ignored there, Run.open_levels never grows past
	     * it, and only that level is loaded and drawn as 20 separate parts.
	     */
	    public static final int max_level = 7; //текущий максимальный уровень в игре
	    /**
	     * Height-grid cells per world unit: a coordinate maps to index pos*5, so 1.5 falls in cell
	     * 7 by truncation or cell 8 by Math.round.
	     */
	    private static final int LEV = 5;

	    private final float cube_heigh = 0.288f;

	    private int enable_change_off = 0;
	    private boolean laser01_load_done = false;
	    private boolean laser02_load_done = false;
	    private boolean medbox01_load_done = false;
	    private boolean bochka01_load_done = false;
	    private boolean shesternya01_load_done = false;
	    private boolean cube01_load_done = false;
	    private boolean gem01_load_done = false;
	    private boolean key01_load_done = false;
	    private boolean spheresolid01_load_done = false;
	    private boolean door01_load_done = false;
	    private boolean door01_krug_load_done = false;
	    private boolean stoneball01_load_done = false;
	    private boolean marker_fire = false; //хранит признак начала исполнения огня, для исключения множественного огня
	    private boolean enable_sound_laser = false;
	    /**
	     * With 5 cells per unit, 505 cells cover just over 100 units. calculate_coord also reads
	     * index (int)(5*pos)+1, so x and y must stay below 100.8 to remain in range.
	     */
	    public static final int max_size_matrix_dead_zone = 505; //размер матрицы высот игрового поля
	    /**
	     * Ground height per cell in thousandths of a unit: calculate_coord divides by 1000f and
	     * test_dead_zone compares it with zpos*1000. A value of 288 therefore means 0.288 units.
	     */
	    public static short[][] high_level = new short[max_size_matrix_dead_zone][max_size_matrix_dead_zone];
	    private int current_stone_ball = 0;
	    private int current_solder = 0;
	    private int current_laser = 0;
	    /**
	     * Current step, 0 to 29, in each laser's on/off pattern in logics.laser_rfame.
	     * test_all_conditions advances it once per 2000 ms and wraps it at 30.
	     */
	    private int current_frame_laser = 0;

	    private float offset_door = 0.05f;

	    private View2dSurface surf;
	    private Canvas c;
	    private int delay_for_frame = 0;
	    private int delay_for_frame_stone_ball = 0;
	    /**
	     * Surface size in pixels and the approximate screen dpi. l_str is set equal to density_dpi
	     * and serves as the side of the left walk pad, so the pad is about one inch on any screen.
	     */
	    public static int win_width, win_height, win_width_old, win_height_old, density_dpi, l_str;
	    private int filter;

	    private Context context;
	    public static float old_xpos, old_ypos, old_zpos;

	    private Laser01 laser01;
	    private Laser02 laser02;
	    private Key01 key01;
	    private SphereSolid01 spheresolid01;
	    private Door01 door01;
	    private DoorKrug01 doorkrug01;

	    private Logics logics;
	    private Level01 level01;
	    private SkyBox01 skybox01;
	    private LevelMenu levelmenu;
	    private SkyBoxMenu skyboxmenu;
	    private Stoneball01 stoneball01;

	    /**
	     * Look rotation that has built up from right-field drags and has not yet been applied. The
	     * touch thread adds to it; calculate_coord applies half of it per frame and keeps the
	     * other half.
	     */
	    public static float dx2_accum = 0.0f, dy2_accum = 0.0f;
	    /**
	     * dx and dy hold the latest look-drag delta; dxx and dyy hold the walk-pad offset in
	     * pixels, copied into Run.dxx2 and Run.dyy2 for movement.
	     */
	    public static float dx, dy, dxx, dyy;
	    /**
	     * startTime drives the 500 ms menu tick, startTime_a the per-frame game elapsed time, and
	     * startTime_b the movement step in calculate_coord. All three are reset in
	     * onSurfaceCreated.
	     */
	    private long startTime, startTime_a;
	    private long startTime_b;
	    /**
	     * delay_fire counts milliseconds since the last shot or dry fire, and it re-arms the
	     * weapon after 300 or 500 ms. delay_frame_laser counts toward the next laser pattern step.
	     */
	    private long delay_fire, delay_frame_laser, delay_weapon_select;

	    /**
	     * Player foot position. z is up (the camera up vector is +z), and x and y move over the
	     * height grid.
	     */
	    public static float xpos = 1.5f, ypos = 1.5f, zpos = 0.0f; // начальное положение игрока и направление взгляда
	    public static float walkbias = 0.0f;
	    public static float lookupdown = 0.0f;
	    public static float eyeX = 1.5f, eyeY = 0.5f, eyeZ = 0.5f;
	    public static float lookX = 1.5f, lookY = 2.5f, lookZ = 0.5f;
	    /**
	     * The view matrix is rebuilt by set_camera, and the projection matrix by onSurfaceChanged.
	     * Both are static so the mesh classes can read them when drawing.
	     */
	    public static float[] mViewMatrix = new float[16];
	    public static float[] mProjectionMatrix = new float[16];
	    public static float zrot;
	    /**
	     * The light sits at the origin of its own model matrix. set_light moves it into world
	     * space and then into eye space for the shaders.
	     */
	    public static final float[] mLightPosInModelSpace = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
	    public static final float[] mLightPosInWorldSpace = new float[4];
	    public static final float[] mLightPosInEyeSpace = new float[4];
	    /**
	     * onTouchEvent sets these flags and test_all_conditions clears them when it acts on them.
	     * onTouchEvent never clears fire or key_ok, so they stay set until test_all_conditions
	     * handles them.
	     */
	    public static boolean fire = false, pause_key = false, key_ok = false, save_key = false, menu_key = false, restart_key = false, next_key = false;
	    public static boolean main_menu_play_key = false, main_menu_exit_key = false, main_menu_rate_key = false, main_menu_sound_key = false;
	    public static boolean main_menu_music_key = false, main_menu_settings = false;
	    public static boolean rate_win_rate = false, rate_win_later = false, select_levels_back_key = false;
	    /**
	     * Has one flag per level-select tile, but onTouchEvent only hit-tests indexes 0 to 6.
	     */
	    public static boolean[] select_level_key = new boolean[21];
	    /**
	     * States 1 and 4 are pop-up animations that change to 2 and 5 once Run.vsplyvanie reaches
	     * 99. Pause (3) and save (6) go back to 0 through their procedures.
	     */
	    public static int status_vision = 0;// 0-игра, 1-поражение (появление окна), 2-поражение, 3-пауза, 4-завершение уровня (появление окна), 5-уровень завершён, 6-сохранение
	    // инициализация полета выстрела для данного уровня
	    public static byte num_polet_fire = 0;
	    /**
	     * Parallel arrays with one slot per shot. The write index is num_polet_fire minus one, and
	     * it starts over at 0 once all 50 slots have been used.
	     */
	    public static byte[] type_polet_fire = new byte[50]; //храним значение типа выстрела
	    public static float[] x_begin_fire = new float[50]; //начальные координаты х,у
	    public static float[] y_begin_fire = new float[50];
	    public static float[] z_begin_fire = new float[50];
	    public static float[] heading_fire = new float[50];
	    public static float[] lookupdown_fire = new float[50];
	    public static float[] l_fire = new float[50];

	    /**
	     * Degrees-to-radians factor (pi/180). heading and lookupdown are kept in degrees.
	     */
	    private final float piover180 = 0.0174532925f;
	    /**
	     * heading is the compass angle in degrees, kept in [0, 360). At 0 the view looks along +y,
	     * because x uses sin and y uses cos.
	     */
	    private float heading, walkbiasangle = 0.0f;
	    private float rtri;

	    private float z_print;

	    private float test_dx = 0.04f;

	    /**
	     * The up vector is +z, which matches the height grid and the zpos vertical axis.
	     */
	    final float upX = 0.0f;
	    final float upY = 0.0f;
	    final float upZ = 1.0f;
	    private int temp_frame_solder = 0;
	    private boolean has_down_right_field = false;
	    /**
	     * polet is true while the player drops faster than the ground under them, and speed_polet
	     * is the downward speed gathered by gravity during that fall.
	     */
	    private boolean polet = false;
	    private float speed_polet = 0f;
	    public static boolean select_levels = false; //признак отрисовки или не отрисовки выбора уровней
	    public static boolean rate_win = false; //признак отрисовки или не отрисовки окна рейтинга
	    /**
	     * 0 means the menu screens; 1 to max_level select a playable level and also index the
	     * per-level tables in Logics and Base01Rooms.
	     */
	    public static int num_level = 0;

	    private float[] mLightModelMatrix = new float[16];

		/**
		 * Builds every mesh and helper object at the start. Their GL textures are loaded later,
		 * from onSurfaceCreated, because those calls need the renderer's current GL context.
		 */
		public GLSurfaceView(Context context) {
			super(context);
			requestFocus();
			setFocusableInTouchMode(true);
			this.context = context;
			laser01 = new Laser01(this.context);
			laser02 = new Laser02(this.context);
			key01 = new Key01(this.context);
			spheresolid01 = new SphereSolid01(this.context);
			door01 = new Door01(this.context);
			doorkrug01 = new DoorKrug01(this.context);
			logics = new Logics(this.context);
			level01 = new Level01(this.context);
			skybox01 = new SkyBox01(this.context);
			levelmenu = new LevelMenu(this.context);
			skyboxmenu = new SkyBoxMenu(this.context);
			stoneball01 = new Stoneball01(this.context);

			surf = new View2dSurface(this.context);
			c = new Canvas();
		}

		/**
		 * Runs each time a new GL context is made, so every texture is loaded again and the game
		 * always goes back to the main menu (num_level 0) with fresh timers.
		 */
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			startTime = System.currentTimeMillis();
			startTime_a = SystemClock.elapsedRealtime();
			startTime_b = SystemClock.elapsedRealtime();
			// Очистить экран контекста заданным RGBA цветом
			GLES20.glClearColor(0, 0, 0, 0f);  //закрашивание экрана

			// Отсечение нелицевых граней
			GLES20.glEnable(GLES20.GL_CULL_FACE);

			// Разрешает тест глубины
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);

			// Asks for the best mipmap generation quality; this only affects textures for which
			// mipmaps are generated.
			GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);

			laser01_load_done = false;
			laser02_load_done = false;
			medbox01_load_done = false;
			cube01_load_done = false;
			gem01_load_done = false;
			key01_load_done = false;
			spheresolid01_load_done = false;
			door01_load_done = false;
			door01_krug_load_done = false;
			stoneball01_load_done = false;

			marker_fire = false; //инициализация стрельбы
			current_solder = 0;
			select_levels = false;
			num_level = 0;

			offset_door = 0.05f;

			// Texture names from an earlier context are not valid in a new one, so the menu, level
			// and object textures are loaded again here before anything is drawn.
			level01.loadGLTexture_level();
			skybox01.loadGLTexture_SkyBox();

			levelmenu.loadGLTexture_level();
			skyboxmenu.loadGLTexture_SkyBox();

			key01.loadGLTexture();
			spheresolid01.loadGLTexture();
			door01.loadGLTexture();
			doorkrug01.loadGLTexture();
	    	// With num_level 0, this loads the menu skybox and menu level and puts the camera at
	    	// the menu start pose.
	    	level_reloaded();

			// Builds the first view matrix so set_light has a valid matrix on the first frame.
			set_camera();
		}

		/**
		 * Per-frame order: clear buffers, place the light, place the camera, handle input and game
		 * logic (which may move the player and rebuild the camera), then draw. Because the logic
		 * runs before drawing, a press or move made since the last frame shows up in this frame.
		 */
		@Override
		public void onDrawFrame(GL10 gl) {
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

			//обновление позиции источника света
		    set_light();

		    //обновление позиции камеры
			set_camera();

	        test_all_conditions();
	        GLES20.glCullFace(GLES20.GL_BACK);
			draw_all(true);
		}

		/**
		 * Called on surface creation and on each resize. It stores the size for touch hit-testing
		 * and rebuilds the projection.
		 */
		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// Гарантировать положительное значение
			if (height == 0) height = 1;

			// Saved statically so that onTouchEvent, on the UI thread, can scale its 800x480
			// layout rectangles to the real surface.
			win_height = height;
			win_width = width;

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// density is a multiple of 160 dpi, so for example density 2.0 gives 320, which is
			// about the screen's dots per inch.
			density_dpi = (int) (metrics.density * 160f);
	        l_str = density_dpi;
			// Установить новый вьюпорт
			GLES20.glViewport(0, 0, width, height);
			// Расчет соотношения сторон
			float ratio = (float)width/(float)height;

		    // The near plane has a half-height of 0.05 at a distance of 0.1, so the vertical field
		    // of view is 2*atan(0.5), about 53 degrees. For example, at 800x480 the ratio is 1.667
		    // and left is -0.083.
		    final float left = -ratio * 0.05f;
		    final float right = ratio * 0.05f;
		    final float bottom = -1.0f * 0.05f;
		    final float top =1.0f * 0.05f;

		    final float near = 0.1f;

		    final float far = 200.0f;

	    	// Objects nearer than 0.1 or farther than 200 units are clipped.
	    	Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near, far);
		}

		/**
		 * Each call works out the button flags again from the pointers in this event only. Hit
		 * tests run on DOWN, POINTER_DOWN and MOVE; UP events only stop movement. Every test uses
		 * strict inequalities, so a touch exactly on a rectangle edge misses.
		 */
		@Override
	    public boolean onTouchEvent(MotionEvent event) {
	    	 // The pointer coordinates are copied into fixed 10-element arrays. Most buttons are
	    	 // cleared here (pause_key through the level tiles) so that a flag stays true only
	    	 // while a finger is still inside its rectangle in the latest event.
	    	 float x[] = new float[10]; //координаты возможных нажатий
	    	 float y[] = new float[10];
	    	  //обнуляем все кнопки
		     pause_key = false;
		     save_key = false;
		     menu_key = false;
		     restart_key = false;
		     next_key = false;
		     main_menu_play_key = false;
		     main_menu_exit_key = false;
		     main_menu_rate_key = false;
		     main_menu_sound_key = false;
		     main_menu_music_key = false;
		     rate_win_rate = false;
		     rate_win_later = false;
		     select_levels_back_key = false;
		     for (int i= 0; i<21; i++) {
		    	 select_level_key[i] = false;
		     }
		     // Every active pointer is tested against every rectangle, so two fingers can press
		     // two buttons in the same event.
		     int point_count = event.getPointerCount();
		     //multitouch pointer count
	    	 for ( int i = 0; i < point_count; i ++ ) {
	    		 x[i] = event.getX(i);
	    		 y[i] = event.getY(i);
	    	 }
	    	 // The masked action drops the pointer index bits, so POINTER_DOWN and POINTER_UP
	    	 // compare correctly for any finger.
	    	 int actionCode = event.getActionMasked();

		     boolean handled = true;
		     if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_DOWN || actionCode == MotionEvent.ACTION_MOVE) {

		    	 //проверка на нажатие кнопки на картинке с баннером
		    	 if (Run.mode_load_banner == 4) {

		        	// The banner is a square 460/480 of the height, centred horizontally and
		        	// 10/480 from the top. Its close box is the top-right eighth. For example, at
		        	// 800x480 the banner spans x 170 to 630, and the close box spans x 573 to 630
		        	// and y 10 to 67.
		        	int y1_exit = (win_height  * 10) / 480;
		            int razmer_banner = (win_height  * 460) / 480;
		            int height_window_bannere = razmer_banner;
		            int width_window_banner = razmer_banner;
		            int x1_banner = (win_width - width_window_banner) / 2;
		            int y2_exit = y1_exit + height_window_bannere / 8;
		            int x2_exit = x1_banner + width_window_banner;
		            int x1_exit = x2_exit - width_window_banner / 8;
		            for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1_exit && x[i] < x2_exit &&
			    				y[i] > y1_exit && y[i] < y2_exit ) {
			    			Run.mode_load_banner = 3;
			    			Run.need_draw = true;
			    		}
			    	}
		            //проверка на нажатие второй кнопки на картинке с баннером
		            int precent_second_button_x1 = 270;
		            // The second banner button lies between 270/800 and 550/800 of the banner
		            // width, and in the bottom 180/800 of its height. At 800x480 this gives x 325
		            // to 486 and y 366 to 470; a hit also sets Run.need_full_banner.
		            int precent_second_button_x2 = 550;
		            int x1_full_scrin = x1_banner + (width_window_banner * precent_second_button_x1) / 800;
		            int x2_full_scrin = x1_banner + (width_window_banner * precent_second_button_x2) / 800;
		            int y_2_full_scrin = y1_exit + height_window_bannere;
		            int y_1_full_scrin = y1_exit + (height_window_bannere * 620) / 800;
		            for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1_full_scrin && x[i] < x2_full_scrin &&
			    				y[i] > y_1_full_scrin && y[i] < y_2_full_scrin ) {
			    			Run.mode_load_banner = 3;
			    			Run.need_draw = true;
			    			Run.need_full_banner = true;
			    		}
			    	}

		        } else
		    	 if (num_level == 0 && !select_levels) {
		    		 //main menu
		    		//music
		    		int x1_exit = (win_width  * 620) / 800;
		            // The main-menu buttons are only tested when no banner is shown. Each
		            // rectangle is given in 800x480 units and scaled with integer maths; for
		            // example, on a 1280-pixel-wide screen the music button starts at 1280*620/800
		            // = 992.
		            int y1_exit = (win_height  * 392) / 480;
		            int x2_exit = (win_width  * 700) / 800;
		            int y2_exit = (win_height  * 472) / 480;
		            for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1_exit && x[i] < x2_exit &&
			    				y[i] > y1_exit && y[i] < y2_exit ) {
			    			main_menu_music_key = true;
			    		}
			    	}
		    		//rate
		    		x1_exit = (win_width  * 497) / 800;
		            y1_exit = (win_height  * 372) / 480;
		            x2_exit = (win_width  * 597) / 800;
		            y2_exit = (win_height  * 472) / 480;
		            for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1_exit && x[i] < x2_exit &&
			    				y[i] > y1_exit && y[i] < y2_exit ) {
			    			main_menu_rate_key = true;
			    		}
			    	}
		    		//sound
		    		x1_exit = (win_width  * 100) / 800;
		            y1_exit = (win_height  * 392) / 480;
		            x2_exit = (win_width  * 180) / 800;
		            y2_exit = (win_height  * 472) / 480;
		            for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1_exit && x[i] < x2_exit &&
			    				y[i] > y1_exit && y[i] < y2_exit ) {
			    			main_menu_sound_key = true;
			    		}
			    	}
		    		//settings
		    		x1_exit = (win_width  * 211) / 800;
		            y1_exit = (win_height  * 372) / 480;
		            x2_exit = (win_width  * 310) / 800;
		            y2_exit = (win_height  * 472) / 480;
		            for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1_exit && x[i] < x2_exit &&
			    				y[i] > y1_exit && y[i] < y2_exit ) {
			    			main_menu_settings = true;
			    		}
			    	}
		    		//	play
		    		x1_exit = (win_width  * 340) / 800;
		            y1_exit = (win_height  * 342) / 480;
		            x2_exit = (win_width  * 468) / 800;
		            y2_exit = (win_height  * 470) / 480;
		            for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1_exit && x[i] < x2_exit &&
			    				y[i] > y1_exit && y[i] < y2_exit ) {
			    			main_menu_play_key = true;
			    		}
			    	}
		    		//	exit
		    		x1_exit = (win_width  * 710) / 800;
		            y1_exit = (win_height  * 10) / 480;
		            x2_exit = (win_width  * 790) / 800;
		            y2_exit = (win_height  * 90) / 480;
		            for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1_exit && x[i] < x2_exit &&
			    				y[i] > y1_exit && y[i] < y2_exit ) {
			    			main_menu_exit_key = true;
			    		}
			    	}
		    	}
		    	//кнопки окна рейтинга
		    	if (num_level == 0 && select_levels && rate_win) {
		    		// Rating window: RATE and LATER share one vertical band, with RATE on the left
		    		// and LATER on the right. These checks and the level-select ones below are
		    		// separate ifs, not part of the banner else-chain, so they also run while a
		    		// banner is up.
		    		int x1_exit = (win_width  * 125) / 800;
		            int y1_exit = (win_height  * 340) / 480;
		            int x2_exit = (win_width  * 345) / 800;
		            int y2_exit = (win_height  * 440) / 480;
		            for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1_exit && x[i] < x2_exit &&
			    				y[i] > y1_exit && y[i] < y2_exit ) {
			    			rate_win_rate = true;
			    		}
			    	}
		    		x1_exit = (win_width  * 458) / 800;
		            x2_exit = (win_width  * 680) / 800;
		            for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1_exit && x[i] < x2_exit &&
			    				y[i] > y1_exit && y[i] < y2_exit ) {
			    			rate_win_later = true;
			    		}
			    	}
		    	}
		    	//кнопки окна выбора уровней
		    	if (num_level == 0 && select_levels && !rate_win) {
		    		// The back button is in the bottom-right corner of the level-select screen.
		    		int x1_exit = (win_width  * 708) / 800;
		            int y1_exit = (win_height  * 405) / 480;
		            int x2_exit = (win_width  * 790) / 800;
		            int y2_exit = (win_height  * 470) / 480;
		            for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1_exit && x[i] < x2_exit &&
			    				y[i] > y1_exit && y[i] < y2_exit ) {
			    			select_levels_back_key = true;
			    		}
			    	}
		    		//выбор уровней при нажатии

		    		int x1_0_00 = (win_width  * 35) / 800;
		    		// The level tiles form two rows: four tiles starting at x 35/800, and three
		    		// tiles starting at x 130/800. Each tile is 160x115 with a gap of 30. At
		    		// 800x480 the first row covers x 35-195, 225-385, 415-575 and 605-765 at y
		    		// 70-185, and the second row covers 130-290, 320-480 and 510-670 at y 215-330.
		    		int x2_lvl = (win_width  * 130) / 800;
		    		int y1_0_00 = (win_height  * 70) / 480;
		    		int razmerx_0_00 = (win_width  * 160) / 800;
		    		int razmery_0_00 = (win_height  * 115) / 480;
		    		int zazorx_0_00 = (win_width  * 30) / 800;
		    		int zazory_0_00 = (win_height  * 30) / 480;
		    		for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1_0_00 && x[i] < x1_0_00 + razmerx_0_00&&
			    				y[i] > y1_0_00 && y[i] < y1_0_00 + razmery_0_00 ) {
			    			select_level_key[0] = true;
			    		}
			    		if (x[i] > x1_0_00 + razmerx_0_00 + zazorx_0_00 && x[i] < x1_0_00 + razmerx_0_00 + zazorx_0_00 + razmerx_0_00&&
			    				y[i] > y1_0_00 && y[i] < y1_0_00 + razmery_0_00 ) {
			    			select_level_key[1] = true;
			    		}
			    		if (x[i] > x1_0_00 + (razmerx_0_00 + zazorx_0_00) * 2 && x[i] < x1_0_00 + (razmerx_0_00 + zazorx_0_00) * 2 + razmerx_0_00&&
			    				y[i] > y1_0_00 && y[i] < y1_0_00 + razmery_0_00 ) {
			    			select_level_key[2] = true;
			    		}
			    		if (x[i] > x1_0_00 + (razmerx_0_00 + zazorx_0_00) * 3 && x[i] < x1_0_00 + (razmerx_0_00 + zazorx_0_00) * 3 + razmerx_0_00&&
			    				y[i] > y1_0_00 && y[i] < y1_0_00 + razmery_0_00 ) {
			    			select_level_key[3] = true;
			    		}
			    		if (x[i] > x2_lvl && x[i] < x2_lvl + razmerx_0_00&&
			    				y[i] > y1_0_00 + razmery_0_00 + zazory_0_00 && y[i] < y1_0_00 + razmery_0_00 + zazory_0_00 + razmery_0_00 ) {
			    			select_level_key[4] = true;
			    		}
			    		if (x[i] > x2_lvl + razmerx_0_00 + zazorx_0_00 && x[i] < x2_lvl + razmerx_0_00 + zazorx_0_00 + razmerx_0_00&&
			    				y[i] > y1_0_00 + razmery_0_00 + zazory_0_00 && y[i] < y1_0_00 + razmery_0_00 + zazory_0_00 + razmery_0_00 ) {
			    			select_level_key[5] = true;
			    		}
			    		if (x[i] > x2_lvl + (razmerx_0_00 + zazorx_0_00) * 2 && x[i] < x2_lvl + (razmerx_0_00 + zazorx_0_00) * 2 + razmerx_0_00&&
			    				y[i] > y1_0_00 + razmery_0_00 + zazory_0_00 && y[i] < y1_0_00 + razmery_0_00 + zazory_0_00 + razmery_0_00 ) {
			    			select_level_key[6] = true;
			    		}
		    		}

		    	}
		    	// In-level dialogs. Each state only tests the buttons of the dialog that state
		    	// shows.
		    	if (num_level > 0) {
		    		//окно сохранения
			    	if (status_vision == 6) {
				    	// The OK button of the save dialog is a centred rectangle. It sets key_ok,
				    	// which status_vision6_procedure clears.
				    	int x1 = (win_width * 337) / 800;
						int x2 = (win_width * 462) / 800;
						int y1 = (win_height * 300) / 480;
						int y2 = (win_height * 400) / 480;
						for (int i=0; i < point_count; i++) {
							if (x[i] > x1 && x[i] < x2 &&
									y[i] > y1 && y[i] < y2 ) {
								key_ok = true;
							}
						}
					}
			    	 // Pause and failed dialogs have two round buttons of diameter 100/480 of the
			    	 // height, placed either side of the centre with a 40/800 gap. At 800x480,
			    	 // menu covers x 280-380 and restart covers 420-520, both at y 340-440.
			    	 if (status_vision == 2 || status_vision == 3) {
						 int y1 = (win_height * 340) / 480;
				    	 int y2 = (win_height * 440) / 480;
				    	 int diametr = y2 - y1;
				    	 int zazor = (win_width * 40) / 800;
				    	 int seredina = (win_width * 400) / 800;
				    	 int x1 = seredina - zazor / 2 - diametr;
				    	 int x2 = x1 + diametr;
						 for (int i=0; i < point_count; i++) {
				    		if (x[i] > x1 && x[i] < x2 &&
				    				y[i] > y1 && y[i] < y2 ) {
				    			menu_key = true;
				    		}
				    	 }
				    	 x1 = x2 + zazor;
				    	 x2 = x1 + diametr;
				    	 for (int i=0; i < point_count; i++) {
				    		if (x[i] > x1 && x[i] < x2 &&
				    				y[i] > y1 && y[i] < y2 ) {
				    			restart_key = true;
				    		}
				    	 }
					 }
					 // The level-complete dialog has three buttons centred as a group. At 800x480,
					 // menu covers x 210-310, restart 350-450 and next 490-590.
					 if (status_vision == 5) {
						 int y1 = (win_height * 340) / 480;
				    	 int y2 = (win_height * 440) / 480;
				    	 int diametr = y2 - y1;
				    	 int zazor = (win_width * 40) / 800;
				    	 int seredina = (win_width * 400) / 800;
				    	 int x1 = seredina - zazor - diametr - diametr / 2;
				    	 int x2 = x1 + diametr;
						 for (int i=0; i < point_count; i++) {
				    		if (x[i] > x1 && x[i] < x2 &&
				    				y[i] > y1 && y[i] < y2 ) {
				    			menu_key = true;
				    		}
				    	 }
				    	 x1 = x2 + zazor;
				    	 x2 = x1 + diametr;
				    	 for (int i=0; i < point_count; i++) {
				    		if (x[i] > x1 && x[i] < x2 &&
				    				y[i] > y1 && y[i] < y2 ) {
				    			restart_key = true;
				    		}
				    	 }
				    	 x1 = x2 + zazor;
				    	 x2 = x1 + diametr;
				    	 for (int i=0; i < point_count; i++) {
				    		if (x[i] > x1 && x[i] < x2 &&
				    				y[i] > y1 && y[i] < y2 ) {
				    			next_key = true;
				    		}
				    	 }
					 }
		    	}
		     }

			//Обработка нажатий клавиш на игровом поле
		     if ((actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_DOWN || actionCode == MotionEvent.ACTION_MOVE) && status_vision == 0 && num_level > 0) {
		    	 // The fire button rectangle comes from Run's layout position and size in 800x480
		    	 // units, padded 10 before and 20 past the button on each axis, then scaled to the
		    	 // surface.
		    	 int x1 = (Run.x_left_fire_but_pixel - 10) * win_width / 800;
		    	 int y1 = (Run.y_top_fire_but_pixel - 10) * win_height / 480;
				 int x2 = (Run.x_left_fire_but_pixel + Run.size_fire_but_pixel + 20) * win_width / 800;
				 int y2 = (Run.y_top_fire_but_pixel + Run.size_fire_but_pixel + 20) * win_height / 480;
				 for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1 && x[i] < x2 &&
			    				y[i] > y1 && y[i] < y2 ) {
			    			fire = true;
			    		}
		    	 }
			}
		     // The pause area is the top-left 75x75 layout square, and the save area is the
		     // top-right one. Both are tested only during play (status 0).
		     if ((actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_DOWN || actionCode == MotionEvent.ACTION_MOVE) && status_vision == 0 && num_level > 0) {
		    	 	//пауза
		    	 	int x1 = (win_width  * 1) / 800;
		    	 	int y1 = (win_height  * 1) / 480;
		        	int x2 = (win_width  * 75) / 800;
		        	int y2 = (win_height  * 75) / 480;
				 for (int i=0; i < point_count; i++) {
			    		if (x[i] > x1 && x[i] < x2 &&
			    				y[i] > y1 && y[i] < y2 ) {
			    			pause_key = true;
						}
			}
			//сохранить
				    	x1 = (win_width  * 706) / 800;
				    	y1 = (win_height  * 1) / 480;
				    	x2 = (win_width  * 795) / 800;
				    	y2 = (win_height  * 75) / 480;
				    	for (int i=0; i < point_count; i++) {
				    		if (x[i] > x1 && x[i] < x2 &&
				    				y[i] > y1 && y[i] < y2 ) {
				    			save_key = true;
							}
						}
					//меню лого
				    int menu_x1 = (win_width  * 656) / 800;
				    int menu_y1 = (win_height  * 1) / 480;
				    int menu_x2 = (win_width  * 800) / 800;
				    int menu_y2 = (win_height  * 75) / 480;
				    	for (int i=0; i < point_count; i++) {
				    		if (x[i] > menu_x1 && x[i] < menu_x2 &&
				    				y[i] > menu_y1 && y[i] < menu_y2 ) {
				    		}
				    	}
		     }
		     // Walk pad. Walking is zeroed first, so it stops unless some pointer is in the left
		     // half below the top 80/480 band. If several fingers are there, the last one
		     // processed sets the values.
		     if ((actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_DOWN || actionCode == MotionEvent.ACTION_MOVE) && status_vision == 0 && num_level > 0) {
			     	dyy = 0;
			     	dxx = 0;
			     	Run.dyy2 = 0;
			     	Run.dxx2 = 0;

				    int size_control = l_str;

					//об.поле с левой стороны по вертикали
				     int top_y = (win_height  * 80) / 480;
					//об.поле с левой стороны по горизонтали
				     int right_x = (win_width * 400) / 800;

					for (int i=0; i < point_count; i++) {
						if (y[i] > top_y && x[i] < right_x) {	//слева но не вверху
							// Vertical offset is measured from a point l_str/2 above the bottom
							// edge, and is positive when the finger is above it. For example, with
							// height 480 and l_str 320, y=400 gives -80 (backward), y=200 gives
							// 120, and any y at or above 160 is fixed at +160 (full forward).
							if (y[i] > win_height - size_control) {
								dyy = win_height - size_control / 2 - y[i];
							}
							if (y[i] <= win_height - size_control) {
								dyy = size_control / 2f;
							}
							Run.dyy2 = dyy;

							// The horizontal offset is negative in the left half of the pad and
							// fixed at +l_str/2 when x is l_str or more. For example, with l_str
							// 320, x=100 gives -60 (strafe left), and x=500 gives +160.
							if (x[i] < size_control) {
								dxx = x[i] - size_control / 2f;
							}

							if (x[i] >= size_control) {
								dxx = size_control / 2f;
							}
							Run.dxx2 = dxx;
						}
					}
			     }
		    	 //поворот камеры движением пальца по правому нижнему полю
			     if ((actionCode == MotionEvent.ACTION_MOVE) && status_vision == 0 && num_level > 0) {
				     // Look area: the lower-right quadrant, on MOVE events only. Exactly one
				     // finger in it turns the view. With two or more fingers there, neither branch
				     // runs and nothing changes.
				     int point_count_type_right = 0;//количество точек в диапазоне
				     int x1 = (win_width  * 400) / 800;
				     int x2 = (win_width  * 800) / 800;
				     int y1 = (win_height  * 240) / 480;
				     int y2 = (win_height  * 480) / 480;
				     for (int i=0; i < point_count; i++) {
				    		if (x[i] > x1 && x[i] < x2 &&
				    				y[i] > y1 && y[i] < y2 ) {
				    			point_count_type_right++;
				    		}
			    	 }
				     // No finger in the look area: forget the anchor, so the next touch there
				     // starts a fresh drag instead of jumping.
				     if (point_count_type_right == 0) {
				    	 has_down_right_field = false;
				    	 Run.dx2 = 0;
				    	 Run.dy2 = 0;
					 }
				     if (point_count_type_right == 1) {
				    	// The first MOVE inside the area only records the anchor; turning starts
				    	// with the next MOVE.
				    	if (!has_down_right_field) {
				    		for (int i=0; i < point_count; i++) {
					    		if (x[i] > x1 && x[i] < x2 &&
					    				y[i] > y1 && y[i] < y2 ) {
					    			has_down_right_field = true;
					    			start_poind_x_right_field = x[i];
					    			start_poind_y_right_field = y[i];
					    		}
				    		}
				    	} else {
				    		// The drag delta is scaled by Run's per-axis factors. dx is negated,
				    		// so dragging right raises heading (through calculate_coord), and
				    		// dragging down lowers lookupdown.
				    		dx = 0;
						    dy = 0;
						    has_down_right_field = false;
				    		for (int i=0; i < point_count; i++) {
					    		if (x[i] > x1 && x[i] < x2 &&
					    				y[i] > y1 && y[i] < y2 ) {
					    			dx = x[i] - start_poind_x_right_field;
					    			//нормирование по коэффиценту дельта по икс
					    			dx = - dx * Run.right_field_kx;
					    			dy = y[i] - start_poind_y_right_field;
					    			dy = dy * Run.right_field_ky;
					    			//корекция в зависимости от dpi
					    			synchronized (GLSurfaceView.class) {
					    			// The *160/density_dpi factor makes a drag of the same
					    			// physical length turn the same amount at any screen density.
					    			// The class lock matches the one in calculate_coord, which
					    			// reads and halves these sums on the GL thread.
					    			dx2_accum += dx * 160 / density_dpi;
					    			dy2_accum += dy * 160 / density_dpi;
					    			}
					    			has_down_right_field = true;
					    			start_poind_x_right_field = x[i];
					    			start_poind_y_right_field = y[i];
					    		}
				    		}
				    	}
					 }
		    	 }
			     //обнуление передвижений камеры и нажатий
			     if (actionCode == MotionEvent.ACTION_POINTER_UP) {
			    	 // One of several fingers lifted. The screen's vertical midline decides which
			    	 // control it belonged to: the right side stops turning, and the left side
			    	 // stops walking.
			    	 int pointerIndex = event.getActionIndex();
			         float xp = event.getX(pointerIndex);
			         if (xp > win_width / 2) {
			        	 //отпустили палец на правом поле
			    		 dx = 0;
					     dy = 0;

					     Run.dx2 = 0;
					     Run.dy2 = 0;
					     has_down_right_field = false;
			    	} else {
			    		 dxx = 0;
			    		 dyy = 0;

					     Run.dyy2 = 0;
					     Run.dxx2 = 0;
			    	 }

				}
			     // The last finger lifted, so all walk and look input stops.
			     if (actionCode == MotionEvent.ACTION_UP) {
				 	dx = 0;
			        dy = 0;

			        Run.dx2 = 0;
			        Run.dy2 = 0;
			        has_down_right_field = false;
			        dxx = 0;
		    		 dyy = 0;

				     Run.dyy2 = 0;
				     Run.dxx2 = 0;
				}

		     // Always true, so the view keeps getting the rest of each gesture after its DOWN
		     // event.
		     return handled;
	    }

		/**
		 * Reads the vertex shader source from a raw resource each time it is called.
		 */
		protected String getVertexShader() {
	        return RawResourceReader.
	                readTextFileFromRawResource(context, R.raw.per_pixel_vertex_shader_tex_and_light);
	    }

	    /**
	     * Level 4 gets its own fragment shader; every other level value, including the menu (0),
	     * uses the shared one.
	     */
	    protected String getFragmentShader() {
	    	String fragmentShaderCode = RawResourceReader.readTextFileFromRawResource(context,
	   	               R.raw.per_pixel_fragment_shader_tex_and_light_level_1_3);
	    	if (num_level < 4 || num_level > 4) {
    	   		fragmentShaderCode = RawResourceReader.readTextFileFromRawResource(context,
    		    	               R.raw.per_pixel_fragment_shader_tex_and_light_level_1_3);
	    	}
	    	if (num_level == 4) {
		   		fragmentShaderCode = RawResourceReader.readTextFileFromRawResource(context,
			    	               R.raw.per_pixel_fragment_shader_tex_and_light_level_4);
	    	}
	    	return fragmentShaderCode;

	    }

	    /**
	     * Draws one frame for the current num_level. The shadow_draw argument is not read. Objects
	     * are drawn only when their visibility group contains the player, and this pass also calls
	     * the pickup and laser-hit checks in Logics.
	     */
	    private void draw_all(boolean shadow_draw) {
		    //заставка загрузки
		    if (Run.mode_load_banner == 4) {
		    	// Banner pop-in: vsplyvanie grows by 6 per frame and stops at 99. Starting from
		    	// 10, it goes 16, 22 ... 94, then 100, which is clamped to 99 in the same frame; a
		    	// redraw is requested on every frame.
		    	if (Run.vsplyvanie < 99) {
	    			Run.vsplyvanie = Run.vsplyvanie + 6;
	    	       	Run.need_draw = true;
	    	    }
	    	    if (Run.vsplyvanie > 99) {
	    	    	Run.vsplyvanie = 99;
	    	    	Run.need_draw = true;
	    	    }
	    	    if (Run.vsplyvanie == 99) {
	    	    	Run.need_draw = true;
	    	    }
		    }

		    // In the menu the player pose is fixed to level 0's start every frame, so no input can
		    // move the menu camera.
		    if (num_level == 0) { //отрисовка меню

		    	heading = Base01Rooms.start_ugol[num_level];
				zrot = heading;
				xpos = Base01Rooms.start_x[num_level];
				ypos = Base01Rooms.start_y[num_level];
				zpos = Base01Rooms.start_z[num_level];

		    	levelmenu.draw(0);

		    	skyboxmenu.draw();
		    }
		    if (num_level > 0) { //отрисовка игрового поля
		    	if (num_level < max_level) {
		    		level01.draw(0);
		    	}
		    	// Level 7 is split into 20 parts, and each part is drawn only when the player is
		    	// inside its window. The windows overlap so that nearby parts stay visible across
		    	// borders; for example, at (15, 25) parts 0 and 1 are both drawn.
		    	if (num_level == max_level) {	//пока только для седьмого левела: рисуем только части уровня рядом с игроком
		    		if (xpos > 0 && xpos <= 30 && ypos >= 0 && ypos < 31) {
		    			level01.draw(0);
		    		}
		    		if (xpos > 0 && xpos <= 30 && ypos > 19 && ypos < 41) {
		    			level01.draw(1);
		    		}
		    		if (xpos > 0 && xpos <= 30 && ypos > 29 && ypos < 61) {
		    			level01.draw(2);
		    		}
		    		if (xpos > 0 && xpos <= 30 && ypos > 49 && ypos < 71) {
		    			level01.draw(3);
		    		}
		    		if (xpos > 0 && xpos <= 31 && ypos > 59 && ypos < 90) {
		    			level01.draw(4);
		    		}
		    		if (xpos > 19 && xpos <= 41 && ypos > 60 && ypos < 90) {
		    			level01.draw(5);
		    		}
		    		if (xpos > 29 && xpos <= 61 && ypos > 59 && ypos < 90) {
		    			level01.draw(6);
		    		}
		    		if (xpos > 30 && xpos <= 60 && ypos > 49 && ypos < 71) {
		    			level01.draw(7);
		    		}
		    		if (xpos > 49 && xpos <= 71 && ypos > 60 && ypos < 90) {
		    			level01.draw(8);
		    		}
		    		if (xpos > 29 && xpos <= 61 && ypos > 29 && ypos < 61) {
		    			level01.draw(9);
		    		}
		    		if (xpos > 30 && xpos <= 60 && ypos > 19 && ypos < 41) {
		    			level01.draw(10);
		    		}
		    		if (xpos > 31 && xpos <= 61 && ypos > 0 && ypos < 31) {
		    			level01.draw(11);
		    		}
		    		if (xpos > 49 && xpos <= 71 && ypos > 0 && ypos < 9) {
		    			level01.draw(12);
		    		}
		    		if (xpos > 59 && xpos <= 90 && ypos > 0 && ypos < 31) {
		    			level01.draw(13);
		    		}
		    		if (xpos > 61 && xpos <= 90 && ypos > 19 && ypos < 41) {
		    			level01.draw(14);
		    		}
		    		if (xpos > 61 && xpos <= 90 && ypos > 29 && ypos < 61) {
		    			level01.draw(15);
		    		}
		    		if (xpos > 61 && xpos <= 90 && ypos > 49 && ypos < 71) {
		    			level01.draw(16);
		    		}
		    		if (xpos > 59 && xpos <= 90 && ypos > 59 && ypos < 91) {
		    			level01.draw(17);
		    		}
		    		if (xpos > 61 && xpos <= 90 && ypos > 78 && ypos < 100) {
		    			level01.draw(18);
		    		}
		    		if (xpos > 60 && xpos <= 90 && ypos > 90 && ypos < 101) {
		    			level01.draw(19);
		    		}
		    	}
				//рисуем небо
		    	if (num_level < max_level) {
		    		// Levels below 7 draw the skybox after the level geometry. Level 7 draws none.
		    		skybox01.draw();
		    	}
			    // The door type chooses the mesh: below 10 is a flat door lifted 0.5 in z; 10 to
			    // 18 and 20 and up use the round door with type minus 10 as its variant. Type 19
			    // matches neither case and is not drawn. The opening offset is read per door index
			    // from logics.offset_door.
			    for (int num_d=0; num_d<logics.num_doors[num_level]; num_d++) {
					if (logics.type_doors[num_level][num_d] < 10) {
						door01.draw(logics.coorditate_doors[num_level][num_d][0], logics.coorditate_doors[num_level][num_d][1],
					    		logics.coorditate_doors[num_level][num_d][2] + 0.5f, logics.direction_doors[num_level][num_d], logics.offset_door[num_d],
					    		logics.type_doors[num_level][num_d]);
					}
					if (logics.type_doors[num_level][num_d] >= 10 && logics.type_doors[num_level][num_d] < 19) {
						doorkrug01.draw(logics.coorditate_doors[num_level][num_d][0], logics.coorditate_doors[num_level][num_d][1],
					    		logics.coorditate_doors[num_level][num_d][2], logics.direction_doors[num_level][num_d], logics.offset_door[num_d],
					    		logics.type_doors[num_level][num_d] - 10);
					}
					//дверь-крыша
					if (logics.type_doors[num_level][num_d] >= 20) {
						doorkrug01.draw(logics.coorditate_doors[num_level][num_d][0], logics.coorditate_doors[num_level][num_d][1],
					    		logics.coorditate_doors[num_level][num_d][2], logics.direction_doors[num_level][num_d], logics.offset_door[num_d],
					    		logics.type_doors[num_level][num_d] - 10);
					}
				}

			    // Each group record holds x1, x2, y1, y2, the object count, and then (id, index)
			    // pairs from slot 5 on. For example, object j's id is at 5+2j and its index at
			    // 6+2j. Objects are handled only while the player is strictly inside the group's
			    // rectangle.
			    for (int i=0; i < Logics.num_groups_vidimost[num_level]; i++) { //перебираем все группы видимости на уровне
			    	if (Logics.coorditates_groups_vidimost[num_level][i][4] > 0) { //если количество объектов в группе больше 0
			    		float x = xpos;
			    		float y = ypos;

			    		if (x > Logics.coorditates_groups_vidimost[num_level][i][0] && x < Logics.coorditates_groups_vidimost[num_level][i][1] &&
			    			y > Logics.coorditates_groups_vidimost[num_level][i][2] && y < Logics.coorditates_groups_vidimost[num_level][i][3]) { //если находимся в пределах этой группы видимости
			    			for (int j = 0; j < Logics.coorditates_groups_vidimost[num_level][i][4]; j++) {
			    				int id_object = (int) Logics.coorditates_groups_vidimost[num_level][i][j * 2 + 5]; //ид обекта
			    				int num_object = (int) Logics.coorditates_groups_vidimost[num_level][i][j * 2 + 6]; //номер обекта
			    				// Id 1 is a gun pickup. logics.vzyatie_gun1 is called only while
			    				// the level has that gun and Run.max_type_gun is still below
			    				// num_level.
			    				if (id_object == 1) {
			    					if (logics.has_gun1[num_level] && Run.max_type_gun < num_level) {
			    						//если возможность есть
			    						if (Logics.type_of_gun_a[num_level] == 1) { //определяем тип оружия
			    						}
			    						if (Logics.type_of_gun_a[num_level] == 2) { //определяем тип оружия
			    						}
			    						logics.vzyatie_gun1(num_level);
			    					}
			    				} else if (id_object == 5) {
			    					//рисуем 3д ключи если они имеются
			    					if (logics.keys_on_off[num_level][num_object] == false) { //если этот ключ еще не взят
			    						//, то тогда можно рисовать его на уровне
			    						key01.draw(logics.coorditates_keys[num_level][num_object][0], logics.coorditates_keys[num_level][num_object][1],
	    					    			logics.coorditates_keys[num_level][num_object][10] + 0.3f, rtri, logics.textures_keys[num_level][num_object] - 1);
			    						// Called on every frame the key is drawn, so the pickup
			    						// check in Logics runs only while the key is untaken and
			    						// its group is visible.
			    						logics.vzyatie_key1(num_level, num_object);
			    					}
			    				} else if (id_object == 6) {
			    					stoneball01.draw(logics.stone_ball_x_y_ug1_ug2[num_level][num_object][0], logics.stone_ball_x_y_ug1_ug2[num_level][num_object][1], 0.4f, logics.stone_ball_x_y_ug1_ug2[num_level][num_object][2], logics.stone_ball_x_y_ug1_ug2[num_level][num_object][3]);
			    				} else if (id_object == 7) {
			    					//патроны
			    					if (logics.patrons_on_off[num_level][num_object] == false) { //если эти патроны не взяты
				    					logics.vzyatie_patrons(num_level, num_object);
			    					}
			    				} else if (id_object == 8) {
			    					//спрайты здоровья
			    					if (logics.meds_on_off[num_level][num_object] == false) { //если здоровье не убрано
			    						// Medkits are checked only while health is below 100, so
			    						// at full health they stay on the level.
			    						if (Logics.my_health < 100) { //если наше здоровье меньше 100 процентов то вызываем функцию здоровья
			    							logics.vzyatie_meds(num_level, num_object);
			    						}
			    					}
			    				} else if (id_object == 10) {
				    			} else if (id_object == 12) { //все лазеры одним списком

									// Each laser record holds its position in slots 0 and 1, the
									// rectangle where the emitter is visible in 2 to 5, and the
									// rectangle where the beam is drawn and hurts in 6 to 9.
									float x_las = xpos;
									float y_las = ypos;
									float x1_las = logics.coordinates_laser[num_level][num_object][2];
									float x2_las = logics.coordinates_laser[num_level][num_object][3];
								    float y1_las = logics.coordinates_laser[num_level][num_object][4];
								    float y2_las = logics.coordinates_laser[num_level][num_object][5];
								    if (x_las > x1_las && x_las < x2_las &&
									    y_las > y1_las && y_las < y2_las) {

				    					laser01.draw(logics.coordinates_laser[num_level][num_object][0], logics.coordinates_laser[num_level][num_object][1], 0.25f, logics.orientation_laser[num_level][num_object]);

				    				}
								    x1_las = logics.coordinates_laser[num_level][num_object][6];
					    			x2_las = logics.coordinates_laser[num_level][num_object][7];
					    			y1_las = logics.coordinates_laser[num_level][num_object][8];
					    			y2_las = logics.coordinates_laser[num_level][num_object][9];
				    				// The beam is on only when row num_object+1 of laser_rfame is
				    				// 1 at the current step. Row 0 is used by test_all_conditions
				    				// for the laser sound. kill_laser is called only on those
				    				// frames.
				    				if (x_las > x1_las && x_las < x2_las &&
					    			    y_las > y1_las && y_las < y2_las && logics.laser_rfame[num_level][num_object + 1][current_frame_laser] == 1) { //рисуем луч лазера в активном кадре

					    				laser02.draw(logics.coordinates_laser[num_level][num_object][0], logics.coordinates_laser[num_level][num_object][1], 0.25f, logics.orientation_laser[num_level][num_object]);
					    				logics.kill_laser(num_level, num_object, current_frame_laser);

				    				}
				    			} else if (id_object == 13) {

				    			} else if (id_object == 17) {
				    				// rtri grows by one per frame and is passed as the spin angle
				    				// for the sphere here and for the keys above.
				    				spheresolid01.draw(logics.coorditates_spheresolid[num_level][num_object][0], logics.coorditates_spheresolid[num_level][num_object][1], logics.coorditates_spheresolid[num_level][num_object][2], rtri);
				    			}
			    			}
			    		}

			    	}
			    }
		    }
	    }

	    /**
	     * Saves into slot num_level-1, so it needs num_level of 1 or more. It stores the pose, the
	     * view angles and the first four key flags. level_reloaded restores them when the slot's
	     * saved x and y are both positive.
	     */
	    private void prepareSaveLevel() {
	    	Run.x_save_level[num_level - 1] = xpos;
	        Run.y_save_level[num_level - 1] = ypos;
	        Run.z_save_level[num_level - 1] = zpos;
	        Run.rot_h_save_level[num_level - 1] = zrot;
	        Run.rot_v_save_level[num_level - 1] = lookupdown;
	        Run.key1_save_level[num_level - 1] = logics.keys_on_off[num_level][0];
	        Run.key2_save_level[num_level - 1] = logics.keys_on_off[num_level][1];
	        Run.key3_save_level[num_level - 1] = logics.keys_on_off[num_level][2];
	        Run.key4_save_level[num_level - 1] = logics.keys_on_off[num_level][3];
	    }
	    /**
	     * Game logic for one frame, run before drawing. It handles menu and level-select buttons,
	     * the in-level state machine, timers, movement, doors, lasers, shooting and stone balls.
	     */
	    private void test_all_conditions() {
	    	// rtri is never wrapped, so it keeps growing as a spin angle.
	    	rtri = rtri + 1;
	    	if (num_level == 0) {
	    	// Main-menu buttons. Each one acts once, clears its own flag and plays the click if
	    	// sound is on.
	    	if (!select_levels) {//главное меню
		    	// enable_change_off debounces the music and sound toggles. It is set to 2 and
		    	// lowered once per 500 ms tick, so another toggle is accepted only after roughly 0.5
		    	// to 1 s. Presses in the meantime are cleared.
		    	if (main_menu_music_key && enable_change_off == 0) { //кнопка выключения мелодии
		    		// Toggling the melody pauses or starts Run.mp3Melody at once, and the mask
		    		// records the choice for later restarts.
		    		main_menu_music_key = false;
			    	if (Run.mask_enable_melody) {
			    		Run.mask_enable_melody = false;
			    		Run.mp3Melody.pause();
			    	} else if (!Run.mask_enable_melody) {
		    			Run.mask_enable_melody = true;
		    			if (Run.mask_enable_melody) {
		    				Run.mp3Melody.start();
		    			}
		    		}
		    		Run.need_draw = true;
		    		enable_change_off = 2; //задержка на выключение / включение мелодии
	    			if (Run.mask_enable_sound) {
	    				Run.mp3Click.start();
	    			}
		    	}
		    	if (main_menu_sound_key && enable_change_off == 0) { //кнопка выключения звука
		    		main_menu_sound_key = false;
		    		if (Run.mask_enable_sound) {
			    		Run.mask_enable_sound = false;
			    	} else if (!Run.mask_enable_sound) {
		    			Run.mask_enable_sound = true;
		    		}
		    		Run.need_draw = true;
		    		enable_change_off = 2; //задержка на выключение / включение звука
	    			if (Run.mask_enable_sound) {
	    				Run.mp3Click.start();
	    			}
		    	}
		    	// Play opens level select and levels the menu camera pitch.
		    	if (main_menu_play_key == true) {
		    		main_menu_play_key = false;
		    		select_levels = true;
		    		lookupdown = 0f;
		    		Run.need_draw = true;

		    		if (Run.mask_enable_sound) {
	    				Run.mp3Click.start();
	    			}
		    	}
		    	// Rate, settings and exit only raise Run request flags; this method does not open
		    	// anything itself.
		    	if (main_menu_rate_key) {
		    		main_menu_rate_key = false;
		    		Run.need_rate = true;
		    		if (Run.mask_enable_sound) {
	    				Run.mp3Click.start();
	    			}
		    	}
		    	if (main_menu_settings) {
		    		main_menu_settings = false;
		    		Run.need_more_games = true;
		    		if (Run.mask_enable_sound) {
	    				Run.mp3Click.start();
	    			}
		    	}
		    	if (main_menu_exit_key) {
		    		main_menu_exit_key = false;
		    		if (Run.mask_enable_sound) {
	    				Run.mp3Click.start();
	    			}
		    		Run.need_exit = true;
		    	}
	    	}
	    	// The rating window's buttons close both the window and level select. RATE raises
	    	// Run.need_rate; LATER resets Run.rate_counter to 0 and asks Run to save.
	    	if (select_levels && rate_win) {	 //нажатие на кнопки рейтинга
		    	if (rate_win_rate) { //нажатие на кнопку RATE
		    		rate_win_rate = false;
		    		rate_win = false;
		    		Run.need_rate = true;
		    		select_levels = false;
		    		Run.need_draw = true;
		    		if (Run.mask_enable_sound) {
	    				  Run.mp3Click.start();
	    				}
		    	}
		    	if (rate_win_later) { //нажатие на кнопку LATER
		    		rate_win_later = false;
		    		rate_win = false;
		    		Run.rate_counter = 0;
		    		Run.need_save = true;
		    		select_levels = false;
		    		Run.need_draw = true;
		    		if (Run.mask_enable_sound) {
	    				  Run.mp3Click.start();
	    				}
		    	}
	    	}
	    	if (select_levels && !rate_win) {

		    	// Back uses Run.rate_counter. Below 4, it adds one, saves and returns to the main
		    	// menu. From 4 to 6 it opens the rating window instead. Above 7 it returns without
		    	// counting. At exactly 7 none of these branches matches and the screen stays on
		    	// level select.
		    	if (select_levels_back_key) { //кнопка назад
		    		select_levels_back_key = false;
		    		if (Run.rate_counter > 7) { //возвращаемся в главное меню
		    			select_levels = false;
		    			rate_win = false;
		    			Run.need_draw = true;
		    			if (Run.mask_enable_sound) {
		    				  Run.mp3Click.start();
		    				}
		    		}
		    		if (Run.rate_counter >= 4 && Run.rate_counter < 7) { //переходим в окно рейтинга
		    			rate_win = true;
		    			Run.need_draw = true;
		    			if (Run.mask_enable_sound) {
		    				  Run.mp3Click.start();
		    				}
		    		}
		    		if (Run.rate_counter < 4) {
		    			Run.rate_counter = Run.rate_counter + 1;
		    			Run.need_save = true;
		    			select_levels = false;
		    			rate_win = false;
		    			Run.need_draw = true;
			    		if (Run.mask_enable_sound) {
		    				  Run.mp3Click.start();
		    				}
		    		}


		    	}
	    		// Only tiles below Run.open_levels can be chosen, so locked tiles are ignored. The
	    		// level loads right away on this GL thread; the menu melody is paused during
	    		// level_reloaded and started again afterwards if music is on.
	    		for (int i = 0; i<Run.open_levels; i++) {
	    			if (select_level_key[i]) { //выбор открытого уровня
	    				num_level = i + 1;
	    				status_vision = 0;
	    				Run.mp3Melody.pause(); //на время загрузки убираем мелодию главного меню
	    				Run.draw_enabled_loading = true;
	    				Run.ind_delay = 0;
	    				Run.ind_percent = 0;
	    				Run.draw_enabled_game_control = false;
	    				Run.draw_enabled_pause = false;
	    		    	Run.draw_enabled_save = false;
	    		    	Run.draw_enabled_level_failed = false;
	    		    	Run.draw_enabled_level_complete = false;
	    	        	Run.need_draw = true;
	    	        	if (Run.mask_enable_sound) {
		    				  Run.mp3Click.start();
		    				}
	    	        	level_reloaded();
	    		       	//текстуры загрузили и можно рисовать
	    		       	Run.draw_enabled_loading = false;
	    		       	if (Run.mask_enable_melody) { //если включена музыка
	    		       		Run.mp3Melody.start();
	    		       	}
	    		    	Run.need_draw = true;
	    			}
	    		}
	    	}
	    	// In the menu, redraws are requested at least twice a second even without input.
	    	elapsed = System.currentTimeMillis() - startTime;
	    	if (elapsed > 500L) {
	    		startTime = System.currentTimeMillis();
	    		if (enable_change_off > 0) {
	    			enable_change_off = enable_change_off - 1;
	    			main_menu_sound_key = false; //если задержка - обнуляем кнопку
	    			main_menu_music_key = false;
	    		}

	    		Run.need_draw = true;
	    	}
	    	}
	    	// Game branch. elapsed is measured with elapsedRealtime, which is not affected by
	    	// changes to the wall clock.
	    	if (num_level > 0) {
	    		elapsed = SystemClock.elapsedRealtime() - startTime_a;
	    		// If no whole millisecond has passed since the last frame, the whole game step is
	    		// skipped, including button handling and movement.
	    		if (elapsed > 0L) {
	    			startTime_a = SystemClock.elapsedRealtime();
	    			if (delay_weapon_select < 500) {
	    				delay_weapon_select = delay_weapon_select + elapsed;
	    				if (delay_weapon_select > 500) {
	    				  delay_weapon_select = 500;
	    				}
	    			}
	    			//проверка количества лазеров на уровне
	    			if (logics.num_laser[num_level] > 0) {
	    				// The laser pattern moves on one step each time more than 2000 ms have
	    				// built up; the extra time is discarded. A full 30-step cycle therefore
	    				// takes a little over 60 s.
	    				delay_frame_laser = delay_frame_laser + elapsed;
	    				if (delay_frame_laser > 2000) {
	    				  delay_frame_laser = 0;
	    				  current_frame_laser = current_frame_laser + 1;
		    			  if (current_frame_laser == 30) { //максимальное число фреймов лазера
		    				  current_frame_laser = 0;
		    			  }

			    		  // enable_sound_laser comes from the previous frame's laser loop below.
			    		  // It is true when any laser's light was enabled then, and the sound
			    		  // plays only if row 0 of the pattern is active at the new step.
			    		  if (enable_sound_laser) {
			    			  if (logics.laser_rfame[num_level][0][current_frame_laser] == 1 && Run.mask_enable_sound) { // проверка активного фрейма
			    				  Run.mp3Laser.start();
			    			  }
			    		  }
	    				}
	    			}
	    			// The red overlay delay counts frames, not milliseconds. When it reaches 0 the
	    			// overlay is hidden.
	    			if (logics.delay_pelena_red > 0) {
	    				logics.delay_pelena_red = logics.delay_pelena_red - 1;
	    				if (logics.delay_pelena_red == 0) {
	    					Run.draw_enabled_pelena_red = false;
	    					Run.need_draw = true;
	    				}
	    			}

	    			// Level complete (5). Restart loads the same level again. Next moves to the
	    			// following level only below max_level. Menu goes back to level select, starts
	    			// the melody again if it is enabled, and raises a further Run request flag.
	    			if (status_vision == 5) {
	    				  if (restart_key) {
	    					  	restart_key = false;
	    					  	if (Run.mask_enable_sound) {
				    				  Run.mp3Click.start();
				    				}
		    					status_vision = 0;
			    				Run.draw_enabled_loading = true;
			    				Run.ind_delay = 0;
			    				Run.ind_percent = 0;
			    				Run.draw_enabled_game_control = false;
			    				Run.draw_enabled_pause = false;
			    		    	Run.draw_enabled_save = false;
			    		    	Run.draw_enabled_level_failed = false;
			    		    	Run.draw_enabled_level_complete = false;
			    	        	Run.need_draw = true;
			    	        	level_reloaded();
			    	        	Run.draw_enabled_loading = false;
			    		       	Run.draw_enabled_game_control = true;
			    		       	Run.need_draw = true;
	    					  }
	    				  if (next_key  && num_level < max_level) {
	    					if (Run.mask_enable_sound) {
		    				  Run.mp3Click.start();
		    				}
		    				next_key = false;
	    					num_level = num_level + 1;
			    		    status_vision = 0;
		    		        Run.draw_enabled_loading = true;
		    		        Run.ind_delay = 0;
		    		        Run.ind_percent = 0;
		    		        Run.draw_enabled_game_control = false;
		    		        Run.draw_enabled_pause = false;
		    		        Run.draw_enabled_save = false;
		    		        Run.draw_enabled_level_failed = false;
		    		        Run.draw_enabled_level_complete = false;
		    	        	Run.need_draw = true;

		    	            level_reloaded();
		    	            Run.draw_enabled_loading = false;
		    	            Run.draw_enabled_game_control = true;
		    	            Run.need_draw = true;
	    				  }
	    				  if (menu_key) {
	    					  	menu_key = false;
	    					  	if (Run.mask_enable_sound) {
				    				  Run.mp3Click.start();
				    				}
				    			select_levels = true;
				    			lookupdown = 0f;
		    		        	num_level = 0;
		    		        	Run.draw_enabled_game_control = false;
		    		        	Run.draw_enabled_pause = false;
		    		        	Run.draw_enabled_save = false;
		    		        	Run.draw_enabled_level_failed = false;
		    		        	Run.draw_enabled_level_complete = false;
			    		        if (Run.mask_enable_melody) {
			    		        	Run.mp3Melody.start();
			    		      	}
				    		    Run.need_show_admob_a = true;
				    		    Run.need_draw = true;
	    				  }

	    			}

	    			// The complete pop-in runs before its buttons become active. Starting at 10
	    			// with steps of 6, it takes 15 frames to reach 99 and change to state 5.
	    			if (status_vision == 4) {
			    			if (Run.vsplyvanie < 99) {
			    				Run.vsplyvanie = Run.vsplyvanie + 6;
			    		       	Run.need_draw = true;
			    		    }
			    		    if (Run.vsplyvanie >= 99) {
			    		    	Run.vsplyvanie = 99;
			    		    	status_vision = 5;
			    		    	Run.need_draw = true;
			    		    }
	    			}
	    			// Pause (3) and save (6) share the same pop-in; their buttons are handled in
	    			// the procedures below.
	    			if (status_vision == 3) {
	    					status_vision3_procedure();
	    			}
	    			if (status_vision == 6) {
	    				status_vision6_procedure();
	    			}
	    			// Failed (2) has the same restart and menu handling as state 5, but no next
	    			// button.
	    			if (status_vision == 2) {
	    				if (restart_key) {
					    		restart_key = false;
					    		if (Run.mask_enable_sound) {
				    				  Run.mp3Click.start();
				    				}
		    					status_vision = 0;
			    				Run.draw_enabled_loading = true;
			    				Run.ind_delay = 0;
			    				Run.ind_percent = 0;
			    				Run.draw_enabled_game_control = false;
			    				Run.draw_enabled_pause = false;
			    		    	Run.draw_enabled_save = false;
			    		    	Run.draw_enabled_level_failed = false;
			    		    	Run.draw_enabled_level_complete = false;
			    	        	Run.need_draw = true;
			    	        	level_reloaded();
			    	        	Run.draw_enabled_loading = false;
			    	        	Run.draw_enabled_game_control = true;
			    		       	Run.need_draw = true;
	    					  }
	    				  if (menu_key) {
	    					  	menu_key = false;
	    					  	if (Run.mask_enable_sound) {
				    				  Run.mp3Click.start();
				    				}
				    			select_levels = true;
				    			lookupdown = 0f;
		    		        	num_level = 0;
		    		        	Run.draw_enabled_game_control = false;
		    		        	Run.draw_enabled_pause = false;
		    		        	Run.draw_enabled_save = false;
		    		        	Run.draw_enabled_level_failed = false;
		    		        	Run.draw_enabled_level_complete = false;
			    		        if (Run.mask_enable_melody) {
			    		        	Run.mp3Melody.start();
			    		      	}
				    		    Run.need_show_admob_a = true;
				    		    Run.need_draw = true;
	    				  }
	    			}
	    			// The failed pop-in changes to state 2 once vsplyvanie reaches 99, like state
	    			// 4 changes to 5.
	    			if (status_vision == 1) {
	    				if (Run.vsplyvanie < 99) {
	    					Run.vsplyvanie = Run.vsplyvanie + 6;
	    		       	Run.need_draw = true;
	    				}
	    				if (Run.vsplyvanie >= 99) {
	    					Run.vsplyvanie = 99;
	    		        status_vision = 2;
	    		       	Run.need_draw = true;
	    				}
	    			}
	    			// Checks in play run in order, and a later one overwrites status_vision set by
	    			// an earlier one in the same frame. Movement and the rest of this block still
	    			// run in that frame, because the block was entered with status 0.
	    			if (status_vision == 0) {
	    				if (pause_key) {
	    					if (Run.mask_enable_sound) {
			    				  Run.mp3Click.start();
			    				}
		    					status_vision = 3;
			    				Run.draw_enabled_game_control = false;
			    				Run.draw_enabled_pause = true;
			    				Run.vsplyvanie = 10;
			    		       	Run.need_draw = true;

	    					  }
	    				if (save_key) {
	    					if (Run.mask_enable_sound) {
			    				  Run.mp3Click.start();
			    				}
	    					status_vision = 6;
		    				Run.draw_enabled_game_control = false;
		    				Run.draw_enabled_save = true;
		    				Run.vsplyvanie = 10;
		    				prepareSaveLevel();
		    				Run.need_save_level = true;
		    		       	Run.need_draw = true;

    					  }
	    				// Health of exactly 0 starts the failed pop-in; the value itself is
	    				// lowered elsewhere.
	    				if (Logics.my_health == 0) {
		    				status_vision = 1;
		    				Run.draw_enabled_game_control = false;
		    				Run.draw_enabled_level_failed = true;
		    				Run.vsplyvanie = 10;
		    		       	Run.need_draw = true;
		    		       	if (Run.mask_enable_sound) {
		    		       		Run.mp3Gameover.start();
		    		       	}
	    				}
			    		// The finish is a rectangle per level in logics.end_level_xy, stored as
			    		// x1, x2, y1, y2 and tested strictly.
			    		if (xpos > logics.end_level_xy[num_level][0] && xpos < logics.end_level_xy[num_level][1] &&
			    				ypos > logics.end_level_xy[num_level][2] && ypos < logics.end_level_xy[num_level][3]) { //если находимся на финише
			    			// Opens the next level only if it is still closed and the count is
			    			// below max_level. For example, finishing level 3 with 3 open levels
			    			// raises the count to 4, while finishing level 1 again with 4 open
			    			// changes nothing.
			    			if (Run.open_levels < max_level && Run.open_levels < num_level + 1) { //открываем следующий уровень, если он еще закрыт
			    				Run.open_levels++;

			    			}
			    			Run.need_save = true;

			    			status_vision = 4;
		    				Run.draw_enabled_game_control = false;
		    				Run.draw_enabled_level_complete = true;
		    				if (Run.mask_enable_sound) {
			    				  Run.mp3Complete.start();
			    				}
		    				Run.vsplyvanie = 10;
			    		    Run.need_draw = true;


			    		}
	    		//перемещение игрока
			    		boolean pomeha = false;
			    		// All four obstacle flags are local and false, so calculate_coord receives
			    		// no blocked directions from here.
			    		boolean pomeha_back = false;
			    		boolean pomeha_left = false;
			    		boolean pomeha_right = false;
			    		calculate_coord(pomeha, pomeha_back, pomeha_left, pomeha_right);
	    				// The first door's type chooses which offset update runs for the whole
	    				// level. Level 7 also runs its own update.
	    				if (logics.type_doors[num_level][0] < 10) {
			    			logics.calculate_offset_doors(num_level);
			    		}
				    		if (logics.type_doors[num_level][0] >= 10 && logics.type_doors[num_level][0] < 19) {
				    			logics.calculate_offset_doors_krug(num_level);
				    		}

			    				//уровень 7
				    		if (num_level == max_level) {
				    			logics.calculate_offset_doors_level7(num_level);
				    		}


			    		//инициализация лазеров
			    				if (logics.num_laser[num_level] > 0) { //проверка, что количество лазеров больше нуля

			    					// The laser sound flag is worked out again each frame: it is
			    					// set if enable_draw_laser turns on the light of any laser.
			    					enable_sound_laser = false; //выключаем звук по умолчанию

			    					for (current_laser = 0; current_laser < logics.num_laser[num_level]; current_laser++) {
			    								logics.enable_draw_laser(num_level, current_laser);
			    								if (logics.var_enabled_draw_laser_light[current_laser]) {
			    									  enable_sound_laser = true;
			    								}
			    					}
			    				}
					    		// marker_fire blocks another shot until the weapon re-arms. That
					    		// happens after 300 ms for gun type 1 and 500 ms for type 2, and
					    		// also clears fire, so a held finger fires again only when a new
					    		// touch event sets fire.
					    		if (marker_fire) {
					    			delay_fire = delay_fire + elapsed;
					    			if (delay_fire > 200 && Run.draw_enabled_firepistol) {

					    			}
					    			//Для оружия с стрельбой "пулями" после выпуска пули оружие
					    			//разблокируется через 300 мсек
					    			if (delay_fire > 300 && Logics.current_type_gun == 1) {
					    			  fire = false;
					    			  delay_fire = 0;
					    			  marker_fire = false;
					    			}
					    			//для оружия с стрельбой "гранатами" после выпуска оружие
					    			//блокируется на 500 мсек
					    			if (delay_fire > 500 && Logics.current_type_gun == 2) {
						    		  fire = false;
						    		  delay_fire = 0;
					    			  marker_fire = false;
					    			}

					    		}
						    	if (Logics.current_type_gun > 0) { //если в руках оружие
						    		// With no ammo, pressing fire plays the empty click and starts
						    		// the same re-arm delay, so clicks are spaced like shots.
						    		if (!marker_fire && fire && Run.my_patrons[Logics.current_type_gun - 1] == 0) { //холостой выстрел
							    	    delay_fire = 0;
							    	    marker_fire = true;

							    	    if (Run.mask_enable_sound) {
							    	    	Run.mp3Holostoy.start();
							    	    }
						    		}
						    		if (!marker_fire && fire && Run.my_patrons[Logics.current_type_gun - 1] > 0) {
								    	    delay_fire = 0;
								    	    marker_fire = true;

								    	    // Each shot is appended to the parallel arrays at
								    	    // index num_polet_fire - 1. It starts 0.5 above the
								    	    // feet with the current heading and pitch. The list starts over when it is full.
								    	    if (num_polet_fire == type_polet_fire.length) num_polet_fire = 0;
								    	    num_polet_fire++;
								    	    //создаем список выстрелов
								    	    type_polet_fire[num_polet_fire - 1] = (byte) (Logics.current_type_gun - 1);
								    	    x_begin_fire[num_polet_fire - 1] = xpos;
								    	    y_begin_fire[num_polet_fire - 1] = ypos;
								    	    z_begin_fire[num_polet_fire - 1] = zpos + 0.5f;
								    	    heading_fire[num_polet_fire - 1] = heading;
								    	    lookupdown_fire[num_polet_fire - 1] = lookupdown;
								    	    l_fire[num_polet_fire - 1] = 0.5f;
								    	    // Both branches leave one fewer round, because the
								    	    // count is known to be above 0 here. For example, 1
								    	    // becomes 0 and 5 becomes 4.
								    	    if (Run.my_patrons[Logics.current_type_gun - 1] > 1) { //если патронов больше чем один
								    	    	Run.my_patrons[Logics.current_type_gun - 1] = Run.my_patrons[Logics.current_type_gun - 1] - 1;
								    	    } else {
								    	    	Run.my_patrons[Logics.current_type_gun - 1] = 0;
								    	    }
								    	    // Ammo is saved on every shot, and a redraw is
								    	    // requested to update the on-screen count.
								    	    Run.need_save = true;
								    	    Run.need_draw = true;
								    	    if (Logics.current_type_gun == 1 && Run.mask_enable_sound) {
								    	    	Run.mp3Fire.start();
								    	    }
								    	    if (Logics.current_type_gun == 2 && Run.mask_enable_sound) {
								    	    	Run.mp3Granatomet.start();
								    	    }
							    		}
							    }

					    // Each stone ball's animation is moved forward by the real milliseconds of
					    // this frame.
					    if (logics.num_stone_ball[num_level] > 0) {
					    	for (current_stone_ball = 0; current_stone_ball < logics.num_stone_ball[num_level]; current_stone_ball++) {
					    		logics.increment_frame_stone_ball(num_level, current_stone_ball, elapsed);
					    	}
					    }
	    			}
	    		}
	    	}
	    }


	    /**
	     * Builds the light position for the shaders. On levels 4 and 7 the light follows the
	     * player at height 0.8; level 5 uses a fixed high light; all other levels use (1, 1, 5).
	     * It ends with world and eye-space positions.
	     */
	    private void set_light() {
	    	//позиция источника света
	    	Matrix.setIdentityM(mLightModelMatrix, 0);
	    	if (num_level == 0) Matrix.translateM(mLightModelMatrix, 0, 1.0f, 1.0f, 5f);
	    	if (num_level == 1) Matrix.translateM(mLightModelMatrix, 0, 1.0f, 1.0f, 5f);
			if (num_level == 2) Matrix.translateM(mLightModelMatrix, 0, 1.0f, 1.0f, 5f);
			if (num_level == 3) Matrix.translateM(mLightModelMatrix, 0, 1.0f, 1.0f, 5f);
			if (num_level == 4) Matrix.translateM(mLightModelMatrix, 0, xpos, ypos, 0.8f);
			if (num_level == 5) Matrix.translateM(mLightModelMatrix, 0, 4.4f, 1.8f, 12.5f);
			if (num_level == 6) Matrix.translateM(mLightModelMatrix, 0, 1.0f, 1.0f, 5f);
			if (num_level == 7) Matrix.translateM(mLightModelMatrix, 0, xpos, ypos, 0.8f);

			// The eye-space position uses mViewMatrix as it is when this runs; onDrawFrame calls
			// this before set_camera.
			Matrix.multiplyMV(mLightPosInWorldSpace, 0, mLightModelMatrix, 0, mLightPosInModelSpace, 0);
			Matrix.multiplyMV(mLightPosInEyeSpace, 0, mViewMatrix, 0, mLightPosInWorldSpace, 0);
	    }

	    /**
	     * Rebuilds the view matrix from the player pose. Callers include onDrawFrame and the end
	     * of calculate_coord.
	     */
	    private void set_camera() {
	    	//обновление позиции камеры
			eyeX = xpos;
		    eyeY = ypos;
		    // The eye is 0.7 above the feet, plus walkbias.
		    eyeZ = zpos + walkbias + 0.7f;

	        // The look target is 10 units ahead. For example, heading 0 looks along +y, and
	        // heading 90 at (1, 1) targets (11, 1).
	        lookX = xpos + (float) (Math.sin(heading * piover180) * 10);
			lookY = ypos + (float) (Math.cos(heading * piover180) * 10);
			// Pitch raises the target by 10*tan(lookupdown). calculate_coord limits lookupdown to
			// ±25 degrees, which keeps this within about ±4.7.
			lookZ = (float) (Math.tan(lookupdown * piover180) * 10) + zpos + walkbias + 0.7f;
	        Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ,
	        		lookX, lookY, lookZ,
	        		upX, upY, upZ);
	    }

	    /**
	     * Loads everything for num_level and resets per-level state. It must run after num_level
	     * changes and on the GL thread, because it creates GL textures. Run.ind_percent marks the
	     * steps for the loading indicator.
	     */
	    private void level_reloaded() {
	    	// Sets the start pose first, so a saved pose restored at the end can replace it.
	    	loadWorldMy(num_level);
	    	if (num_level == 0) {
	    		skyboxmenu.load_SkyBoxMenu();
	    		Run.ind_percent = 10;
	    		skyboxmenu.loadGLTexture_SkyBox();
	    		Run.ind_percent = 15;
	    		levelmenu.loadGLTexture_level();
	    		Run.ind_percent = 20;
	    		levelmenu.load_direct_LevelMenu(0);
	    	}

	    	if (num_level > 0) { //когда не главное меню
	    		//Загружаем лазеры если это уровень 2
	    		if (num_level == 2) {
		    		// Laser meshes and textures are loaded only for level 2.
		    		laser01.load_Laser01();
		    		laser02.load_Laser02();
		    		laser01.loadGLTexture_a(context);
					laser02.loadGLTexture_a(context);
	    		}
				skybox01.load_SkyBox01();
				skybox01.loadGLTexture_SkyBox();

				if (num_level == 1) {
					level01.load_pol_direct();
				}
				if (num_level == 2) {
					level01.load_pol_direct();
	    		}
				if (num_level == 3) {
					level01.load_pol_direct();
	    		}
				if (num_level == 4) {
					level01.load_pol_direct();
	    		}
				if (num_level == 5) {
					level01.load_pol_direct();
	    		}
				if (num_level == 6) {
					level01.load_pol_direct();
	    		}
				if (num_level == 7) {
					level01.load_pol_direct();
	    		}
				level01.loadGLTexture_level();
				Run.ind_percent = 25;
	    		// Levels below 7 load one geometry part; level 7 loads parts 0 to 19, matching the
	    		// parts draw_all selects by position.
	    		if (num_level < max_level) level01.load_direct_Level01(0);
				if (num_level == max_level) {
					level01.load_direct_Level01(0);
					Run.ind_percent = 29;
					level01.load_direct_Level01(1);
					Run.ind_percent = 33;
					level01.load_direct_Level01(2);
					Run.ind_percent = 36;
					level01.load_direct_Level01(3);
					Run.ind_percent = 40;
					level01.load_direct_Level01(4);
					Run.ind_percent = 44;
					level01.load_direct_Level01(5);
					Run.ind_percent = 48;
					level01.load_direct_Level01(6);
					Run.ind_percent = 51;
					level01.load_direct_Level01(7);
					Run.ind_percent = 55;
					level01.load_direct_Level01(8);
					Run.ind_percent = 59;
					level01.load_direct_Level01(9);
					Run.ind_percent = 62;
					level01.load_direct_Level01(10);
					Run.ind_percent = 66;
					level01.load_direct_Level01(11);
					Run.ind_percent = 70;
					level01.load_direct_Level01(12);
					Run.ind_percent = 74;
					level01.load_direct_Level01(13);
					Run.ind_percent = 77;
					level01.load_direct_Level01(14);
					Run.ind_percent = 81;
					level01.load_direct_Level01(15);
					Run.ind_percent = 85;
					level01.load_direct_Level01(16);
					Run.ind_percent = 89;
					level01.load_direct_Level01(17);
					Run.ind_percent = 92;
					level01.load_direct_Level01(18);
					Run.ind_percent = 96;
					level01.load_direct_Level01(19);
					Run.ind_percent = 100;
				}

				//загружаем дверь
				door01.load_Door01();
				//загружаем дверь-крышу
				doorkrug01.load_DoorKrug01();
				key01.load_Key01();
				stoneball01.load_Stoneball01();
				stoneball01.loadGLTexture_a();
				spheresolid01.load_SphereSolid01();

				// Pending look rotation is dropped, so a drag from before the load does not turn
				// the fresh pose.
				dx2_accum = 0f;
				dy2_accum = 0f;
				// Health, pickups, enemies and shown keys are all reset, so a restart always
				// begins the level clean before any saved keys are restored below.
				Logics.my_health = 100;
				logics.delay_pelena_red = 0;
				//возвращаем на уровень аптечки, патроны и ключи
				if (logics.num_meds[num_level] > 0) {
					for (int i = 0; i < logics.num_meds[num_level]; i++) {
						logics.meds_on_off[num_level][i] = false;
					}
				}
				if (logics.num_patrons[num_level] > 0) {
					for (int i = 0; i < logics.num_patrons[num_level]; i++) {
						logics.patrons_on_off[num_level][i] = false;
					}
				}
				if (logics.num_keys[num_level] > 0) {
					for (int i = 0; i < logics.num_keys[num_level]; i++) {
						logics.keys_on_off[num_level][i] = false;
					}
				}
				// Soldiers and green monsters are reset by slot index, up to each level's count.
				if (logics.num_solder[num_level] > 0) {
					for (int i = 0; i < logics.num_solder[num_level]; i++) {
						logics.ugol_solder[i] = 0f;
						logics.var_enabled_draw_solder[i] = false;
						logics.var_enabled_fire_solder[i] = false;
						logics.num_frame_solder[i] = 0;
						logics.status_solder[i] = 0;
						logics.status_solder_pomeha[i] = 0;
						logics.solder_steps_after_fire[i] = logics.solder_steps_after_fire_const[num_level];
						logics.num_fire_solder[i] = 4;
					}
				}
				if (logics.num_green_monster[num_level] > 0) {
					for (int i = 0; i < logics.num_green_monster[num_level]; i++) {
						logics.ugol_green_monster[i] = 0f;
						logics.var_enabled_draw_green_mon[i] = false;
						logics.var_enabled_draw_laser_gun[i] = false;
						logics.var_enabled_draw_laser_light[i] = false;
						logics.num_frame_green_monster[i] = 0;
						logics.status_green_monster[i] = 0;
						logics.num_fire_green_monster[i] = 8;
					}
				}
				// Key icon slots 0 to 4 are hidden. Saved keys 0 to 3 then turn on icons 1 to 4.
				for (int i = 0; i < 5; i++) {
					Run.draw_enabled_key[i] = false;
				}
				// The weapon is set to type 1 if any gun has ever been unlocked, and otherwise to
				// none.
				Logics.current_type_gun = 0;
				if (Run.max_type_gun > 0) {
					Logics.current_type_gun = 1;
				}

				Run.draw_enabled_firepistol = false;
				Run.draw_enabled_pelena_red = false;
				Run.draw_enabled_game_control = true;
				Run.draw_enabled_pause = false;
		    	Run.draw_enabled_save = false;
		    	Run.draw_enabled_level_complete = false;
		    	Run.draw_enabled_level_failed = false;
		    	Run.draw_enabled_loading = false;

				lookupdown = 0f;
				// A save counts only if both saved x and y are above 0. A slot still holding zeros
				// leaves the start pose from loadWorldMy.
				if (Run.x_save_level[num_level - 1] > 0 && Run.y_save_level[num_level - 1] > 0) { //проверка на загрузку игры с позиции.
					//Определяем координаты позиции сохранения
	        		xpos = Run.x_save_level[num_level - 1];
	        		ypos = Run.y_save_level[num_level - 1];
	        		zpos = Run.z_save_level[num_level - 1];
	        		heading = Run.rot_h_save_level[num_level - 1];
	        		zrot = heading;
	        		lookupdown = Run.rot_v_save_level[num_level - 1];
	        		logics.keys_on_off[num_level][0] = Run.key1_save_level[num_level - 1];
	        		logics.keys_on_off[num_level][1] = Run.key2_save_level[num_level - 1];
	        		logics.keys_on_off[num_level][2] = Run.key3_save_level[num_level - 1];
	        		logics.keys_on_off[num_level][3] = Run.key4_save_level[num_level - 1];
	        		//включить отображение ключей если их взяли
	        		Run.draw_enabled_key[1] = logics.keys_on_off[num_level][0];
	        		Run.draw_enabled_key[2] = logics.keys_on_off[num_level][1];
	        		Run.draw_enabled_key[3] = logics.keys_on_off[num_level][2];
	        		Run.draw_enabled_key[4] = logics.keys_on_off[num_level][3];

				}
		    	}
	    }

	    /**
	     * Sets the player's start position and heading for the given level from Base01Rooms.
	     * level_reloaded may replace these with a saved pose afterwards.
	     */
	    private void loadWorldMy(int number_level){
			heading = Base01Rooms.start_ugol[number_level];
			zrot = heading;
			xpos = Base01Rooms.start_x[number_level];
			ypos = Base01Rooms.start_y[number_level];
			zpos = Base01Rooms.start_z[number_level];

				if (Logics.num_object00[number_level] > 0) {
					for (int i = 0; i < Logics.num_object00[number_level]; i++) {
						int xa_int = (int) (LEV * (Logics.coorditates_object00[number_level][i][0] - Logics.coorditates_object00[number_level][i][4]));
						int xb_int = (int) (LEV * (Logics.coorditates_object00[number_level][i][0] + Logics.coorditates_object00[number_level][i][4]));
						int ya_int = (int) (LEV * (Logics.coorditates_object00[number_level][i][1] - Logics.coorditates_object00[number_level][i][5]));
						int yb_int = (int) (LEV * (Logics.coorditates_object00[number_level][i][1] + Logics.coorditates_object00[number_level][i][5]));

						for (int xk = xa_int; xk <= xb_int; xk++) {
							for (int yk = ya_int; yk <= yb_int; yk++) {
							}
						}
					}
				}
				if (Logics.num_shesternya[number_level] > 0) {
					for (int i = 0; i < Logics.num_shesternya[number_level]; i++) {
						float scale = Logics.coorditates_shesternya[number_level][i][3];
						int xa_int = (int) ((Logics.coorditates_shesternya[number_level][i][0] - 1.3 * scale) * LEV);
						int xb_int = (int) ((Logics.coorditates_shesternya[number_level][i][0] + 1.3 * scale) * LEV);
						int ya_int = (int) ((Logics.coorditates_shesternya[number_level][i][1] - 0.0f * scale) * LEV);
						int yb_int = (int) ((Logics.coorditates_shesternya[number_level][i][1] + 0.55 * scale) * LEV);
						if (Logics.coorditates_shesternya[number_level][i][2] == 90f) {
							xa_int = (int) ((Logics.coorditates_shesternya[number_level][i][0] - 0.55 * scale) * LEV);
							xb_int = (int) ((Logics.coorditates_shesternya[number_level][i][0] + 0.0f * scale) * LEV);
							ya_int = (int) ((Logics.coorditates_shesternya[number_level][i][1] - 1.3 * scale) * LEV);
							yb_int = (int) ((Logics.coorditates_shesternya[number_level][i][1] + 1.3 * scale) * LEV);
						}
						if (Logics.coorditates_shesternya[number_level][i][2] == 180f) {
							xa_int = (int) ((Logics.coorditates_shesternya[number_level][i][0] - 1.3 * scale) * LEV);
							xb_int = (int) ((Logics.coorditates_shesternya[number_level][i][0] + 1.3 * scale) * LEV);
							ya_int = (int) ((Logics.coorditates_shesternya[number_level][i][1] - 0.55 * scale) * LEV);
							yb_int = (int) ((Logics.coorditates_shesternya[number_level][i][1] + 0.0f * scale) * LEV);
						}
						if (Logics.coorditates_shesternya[number_level][i][2] == 270f) {
							xa_int = (int) ((Logics.coorditates_shesternya[number_level][i][0] - 0.0f * scale) * LEV);
							xb_int = (int) ((Logics.coorditates_shesternya[number_level][i][0] + 0.55 * scale) * LEV);
							ya_int = (int) ((Logics.coorditates_shesternya[number_level][i][1] - 1.3 * scale) * LEV);
							yb_int = (int) ((Logics.coorditates_shesternya[number_level][i][1] + 1.3 * scale) * LEV);
						}
						for (int xk = xa_int; xk <= xb_int; xk++) {
							for (int yk = ya_int; yk <= yb_int; yk++) {
							}
						}
					}
				}
				if (Logics.num_bed[number_level] > 0) {
					for (int i = 0; i < Logics.num_bed[number_level]; i++) {
						int xa_int = (int) ((Logics.coorditates_bed[number_level][i][0] - 0.55) * LEV);
						int xb_int = (int) ((Logics.coorditates_bed[number_level][i][0] + 0.55) * LEV);
						int ya_int = (int) ((Logics.coorditates_bed[number_level][i][1] - 0.25) * LEV);
						int yb_int = (int) ((Logics.coorditates_bed[number_level][i][1] + 0.25) * LEV);
						if (Logics.coorditates_bed[number_level][i][2] == 0f
								|| Logics.coorditates_bed[number_level][i][2] == 180f) {
							xa_int = (int) ((Logics.coorditates_bed[number_level][i][0] - 0.25) * LEV);
							xb_int = (int) ((Logics.coorditates_bed[number_level][i][0] + 0.25) * LEV);
							ya_int = (int) ((Logics.coorditates_bed[number_level][i][1] - 0.55) * LEV);
							yb_int = (int) ((Logics.coorditates_bed[number_level][i][1] + 0.55) * LEV);
						}
						for (int xk = xa_int; xk <= xb_int; xk++) {
							for (int yk = ya_int; yk <= yb_int; yk++) {
							}
						}
					}
				}
				if (Logics.num_bochka[number_level] > 0) {
					for (int i = 0; i < Logics.num_bochka[number_level]; i++) {
						int xa_int = (int) ((Logics.coorditates_bochka[number_level][i][0] - 0.3) * LEV);
						int xb_int = (int) ((Logics.coorditates_bochka[number_level][i][0] + 0.2) * LEV);
						int ya_int = (int) ((Logics.coorditates_bochka[number_level][i][1] - 0.3) * LEV);
						int yb_int = (int) ((Logics.coorditates_bochka[number_level][i][1] + 0.2) * LEV);
						for (int xk = xa_int; xk <= xb_int; xk++) {
							for (int yk = ya_int; yk <= yb_int; yk++) {
							}
						}
					}
				}
				if (Logics.num_cube[number_level] > 0) {
					for (int i = 0; i < Logics.num_cube[number_level]; i++) {
						int xa_int = (int) ((Logics.coorditates_cube[number_level][i][0] - 0.4) * LEV);
						int xb_int = (int) ((Logics.coorditates_cube[number_level][i][0] + 0.35) * LEV);
						int ya_int = (int) ((Logics.coorditates_cube[number_level][i][1] - 0.4) * LEV);
						int yb_int = (int) ((Logics.coorditates_cube[number_level][i][1] + 0.35) * LEV);
						for (int xk = xa_int; xk <= xb_int; xk++) {
							for (int yk = ya_int; yk <= yb_int; yk++) {
							}
						}
					}
				}
	    }

	    /**
	     * Blocks a step into a cell whose ground is 0.2 or more above the feet. It tries to keep
	     * motion along one axis, which lets the player slide along walls, and returns whether both
	     * axes had to be reverted.
	     */
	    private boolean test_dead_zone() {
	    	int x_int = Math.round(xpos * LEV);
	    	int y_int = Math.round(ypos * LEV);
	    	int old_x_int = Math.round(old_xpos * LEV);
	    	int old_y_int = Math.round(old_ypos * LEV);
	    	boolean is_d_zone = false;
	    	// Feet height in the grid's thousandths. For example, zpos 0.288 gives 288, so a cell
	    	// of 488 or more counts as a wall.
	    	int temp_z = (int) (zpos * 1000f);
	    	//1.если разница уровней двух точек по высоте больше 0.2 (200 в программе)
	    	if (high_level[x_int][y_int] - temp_z >= 200) {
	    		is_d_zone = true;
	    		// These test the cell with only x reverted, then the cell with only y reverted.
	    		// Moving diagonally into a wall along x, the (old x, new y) cell is open, so x
	    		// reverts and y keeps its gain. If both single-axis cells are open, both axes
	    		// revert.
	    		if (high_level[old_x_int][y_int] - temp_z < 200) {
	    			xpos = old_xpos;
	    			is_d_zone = false;
	    		}
	    		if (high_level[x_int][old_y_int] - temp_z < 200) {
	    			ypos = old_ypos;
	    			is_d_zone = false;
	    		}
	    		//2. Если не получилось так, возвращаем в обе старые точки
	    		if (is_d_zone) {
	    			// Neither single-axis cell is open, so the step is undone completely.
	    			xpos = old_xpos;
	    			ypos = old_ypos;
	    		}
	    	}
	    	return is_d_zone;
	    }

	    /**
	     * Applies one frame of turning and walking, keeps the player out of tall cells, sets zpos
	     * from the height grid with falling, and rebuilds the camera. The obstacle flags zero any
	     * walk component that pushes toward a blocked side.
	     */
	    private void calculate_coord(boolean pomeha, boolean pomeha_back, boolean pomeha_left, boolean pomeha_right) {
	    	long elapsed2 = 0;
		    	elapsed2 = SystemClock.elapsedRealtime() - startTime_b;

			    startTime_b = SystemClock.elapsedRealtime();
			    synchronized (GLSurfaceView.class) { // the touch thread adds to the same sums
			    // Half of the built-up look rotation is applied and half kept, which eases the
			    // turn out over frames. For example, 40 degrees pending turns 20, then 10, then 5,
			    // and so on, adding up to 40.
			    heading = heading - dx2_accum / 2f;
			    lookupdown = lookupdown - dy2_accum / 2f;
			    dx2_accum = dx2_accum / 2f;
			    dy2_accum = dy2_accum / 2f;
			    }

				    // Pitch is limited to ±25 degrees. Heading is wrapped once into [0, 360).
				    if (lookupdown > 25f) {
				    	lookupdown = 25f;
				    }
				    if (lookupdown < -25f) {
				    	lookupdown = -25f;
				    }
				    if (heading < 0f) {
				    	heading = heading + 360f;
				    }
				    if (heading >= 360f) {
				    	heading = heading - 360f;
				    }
				zrot = heading;

			if (pomeha && Run.dyy2 > 0) Run.dyy2 = 0; //вперед
			if (pomeha_back && Run.dyy2 < 0) Run.dyy2 = 0; //назад
			if (pomeha_left && Run.dxx2 < 0) Run.dxx2 = 0; //налево
			if (pomeha_right && Run.dxx2 > 0) Run.dxx2 = 0; //направо

			// Speed scales with pad offset over pad size. At full forward (offset l_str/2) this is
			// 0.5/150 units per ms, about 3.3 units/s, so a 16 ms frame moves about 0.053.
			float temp_dy = Run.dyy2 * elapsed2 / 150f / l_str;
			float temp_dxx = Run.dxx2 * elapsed2 / 150f / l_str;

				// The pre-step position is saved for test_dead_zone to fall back to.
				old_xpos = xpos;
				old_ypos = ypos;
				//направление бокового шага
				float heading_x = heading + 90f;
				// Strafing is 90 degrees clockwise from heading, using the same sin-for-x,
				// cos-for-y convention as set_camera.
				if (heading_x >= 360f) {
					heading_x = heading_x - 360f;
			    }

				// Forward and strafe components are added together, so a diagonal pad offset moves
				// diagonally.
				xpos = xpos + (float) (Math.sin(heading * piover180) * temp_dy + Math.sin((heading_x) * piover180) * temp_dxx);
	    		ypos = ypos + (float) (Math.cos(heading * piover180) * temp_dy + Math.cos((heading_x) * piover180) * temp_dxx);
	    		old_zpos = zpos;
	    		//тест мертвой зоны
	    		test_dead_zone();

	    		//высота по четырем соседним точкам матрицы высот
	    		int x1_int = (int) (LEV * xpos);
	    		// Bilinear height from the four grid corners around the player. Cells are 0.2
	    		// units wide; x1_int and y1_int are the lower corner.
	    		int y1_int = (int) (LEV * ypos);
	    		int x2_int = x1_int + 1;
	    		int y2_int = y1_int;
	    		int x3_int = x1_int;
	    		int y3_int = y1_int + 1;
	    		int x4_int = x1_int + 1;
	    		int y4_int = y1_int + 1;

	    		// These locals shadow the static dx and dy touch deltas. They hold the offset
	    		// inside the current 0.2 cell, from 0 up to but not including 0.2.
	    		float dx = xpos - x1_int / (float) LEV;
	    		float dy = ypos - y1_int / (float) LEV;
	    		float z1 = high_level[x1_int][y1_int] / 1000f;
	    		float z2 = high_level[x2_int][y2_int] / 1000f;
	    		float z3 = high_level[x3_int][y3_int] / 1000f;
	    		float z4 = high_level[x4_int][y4_int] / 1000f;

	    		// Corners more than 0.3 above the feet are treated as level with the feet, so a
	    		// wall next to the player does not lift them. Lower steps still blend in.
	    		if (z1 > zpos + 0.3f) z1 = zpos;
	    		if (z2 > zpos + 0.3f) z2 = zpos;
	    		if (z3 > zpos + 0.3f) z3 = zpos;
	    		if (z4 > zpos + 0.3f) z4 = zpos;
	    		// Interpolates along x on both cell edges, then along y. For example, z1 0, z2 0.1
	    		// and dx 0.1 give z12 0.05, halfway across.
	    		float z12 = (((z2 - z1) * dx) / (1f / LEV)) + z1;
	    		float z43 = (((z4 - z3) * dx) / (1f / LEV)) + z3;
	    		zpos = (((z43 - z12) * dy) / (1f / LEV)) + z12;
	    		//расчитываем падение
	    		if (zpos >= old_zpos) {
	    			// Climbing or standing level ends any fall.
	    			polet = false;
	    			speed_polet = 0f;
	    		}
	    		if (zpos < old_zpos) {
	    			// A drop of 0.2 or less in one frame follows the ground at once, as when
	    			// walking down a step.
	    			if ((zpos - old_zpos) >= -0.2f) {
		    			polet = false;
		    			speed_polet = 0f;
		    		}
	    			if ((zpos - old_zpos) < -0.2f) {
	    				// A bigger drop falls under gravity: speed grows by 9.8 times the frame
	    				// time, and the player moves down by speed times the frame time. It stops
	    				// at the ground. For example, over a 20 ms frame from rest, speed becomes
	    				// 0.196 and the player sinks 0.0039.
	    				speed_polet = speed_polet + 9.8f * elapsed2 / 1000f;
	    				float temp = old_zpos - speed_polet * elapsed2 / 1000f;
	    				polet = false;
	    				// While the fall is slower than the ground drops away, the player stays in
	    				// the air and the speed keeps building over frames until the drop per
	    				// frame is 0.2 or less.
	    				if (temp > zpos) {
	    					zpos = temp;
	    					polet = true;
	    				}
	    			}
	    		}
	    	// The camera is rebuilt with the new pose, so this frame draws from where the player
	    	// now stands.
	    	set_camera();
	    }

	    /**
	     * Save dialog: after the pop-in reaches 99, OK returns to play, restores the game controls
	     * and raises another Run request flag. Any OK press made before then stays pending.
	     */
	    private void status_vision6_procedure() {
	    	if (Run.vsplyvanie < 99) {
				Run.vsplyvanie = Run.vsplyvanie + 6;
		       	Run.need_draw = true;
		    }
		    if (Run.vsplyvanie > 99) {
		    	Run.vsplyvanie = 99;
		    	Run.need_draw = true;
		    }
	    	if (Run.vsplyvanie == 99) {
			    	if (key_ok) {
			    		key_ok = false;
						status_vision = 0;
						Run.draw_enabled_game_control = true;
						Run.draw_enabled_pause = false;
				    	Run.draw_enabled_save = false;
				    	Run.draw_enabled_level_failed = false;
				    	Run.draw_enabled_level_complete = false;
			        	Run.need_draw = true;
						if (Run.mask_enable_sound) { //звук клика кнопки
		    				  Run.mp3Click.start();
		    				}
						Run.need_charboost = true;
			    	}
	    	}
	    }
	    private void status_vision3_procedure() {
	    	if (Run.vsplyvanie < 99) {
				Run.vsplyvanie = Run.vsplyvanie + 6;
		       	Run.need_draw = true;
		    }
		    if (Run.vsplyvanie > 99) {
		    	Run.vsplyvanie = 99;
		    	Run.need_draw = true;
		    }
	    	// The pause buttons work only once the pop-in has finished.
	    	if (Run.vsplyvanie == 99) {
				  // In the pause dialog, restart_key resumes the current run without reloading the
				  // level; position, pickups and health stay as they were.
				  if (restart_key) {
				    		restart_key = false;

							status_vision = 0;
							Run.draw_enabled_game_control = true;
							Run.draw_enabled_pause = false;
					    	Run.draw_enabled_save = false;
					    	Run.draw_enabled_level_failed = false;
					    	Run.draw_enabled_level_complete = false;
				        	Run.need_draw = true;
				        	if (Run.mask_enable_sound) { //звук клика кнопки
			    				  Run.mp3Click.start();
			    			}
						  }
					// Menu leaves the level for level select, starts the melody again if it is
					// enabled, and raises another Run request flag.
					if (menu_key) {
						menu_key = false;
				    	status_vision = 0;
					    select_levels = true;
					    lookupdown = 0f;
					    num_level = 0;
					    if (Run.mask_enable_melody) {
				    		Run.mp3Melody.start();
				      	}
				    	Run.draw_enabled_game_control = false;
				    	Run.draw_enabled_pause = false;
				    	Run.draw_enabled_save = false;
				    	Run.draw_enabled_level_failed = false;
				    	Run.draw_enabled_level_complete = false;
		        		Run.need_draw = true;
		        		Run.need_show_admob_a = true;
						if (Run.mask_enable_sound) { //звук клика кнопки
	    				  Run.mp3Click.start();
	    				}
						  }
	    	}
	    }
}
