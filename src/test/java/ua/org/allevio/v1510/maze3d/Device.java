package ua.org.allevio.v1510.maze3d;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part under Robolectric (network state, GLES 2.0, media sources, the GL surface)
 * and a player's hands on Run: touches at 800x480 places, frames, the overlay drawn to a bitmap.
 */
public class Device {
	public final ActivityController<Run> controller;
	public final Run run;
	public final GLSurfaceView view;
	public final View2dSurface overlay;
	public final GLSurfaceView renderer;

	/**
	 * What a device has before the game starts: named networks (WIFI connected or not), GLES 2.0,
	 * and a source for every sound. The game's static state starts as on a fresh process.
	 */
	public static void prepare(boolean connected) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network("WIFI", ConnectivityManager.TYPE_WIFI, connected));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network("MOBILE", ConnectivityManager.TYPE_MOBILE, false));
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Run.max_type_gun = 0;
		Run.my_patrons[0] = 50;
		Run.my_patrons[1] = 10;
		BeginActivity.bmImg2 = null;
		GLSurfaceView.status_vision = 0;
		GLSurfaceView.rate_win = false;
		GLSurfaceView.fire = false;
	}

	/**
	 * What a player who has finished every level finds in the game's preferences.
	 */
	public static void openAllLevels() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Run", Context.MODE_PRIVATE)
				.edit().putInt("openlevels", GLSurfaceView.max_level).commit();
	}

	private static NetworkInfo network(String name, int type, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/**
	 * Starts Run as LoadingGame does and gives its renderer the surface a device would.
	 */
	public static Device start(Intent intent) {
		return new Device(Robolectric.buildActivity(Run.class, intent).setup());
	}

	public static Device start() {
		return start(new Intent(RuntimeEnvironment.getApplication(), Run.class));
	}

	private Device(ActivityController<Run> controller) {
		this.controller = controller;
		run = controller.get();
		RelativeLayout all = run.findViewById(R.id.all_view);
		view = (GLSurfaceView) all.getChildAt(0);
		overlay = (View2dSurface) all.getChildAt(1);
		renderer = ReflectionHelpers.getField(view, "mRenderer");
		// Run's step timer ticks in real time on its own thread: it ticks, then stops, and each
		// frame below ticks Step in its place, so that no other thread posts while frames run.
		Run.need_save = true;
		try {
			Thread.sleep(150);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		run.t.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("Run's timer ticks Step", Run.need_save);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		frames(1);
	}

	/**
	 * Moves the clock by 50 ms a frame, draws the overlay where it was invalidated, as the display
	 * does, then the GL frame, followed by a tick of Run's step timer.
	 */
	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (shadowOf(overlay).wasInvalidated()) {
				shadowOf(overlay).clearWasInvalidated();
				screen();
			}
			renderer.onDrawFrame(null);
			run.Step();
		}
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * A finger down for one frame, then up.
	 */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/**
	 * Holds the walk stick for some frames: (80, 200) full forward, (80, 470) back, (0, 400) left
	 * and (160, 400) right, each a sixth of a unit a frame at full.
	 */
	public void move(float x, float y, int count) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(count);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void walk(int count) {
		move(80, 200, count);
	}

	/**
	 * Opens the level list and starts a level by its tile, as a player does from the main menu.
	 */
	public void play(int level) {
		tap(404, 406);
		int row = level <= 4 ? 0 : 1;
		int x = row == 0 ? 115 + 190 * (level - 1) : 210 + 190 * (level - 5);
		tap(x, 127 + 145 * row);
	}

	/**
	 * Pauses the level and leaves it by the pause window's menu button, once the window is open.
	 */
	public void pauseToMenu() {
		tap(30, 30);
		frames(16);
		tap(330, 390);
	}

	public Bitmap screen() {
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		overlay.draw(new Canvas(screen));
		return screen;
	}

	/**
	 * Whether the overlay shows the drawable in the box x1..x2, y1..y2: the pixel a tenth of the
	 * way into the box is the drawable's own pixel a tenth of the way in.
	 */
	public boolean shows(int drawable, int x1, int y1, int x2, int y2) {
		Bitmap image = BitmapFactory.decodeResource(run.getResources(), drawable);
		return image.getPixel(image.getWidth() / 10, image.getHeight() / 10)
				== screen().getPixel(x1 + (x2 - x1) / 10, y1 + (y2 - y1) / 10);
	}

	/**
	 * Whether the box x1..x2, y1..y2 of the overlay is, pixel for pixel, the drawable drawn there
	 * on nothing else.
	 */
	public boolean showsAlone(int drawable, int x1, int y1, int x2, int y2) {
		Bitmap alone = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Drawable image = run.getResources().getDrawable(drawable, null);
		image.setBounds(x1, y1, x2, y2);
		image.draw(new Canvas(alone));
		return Bitmap.createBitmap(alone, x1, y1, x2 - x1, y2 - y1)
				.sameAs(Bitmap.createBitmap(screen(), x1, y1, x2 - x1, y2 - y1));
	}
}
