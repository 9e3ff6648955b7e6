/*
 * Checks the start banner and the menu's full-screen banner end to end against a local HTTP server
 * that answers each path with the matching file under stubs/banners. Each test starts the server
 * and calls Device.prepare first. await polls a condition while draining the main looper, since
 * the awaited state may come from other threads and through queued messages. The first test
 * follows BeginActivity to BannerActivity, its tap and the return to the game; the second drives
 * Run through the menu, the full banner and its two buttons.
 */
package ua.org.allevio.v1510.maze3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The studio's banners, at the start and in the menu, served from stubs/banners on 127.0.0.1:80;
 * the JVM's hosts file (src/test/resources/hosts, set in pom.xml) points the game's host
 * names there.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	private HttpServer server;
	/**
	 * The paths the server was asked for; copy-on-write because the server's thread adds while the
	 * test thread reads.
	 */
	private final List<String> asked = new CopyOnWriteArrayList<>();

	@Before
	public void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().getPath());
			Path file = Paths.get("stubs/banners" + exchange.getRequestURI().getPath());
			// A missing file gives an empty body, answered as 404 with length -1, meaning no body;
			// a found file gets 200 and its exact length.
			byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		Device.prepare(true);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 polls 50 ms apart, about 5 seconds, before the final assert fails.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Idling the main looper runs the messages posted to it, so work handed to the UI
			// thread takes effect.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void startBannerShowsTheServedImageAndATapOpensItsLink() throws Exception {
		ActivityController<BeginActivity> begin = Robolectric.buildActivity(BeginActivity.class).setup();
		await(() -> shadowOf(begin.get()).peekNextStartedActivity() != null);
		Intent shown = shadowOf(begin.get()).getNextStartedActivity();
		assertEquals(BannerActivity.class.getName(), shown.getComponent().getClassName());

		BannerActivity banner = Robolectric.buildActivity(BannerActivity.class, shown).setup().get();
		ImageView image = (ImageView) ((ViewGroup) banner.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(800, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // the served banner.jpg
		image.performClick();
		Intent link = shadowOf(banner).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://studio.example/banner_maze3d/target.html", link.getDataString());
		assertTrue(banner.isFinishing());

		begin.pause().resume(); // back from the banner, the start goes on to the game
		assertEquals(LoadingGame.class.getName(), shadowOf(begin.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fullBannerShowsBackInTheMenuAndItsButtonsWork() throws Exception {
		Device device = Device.start();
		await(() -> Run.mode_load_banner == 3);
		assertEquals(3, Run.priority);

		device.play(1);
		device.pauseToMenu();
		device.screen(); // the overlay's next draw asks for the interstitial, which has no ad
		assertEquals(4, Run.mode_load_banner);
		device.frames(16);
		Bitmap screen = device.screen();
		Bitmap banner = Run.full_banner_Img2read;
		// One banner pixel matching the screen point where it should land shows the banner is
		// drawn, not only loaded.
		assertEquals(banner.getPixel(200, 200), screen.getPixel(400, 240));

		device.tap(405, 420); // its second button
		assertEquals(3, Run.mode_load_banner);
		Intent link = shadowOf(device.run).getNextStartedActivity();
		assertEquals("http://banners.example/banner_maze3d/target_full.html", link.getDataString());
		// The click path is requested outside the test thread, so it is awaited rather than
		// checked at once.
		await(() -> asked.contains("/banner_maze3d/clik.txt"));

		device.tap(115, 127); // level 1 again, and back to the menu
		device.pauseToMenu();
		device.screen();
		device.frames(16);
		device.tap(600, 30); // its close area
		assertEquals(3, Run.mode_load_banner);
		// After the close tap that screen point no longer shows the banner's pixel.
		assertNotEquals(banner.getPixel(200, 200), device.screen().getPixel(400, 240));
	}
}
