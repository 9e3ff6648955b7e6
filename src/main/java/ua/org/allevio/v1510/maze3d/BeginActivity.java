/*
 * Shows a logo screen while trying to fetch a banner image and a text string over the network,
 * then moves on to either BannerActivity or LoadingGame. onCreate schedules a timer carrying this
 * activity and, when a Wi-Fi or mobile network is connected, starts two AsyncTasks whose results
 * land in the static fields bmImg2 and datastring2. StepLogoMenu counts its calls and opens
 * BannerActivity once both results are non-null, or LoadingGame once the count passes
 * max_wait_time. After the banner route, the next onResume sends the user on to LoadingGame and
 * closes this screen.
 */
package ua.org.allevio.v1510.maze3d;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

public class BeginActivity extends Activity {
Timer t_logo_menu;
/**
 * Number of StepLogoMenu calls allowed before giving up on the banner; raised to 150 once the text
 * stream has opened, so a download already under way gets more time.
 */
private int max_wait_time = 40;
// download banner
private String imageUrl = "http://studio.example/banner_maze3d/banner.jpg";
private String linkUrl = "http://studio.example/banner_maze3d/link.txt";
final static String DEBUG_TAG = "+++ImageDownloader+++";
/**
 * Static so the downloaded bitmap and text outlive this activity; both must be non-null for the
 * banner route to be taken.
 */
public static Bitmap bmImg2 = null;
public static String datastring2 = null;
/**
 * Counts StepLogoMenu calls since the last reset.
 */
private int cnt_tim = 0;
/**
 * Set once BannerActivity has been started; it stops the banner from being started twice and tells
 * onResume to continue to LoadingGame.
 */
private boolean marker_run_banner = false;
final int PROGRESS_DLG_ID = 666;


/**
 * Returns true if any network reported as WIFI or MOBILE is connected; returns false when the
 * service or its network list is null or when none matches.
 */
private boolean hasInternetConnection() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    if (cm != null) {
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        return true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        return true;
            }
        }
    }
    return false;
}


@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The timer is kept in a field so StepLogoMenu and onDestroy can cancel it; the first run is
    // immediate, then one follows every 100 ms.
    t_logo_menu = new Timer();
    t_logo_menu.scheduleAtFixedRate(new StepUpdaterLogoMenu(this), 0, 100);

    cnt_tim = 0;
    // try download banner
    if (bmImg2 != null) {
    	// A bitmap left from an earlier visit is recycled and cleared, so a stale image cannot
    	// satisfy the banner check before the new download finishes.
    	bmImg2.recycle();
    	bmImg2 = null;
    }
    
    if (hasInternetConnection()) {
      // The text is cleared only when downloads are started; without a connection bmImg2 stays
      // null, so only the timeout route remains.
      datastring2 = null;
      marker_run_banner = false;
      // Both tasks run independently and may finish in either order, since StepLogoMenu waits for
      // both fields.
      new DownloadLinkTask().execute(new String[]{linkUrl});
      new DownloadImageTask().execute(new String[]{imageUrl});
    }
}

  @Override
  public void onStart() {
    super.onStart();
    // какое окно открыть?
    setContentView(R.layout.logo_layout);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

  }

@Override
  protected void onResume() {
    super.onResume();
    // True only after the banner was launched, so returning from it hands over to LoadingGame; on
    // the first resume it is false and nothing happens.
    if (marker_run_banner) {
      Intent i1=new Intent(this, LoadingGame.class);
      startActivity(i1);
      finish();
    }
  }

  @Override
  public void onStop() {
    super.onStop();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops further timer runs once the activity is gone, which also covers the case where neither
    // route cancelled it.
    t_logo_menu.cancel();
  }

    @Override
    protected void onPause() {
        super.onPause();  // Always call the superclass method first

    }



    /**
     * The body is empty and has no super call, so the back key does nothing on this screen.
     */
    @Override
	public void onBackPressed() {

	}


    public void StepLogoMenu() {
        cnt_tim++;
        // Banner route: both downloads have arrived and the banner was not yet launched. The
        // activity is not finished here, so onResume can continue to LoadingGame afterwards.
        if (((bmImg2 != null)&&(datastring2 != null))&&(marker_run_banner == false)) {
            marker_run_banner = true;
            cnt_tim = 0;
            t_logo_menu.cancel();
            t_logo_menu.purge();
            Intent i1=new Intent(this, BannerActivity.class);
            startActivity(i1);
        }
        // Timeout route: with the default limit of 40 it fires on the 41st call, unless the banner
        // was already launched.
        if ((cnt_tim> max_wait_time)&&(marker_run_banner == false)) {
            cnt_tim = 0;
            t_logo_menu.cancel();
            t_logo_menu.purge();
            Intent i1=new Intent(this, LoadingGame.class);
            startActivity(i1);
            finish();
        }
    }

  class DownloadLinkTask extends AsyncTask<String, Void, String> {   // грузим строку с интернета

    /**
     * Fetches the whole resource at params[0] as text; any URL or I/O failure is logged and null
     * is returned, which keeps datastring2 null.
     */
    protected String doInBackground(String... params) {

      InputStream input = null;
      String data = null;

      publishProgress();

      String url = "";
      if(params.length>0)
        url = params[0];

      // получаем данные с внешнего ресурса
      try {
        URL aURL = new URL(url);

        input = aURL.openStream();

        // Written from the background thread once the stream opens, extending the wait to 150
        // calls.
        max_wait_time = 150;

        data = convertStreamToString(input);

      } catch (MalformedURLException e1) {
        Log.d(DEBUG_TAG, "Oops, Something wrong with URL...");
        e1.printStackTrace();
      } catch (IOException e2) {
        Log.d(DEBUG_TAG, "Oops, Something wrong with inpur stream...");
        e2.printStackTrace();
      }

      return data;
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
        // Runs on the main thread and publishes the text, null included.
        datastring2 = result;
    }

    /**
     * Reads the stream as UTF-8 in 1024-char chunks into a StringWriter and closes the stream even
     * if reading fails; a null stream yields an empty string.
     */
    String convertStreamToString(java.io.InputStream is) throws IOException {           // преобразуем поток в строку
      if (is != null) {
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
          Reader reader = new BufferedReader(
              new InputStreamReader(is, "UTF-8"));
          int n;
          while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
          }
        } finally {
          is.close();
        }
        return writer.toString();
      } else {
        return "";
      }
    }

  }

  class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {   // грузим все что надо

    /**
     * Opens the image URL and decodes it into a Bitmap; if the URL or the open fails, the error is
     * logged and input is still null when it reaches decodeStream.
     */
    protected Bitmap doInBackground(String... params) {

      InputStream input = null;
      Bitmap _bitmap = null;

      publishProgress();

      String url = "";
      if(params.length>0)
        url = params[0];

      // получаем данные с внешнего ресурса
      try {
        URL aURL = new URL(url);

        input = aURL.openStream();

      } catch (MalformedURLException e1) {
        Log.d(DEBUG_TAG, "Oops, Something wrong with URL...");
        e1.printStackTrace();
      } catch (IOException e2) {
        Log.d(DEBUG_TAG, "Oops, Something wrong with inpur stream...");
        e2.printStackTrace();
      }

      _bitmap = BitmapFactory.decodeStream(input);
      try {
        // Closed after decoding; the null check covers the failed-open case.
        if (input != null) input.close();
      } catch (IOException e3) {
        e3.printStackTrace();
      }
      return _bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
      super.onPostExecute(result);
        // Publishes the decoded bitmap on the main thread, where StepLogoMenu sees it on its later
        // calls.
        bmImg2 = result;
    }

  }

}
