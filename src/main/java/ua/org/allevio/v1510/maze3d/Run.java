/*
 * Hosts the maze game. On each resume it builds a GL view with a 2D overlay on top, restores saved
 * progress from the activity's preferences, creates the sound players and starts a StepUpdater
 * timer. Game state is held in public static fields that other classes can read and set. Other
 * code raises need_* flags, and Step consumes each one once, saving progress, opening a link,
 * posting a redraw or finishing. A chain of AsyncTasks fetches a priority value and then a banner
 * link and image, advancing mode_load_banner until openAdmob can choose between that banner and
 * the interstitial ad.
 */
package ua.org.allevio.v1510.maze3d;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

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

public class Run extends Activity {

	/**
	 * Built once in onCreate; openAdmob passes this same request every time it asks the
	 * interstitial to load again.
	 */
	public static AdRequest adRequest;
	/**
	 * Created and given its ad unit in onCreate, which also starts its first load; openAdmob shows
	 * it only when isLoaded() reports true.
	 */
	public static InterstitialAd interstitial;
	
	/**
	 * The GL view, the 2D overlay and their container are created anew in every onResume,
	 * replacing the references from the previous resume.
	 */
	private GLSurfaceView mGLView;
	private View2dSurface m2dView;
	private RelativeLayout mRL;
	
	
	static final String DEBUG_TAG = "+++ImageDownloader+++";
	public static boolean need_draw_key_banner = false;
	public static boolean need_banner = false;
	/**
	 * Fetched by DownloadClikTask whenever Step handles need_full_banner; the text it returns is
	 * read and then dropped.
	 */
	public static String clik_Url = 
			"http://banners.example/banner_maze3d/clik.txt";
	/**
	 * Its body becomes full_banner_datastring, the address Step opens when the full banner is
	 * chosen.
	 */
	private String link_full_banner_Url = 
			"http://banners.example/banner_maze3d/link_full_banner.txt";
	/**
	 * Banner readiness counter. onResume resets it to 0, the link task adds 1 when it finishes,
	 * and the image task adds 2 only for a decoded bitmap, so 3 means both arrived, in either
	 * order; openAdmob moves 3 to 4. If the image fails, the value stays at 1 and never reaches 3.
	 */
	public static int mode_load_banner = 0;
	private String image_full_banner_Url = 
			"http://banners.example/banner_maze3d/banner_full.png";
	/**
	 * Its body must be exactly 1, 2 or 3 for the banner downloads to start.
	 */
	private String priority_Url = 
			"http://banners.example/banner_maze3d/priority.txt";
	/**
	 * Ranges from 0 to 3 and is parsed in DownloadPriorityTask. At 3, openAdmob uses only the full
	 * banner; at 1 and 2 the banner is a fallback when the interstitial is not loaded.
	 */
	public static int priority = 0;
	/**
	 * Set to "-" on each resume, then holds the downloaded link text. It becomes an empty string
	 * when that download fails, which makes Step skip opening the browser.
	 */
	public static String full_banner_datastring = "-";
	/**
	 * Recycled and cleared at the start of the banner chain in onResume.
	 * DownloadImageFullBannerTask sets it, possibly to null, and wraps it in full_banner_Img3read.
	 */
	public static Bitmap full_banner_Img2read = null;
	public static Drawable full_banner_Img3read;
	public static float dx2, dy2;
	public static float dxx2, dyy2;
	/**
	 * Refreshed at the top of every onResume; the banner downloads start only when it is true.
	 */
	public static boolean is_internet = false;
	public static boolean need_full_banner = false;
	public static boolean need_show_admob_a = false;
	public static boolean need_charboost = false;
	public static boolean need_more_games = false;
	public static boolean need_draw = false;
	public static boolean need_rate = false;
	public static boolean need_exit = false;
	public static boolean need_save = false;
	public static boolean need_save_level = false;
	
	public static float right_field_kx = 0.7f;
	public static float right_field_ky = 0.2f;
	public static int size_fire_but_pixel = 103;
	public static int x_left_fire_but_pixel = 692;
	public static int y_top_fire_but_pixel = 180;
	/**
	 * While loading is shown, Step caps ind_percent at 100; ind_delay counts Step calls between
	 * redraws.
	 */
	public static int ind_percent = 0;
	public static int ind_delay = 0;
	                                        
	
	public static Drawable mControlFire;
	public static Drawable mControlPause;
	public static Drawable mControlRight;
	public static Drawable mControlStrLeft;
	public static Drawable mControlJoystik;
	
	public static Drawable mMainMenuName;
	public static Drawable mMainMenuKeyPlay;
	public static Drawable mMainMenuKeyExit;
	public static Drawable mMainMenuKeyRate;
	public static Drawable mMainMenuKeySettings;
	public static Drawable mSettingsMenuKeySound;
	public static Drawable mSettingsMenuKeyMusic;
	
	public static Drawable mKeyBlue;
	public static Drawable mKeyBrown;
	public static Drawable mKeyGreen;
	public static Drawable mKeyYellow;
	public static Drawable mKeyLevels;
	public static Drawable[] mDigits = new Drawable[10];
	public static Drawable mLoading;
	public static Drawable mOffMusic_Sound;
	public static Drawable mFirePistol;
	public static Drawable mIndicator;
	public static Drawable mIndicator_seg1;
	public static Drawable mIndicator_seg2;
	public static Drawable mIndicator_seg3;
	public static Drawable mPelenaBrown;
	public static Drawable mPelenaRed;
	public static Drawable mLevelCompleteA;
	public static Drawable mLevelCompleteB;
	public static Drawable mLevelCompleteC;
	public static Drawable mLevelFailed;
	public static Drawable mPause;
	public static Drawable mKeySave;
	public static Drawable mKeyOk;
	public static Drawable mLevelSavadTxt;
	
	public static Drawable mRate_1txt;
	public static Drawable mRate_2txt;
	public static Drawable mRate_3txt;
	public static Drawable mRate_4txt;
	public static Drawable mRate_later;
	public static Drawable mRate_rate;
	public static Drawable mRate_stars;
	
	public static Drawable mRoundKeyMenu;
	public static Drawable mRoundKeyNext;
	public static Drawable mRoundKeyRestart;
	
	public static Drawable mSelectLevels;
	public static Drawable mSelectLevelBack;
	public static Drawable mSelectLevelKey1;
	public static Drawable mSelectLevelKey1Disable;
	public static Drawable mSelectLevelKey2;
	public static Drawable mSelectLevelKey2Disable;
	public static Drawable mSelectLevelKey3;
	public static Drawable mSelectLevelKey3Disable;
	public static Drawable mSelectLevelKey4;
	public static Drawable mSelectLevelKey4Disable;
	public static Drawable mSelectLevelKey5;
	public static Drawable mSelectLevelKey5Disable;
	public static Drawable mSelectLevelKey6;
	public static Drawable mSelectLevelKey6Disable;
	public static Drawable mSelectLevelKey7;
	public static Drawable mSelectLevelKey7Disable;
	
	 
	public static MediaPlayer mp3Complete = null;
	public static MediaPlayer mp3Gameover = null;
	public static MediaPlayer mp3Fire = null;
	public static MediaPlayer mp3Granatomet = null;
	public static MediaPlayer mp3Door = null;
	public static MediaPlayer mp3Click = null;
	public static MediaPlayer mp3Holostoy = null;
	public static MediaPlayer mp3Vzyatie = null;
	public static MediaPlayer mp3Laser = null;
	public static MediaPlayer mp3Melody = null;
	public static MediaPlayer mp3Monster1 = null;
	public static MediaPlayer mp3Monster2 = null;

	public static boolean draw_enabled_key[] = {
		false, false, false, false, false  
		};
	
	public static boolean draw_enabled_firepistol = false;
	public static boolean draw_enabled_pelena_red = false;
	public static boolean draw_enabled_game_control = true;
	
	public static boolean draw_enabled_pause = false;
	public static boolean draw_enabled_save = false;
	
	public static boolean draw_enabled_level_complete = false;
	public static boolean draw_enabled_level_failed = false;
	public static boolean draw_enabled_loading = false;
	
	/**
	 * Created only on the GLES 2.0 path of onResume and cancelled in onPause. A fresh Timer is
	 * needed each time because a cancelled java.util.Timer accepts no new tasks.
	 */
	Timer t;
	
	public static int vsplyvanie = 10;
	/**
	 * Defaults to 1 when nothing is stored, and is saved with the rest of the progress in
	 * saveOpenLevels.
	 */
	public static int open_levels = 1;
	
	
	public static boolean mask_enable_sound  = true;
	public static boolean mask_enable_melody = true;	
	/**
	 * Step sets this to 10 when it handles need_rate, and that value is persisted at once.
	 */
	public static int rate_counter = 0;
	
	public static int[] my_patrons = {
		50, 10, 10, 10, 10, 10, 10, 10, 10, 10
		};
	
	public static int max_type_gun = 0;//gun=number=type=weapon
	
	/**
	 * Per-level checkpoint: a position, two rotations and four key flags. The arrays are sized by
	 * GLSurfaceView.max_level, but saveOpenLevels and loadPrefData index 0 to 6 directly, so
	 * max_level must be at least 7 or both methods throw ArrayIndexOutOfBoundsException.
	 */
	public static float [] x_save_level = new float[GLSurfaceView.max_level];
	public static float [] y_save_level = new float[GLSurfaceView.max_level];
	public static float [] z_save_level = new float[GLSurfaceView.max_level];
	public static float [] rot_h_save_level = new float[GLSurfaceView.max_level];
	public static float [] rot_v_save_level = new float[GLSurfaceView.max_level];
	public static boolean [] key1_save_level = new boolean[GLSurfaceView.max_level];
	public static boolean [] key2_save_level = new boolean[GLSurfaceView.max_level];
	public static boolean [] key3_save_level = new boolean[GLSurfaceView.max_level];
	public static boolean [] key4_save_level = new boolean[GLSurfaceView.max_level];
	
	
	/**
	 * Target URI for openBrowser; every caller assigns it just before the call.
	 */
	private String linkUrl2;	
	
	/**
	 * Preference keys. The stored names must stay unchanged, or saved values are no longer found
	 * and the load defaults apply.
	 */
	private final String PREF_OPEN_LEVELS   = "openlevels";
	private final String PREF_ENABLE_SOUND  = "enablesound";
	private final String PREF_ENABLE_MELODY = "enablemelody";
	private final String PREF_RATE_COUNTER  = "ratecounter";
	
	/**
	 * Each group of nine keys stores one checkpoint slot. Level N in these names maps to array
	 * index N-1, so PREF_X_LEVEL1 holds x_save_level[0].
	 */
	private final String PREF_X_LEVEL1 = "xlevel1";
	private final String PREF_Y_LEVEL1 = "ylevel1";
	private final String PREF_Z_LEVEL1 = "zlevel1";
	private final String PREF_ROT_H_LEVEL1 = "rothlevel1";
	private final String PREF_ROT_V_LEVEL1 = "rotvlevel1";
	private final String PREF_KEY1_LEVEL1 = "key1level1";
	private final String PREF_KEY2_LEVEL1 = "key2level1";
	private final String PREF_KEY3_LEVEL1 = "key3level1";
	private final String PREF_KEY4_LEVEL1 = "key4level1";

	private final String PREF_X_LEVEL2 = "xlevel2";
	private final String PREF_Y_LEVEL2 = "ylevel2";
	private final String PREF_Z_LEVEL2 = "zlevel2";
	private final String PREF_ROT_H_LEVEL2 = "rothlevel2";
	private final String PREF_ROT_V_LEVEL2 = "rotvlevel2";
	private final String PREF_KEY1_LEVEL2 = "key1level2";
	private final String PREF_KEY2_LEVEL2 = "key2level2";
	private final String PREF_KEY3_LEVEL2 = "key3level2";
	private final String PREF_KEY4_LEVEL2 = "key4level2";	

	private final String PREF_X_LEVEL3 = "xlevel3";
	private final String PREF_Y_LEVEL3 = "ylevel3";
	private final String PREF_Z_LEVEL3 = "zlevel3";
	private final String PREF_ROT_H_LEVEL3 = "rothlevel3";
	private final String PREF_ROT_V_LEVEL3 = "rotvlevel3";
	private final String PREF_KEY1_LEVEL3 = "key1level3";
	private final String PREF_KEY2_LEVEL3 = "key2level3";
	private final String PREF_KEY3_LEVEL3 = "key3level3";
	private final String PREF_KEY4_LEVEL3 = "key4level3";	
	
	private final String PREF_X_LEVEL4 = "xlevel4";
	private final String PREF_Y_LEVEL4 = "ylevel4";
	private final String PREF_Z_LEVEL4 = "zlevel4";
	private final String PREF_ROT_H_LEVEL4 = "rothlevel4";
	private final String PREF_ROT_V_LEVEL4 = "rotvlevel4";
	private final String PREF_KEY1_LEVEL4 = "key1level4";
	private final String PREF_KEY2_LEVEL4 = "key2level4";
	private final String PREF_KEY3_LEVEL4 = "key3level4"; 
	private final String PREF_KEY4_LEVEL4 = "key4level4";	

	private final String PREF_X_LEVEL5 = "xlevel5";
	private final String PREF_Y_LEVEL5 = "ylevel5";
	private final String PREF_Z_LEVEL5 = "zlevel5";
	private final String PREF_ROT_H_LEVEL5 = "rothlevel5";
	private final String PREF_ROT_V_LEVEL5 = "rotvlevel5";
	private final String PREF_KEY1_LEVEL5 = "key1level5";
	private final String PREF_KEY2_LEVEL5 = "key2level5";
	private final String PREF_KEY3_LEVEL5 = "key3level5";
	private final String PREF_KEY4_LEVEL5 = "key4level5";	

	private final String PREF_X_LEVEL6 = "xlevel6";
	private final String PREF_Y_LEVEL6 = "ylevel6";
	private final String PREF_Z_LEVEL6 = "zlevel6";
	private final String PREF_ROT_H_LEVEL6 = "rothlevel6";
	private final String PREF_ROT_V_LEVEL6 = "rotvlevel6";
	private final String PREF_KEY1_LEVEL6 = "key1level6";
	private final String PREF_KEY2_LEVEL6 = "key2level6";
	private final String PREF_KEY3_LEVEL6 = "key3level6";
	private final String PREF_KEY4_LEVEL6 = "key4level6";	
	
	private final String PREF_X_LEVEL7 = "xlevel7";
	private final String PREF_Y_LEVEL7 = "ylevel7";
	private final String PREF_Z_LEVEL7 = "zlevel7";
	private final String PREF_ROT_H_LEVEL7 = "rothlevel7";
	private final String PREF_ROT_V_LEVEL7 = "rotvlevel7";
	private final String PREF_KEY1_LEVEL7 = "key1level7";
	private final String PREF_KEY2_LEVEL7 = "key2level7";
	private final String PREF_KEY3_LEVEL7 = "key3level7";
	private final String PREF_KEY4_LEVEL7 = "key4level7";	
	
	
	/**
	 * Walks every network the ConnectivityManager reports and returns true at the first WIFI or
	 * MOBILE entry whose isConnected() is true. Type names are compared ignoring case, and other
	 * network types are skipped. A missing service or a null list gives false.
	 */
	private boolean hasInternetConnection() {
		boolean is_connection_ok = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netInfo[] = cm.getAllNetworkInfo(); 
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getTypeName().equalsIgnoreCase("WIFI")) {
						if (netInfo[i].isConnected()) {
							is_connection_ok = true;
							return is_connection_ok;}}
					if (netInfo[i].getTypeName().equalsIgnoreCase("MOBILE")) {
						if (netInfo[i].isConnected()) {
							is_connection_ok = true;
							return is_connection_ok;}}
		    	}
		    }
		}
		return is_connection_ok;
	}
		
	
	/**
	 * Writes all persistent progress to this activity's private preferences: opened levels, the
	 * rate counter, the two sound switches, then the seven checkpoint slots field by field. Each
	 * put opens its own editor, and commit() writes synchronously before returning, so the call
	 * blocks once for each of its 67 writes. loadPrefData must read the same keys.
	 */
	private void saveOpenLevels(){
		getPreferences(MODE_PRIVATE).edit().putInt(PREF_OPEN_LEVELS, open_levels).commit();
		getPreferences(MODE_PRIVATE).edit().putInt(PREF_RATE_COUNTER, rate_counter).commit(); 
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_ENABLE_SOUND,  mask_enable_sound).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_ENABLE_MELODY, mask_enable_melody).commit();
		
		// Slots are written in array order, from index 0 under the LEVEL1 key to index 6 under
		// LEVEL7.
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_X_LEVEL1, x_save_level[0]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_X_LEVEL2, x_save_level[1]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_X_LEVEL3, x_save_level[2]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_X_LEVEL4, x_save_level[3]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_X_LEVEL5, x_save_level[4]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_X_LEVEL6, x_save_level[5]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_X_LEVEL7, x_save_level[6]).commit();
		
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Y_LEVEL1, y_save_level[0]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Y_LEVEL2, y_save_level[1]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Y_LEVEL3, y_save_level[2]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Y_LEVEL4, y_save_level[3]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Y_LEVEL5, y_save_level[4]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Y_LEVEL6, y_save_level[5]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Y_LEVEL7, y_save_level[6]).commit();
		
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Z_LEVEL1, z_save_level[0]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Z_LEVEL2, z_save_level[1]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Z_LEVEL3, z_save_level[2]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Z_LEVEL4, z_save_level[3]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Z_LEVEL5, z_save_level[4]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Z_LEVEL6, z_save_level[5]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_Z_LEVEL7, z_save_level[6]).commit();
		
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_H_LEVEL1, rot_h_save_level[0]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_H_LEVEL2, rot_h_save_level[1]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_H_LEVEL3, rot_h_save_level[2]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_H_LEVEL4, rot_h_save_level[3]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_H_LEVEL5, rot_h_save_level[4]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_H_LEVEL6, rot_h_save_level[5]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_H_LEVEL7, rot_h_save_level[6]).commit();
		
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_V_LEVEL1, rot_v_save_level[0]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_V_LEVEL2, rot_v_save_level[1]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_V_LEVEL3, rot_v_save_level[2]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_V_LEVEL4, rot_v_save_level[3]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_V_LEVEL5, rot_v_save_level[4]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_V_LEVEL6, rot_v_save_level[5]).commit();
		getPreferences(MODE_PRIVATE).edit().putFloat(PREF_ROT_V_LEVEL7, rot_v_save_level[6]).commit();
		
		// Key flags load with a default of false, so a slot that was never saved reads back with
		// no keys taken.
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY1_LEVEL1, key1_save_level[0]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY1_LEVEL2, key1_save_level[1]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY1_LEVEL3, key1_save_level[2]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY1_LEVEL4, key1_save_level[3]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY1_LEVEL5, key1_save_level[4]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY1_LEVEL6, key1_save_level[5]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY1_LEVEL7, key1_save_level[6]).commit();
		
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY2_LEVEL1, key2_save_level[0]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY2_LEVEL2, key2_save_level[1]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY2_LEVEL3, key2_save_level[2]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY2_LEVEL4, key2_save_level[3]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY2_LEVEL5, key2_save_level[4]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY2_LEVEL6, key2_save_level[5]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY2_LEVEL7, key2_save_level[6]).commit();
		
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY3_LEVEL1, key3_save_level[0]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY3_LEVEL2, key3_save_level[1]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY3_LEVEL3, key3_save_level[2]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY3_LEVEL4, key3_save_level[3]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY3_LEVEL5, key3_save_level[4]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY3_LEVEL6, key3_save_level[5]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY3_LEVEL7, key3_save_level[6]).commit();
		
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY4_LEVEL1, key4_save_level[0]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY4_LEVEL2, key4_save_level[1]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY4_LEVEL3, key4_save_level[2]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY4_LEVEL4, key4_save_level[3]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY4_LEVEL5, key4_save_level[4]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY4_LEVEL6, key4_save_level[5]).commit();
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_KEY4_LEVEL7, key4_save_level[6]).commit();
	}

	/**
	 * Reads the same 67 keys that saveOpenLevels writes, with these defaults for absent keys:
	 * open_levels 1, rate_counter 0, both sound switches on, coordinates and rotations 0, key
	 * flags false. onResume calls it before initSound, so the stored melody choice is known before
	 * the music can start.
	 */
	private void loadPrefData(){
		
		open_levels = getPreferences(MODE_PRIVATE).getInt(PREF_OPEN_LEVELS, 1);
		rate_counter = getPreferences(MODE_PRIVATE).getInt(PREF_RATE_COUNTER, 0);
		mask_enable_sound  = getPreferences(MODE_PRIVATE).getBoolean(PREF_ENABLE_SOUND,  true);
		mask_enable_melody = getPreferences(MODE_PRIVATE).getBoolean(PREF_ENABLE_MELODY, true);
		
		// An unsaved slot therefore reads back as position 0,0,0 with both rotations at 0.
		x_save_level[0] = getPreferences(MODE_PRIVATE).getFloat(PREF_X_LEVEL1, 0);
		x_save_level[1] = getPreferences(MODE_PRIVATE).getFloat(PREF_X_LEVEL2, 0);
		x_save_level[2] = getPreferences(MODE_PRIVATE).getFloat(PREF_X_LEVEL3, 0);
		x_save_level[3] = getPreferences(MODE_PRIVATE).getFloat(PREF_X_LEVEL4, 0);
		x_save_level[4] = getPreferences(MODE_PRIVATE).getFloat(PREF_X_LEVEL5, 0);
		x_save_level[5] = getPreferences(MODE_PRIVATE).getFloat(PREF_X_LEVEL6, 0);
		x_save_level[6] = getPreferences(MODE_PRIVATE).getFloat(PREF_X_LEVEL7, 0);
		
		y_save_level[0] = getPreferences(MODE_PRIVATE).getFloat(PREF_Y_LEVEL1, 0);
		y_save_level[1] = getPreferences(MODE_PRIVATE).getFloat(PREF_Y_LEVEL2, 0);
		y_save_level[2] = getPreferences(MODE_PRIVATE).getFloat(PREF_Y_LEVEL3, 0);
		y_save_level[3] = getPreferences(MODE_PRIVATE).getFloat(PREF_Y_LEVEL4, 0);
		y_save_level[4] = getPreferences(MODE_PRIVATE).getFloat(PREF_Y_LEVEL5, 0);
		y_save_level[5] = getPreferences(MODE_PRIVATE).getFloat(PREF_Y_LEVEL6, 0);
		y_save_level[6] = getPreferences(MODE_PRIVATE).getFloat(PREF_Y_LEVEL7, 0);
		
		z_save_level[0] = getPreferences(MODE_PRIVATE).getFloat(PREF_Z_LEVEL1, 0);
		z_save_level[1] = getPreferences(MODE_PRIVATE).getFloat(PREF_Z_LEVEL2, 0);
		z_save_level[2] = getPreferences(MODE_PRIVATE).getFloat(PREF_Z_LEVEL3, 0);
		z_save_level[3] = getPreferences(MODE_PRIVATE).getFloat(PREF_Z_LEVEL4, 0);
		z_save_level[4] = getPreferences(MODE_PRIVATE).getFloat(PREF_Z_LEVEL5, 0);
		z_save_level[5] = getPreferences(MODE_PRIVATE).getFloat(PREF_Z_LEVEL6, 0);
		z_save_level[6] = getPreferences(MODE_PRIVATE).getFloat(PREF_Z_LEVEL7, 0);
		
		rot_h_save_level[0] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_H_LEVEL1, 0);
		rot_h_save_level[1] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_H_LEVEL2, 0);
		rot_h_save_level[2] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_H_LEVEL3, 0);
		rot_h_save_level[3] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_H_LEVEL4, 0);
		rot_h_save_level[4] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_H_LEVEL5, 0);
		rot_h_save_level[5] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_H_LEVEL6, 0);
		rot_h_save_level[6] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_H_LEVEL7, 0);
		
		rot_v_save_level[0] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_V_LEVEL1, 0);
		rot_v_save_level[1] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_V_LEVEL2, 0);
		rot_v_save_level[2] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_V_LEVEL3, 0);
		rot_v_save_level[3] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_V_LEVEL4, 0);
		rot_v_save_level[4] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_V_LEVEL5, 0);
		rot_v_save_level[5] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_V_LEVEL6, 0);
		rot_v_save_level[6] = getPreferences(MODE_PRIVATE).getFloat(PREF_ROT_V_LEVEL7, 0);
		
		key1_save_level[0] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY1_LEVEL1, false);
		key1_save_level[1] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY1_LEVEL2, false);
		key1_save_level[2] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY1_LEVEL3, false);
		key1_save_level[3] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY1_LEVEL4, false);
		key1_save_level[4] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY1_LEVEL5, false);
		key1_save_level[5] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY1_LEVEL6, false);
		key1_save_level[6] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY1_LEVEL7, false);
		
		key2_save_level[0] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY2_LEVEL1, false);
		key2_save_level[1] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY2_LEVEL2, false);
		key2_save_level[2] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY2_LEVEL3, false);
		key2_save_level[3] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY2_LEVEL4, false);
		key2_save_level[4] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY2_LEVEL5, false);
		key2_save_level[5] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY2_LEVEL6, false);
		key2_save_level[6] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY2_LEVEL7, false);
		
		key3_save_level[0] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY3_LEVEL1, false);
		key3_save_level[1] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY3_LEVEL2, false);
		key3_save_level[2] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY3_LEVEL3, false);
		key3_save_level[3] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY3_LEVEL4, false);
		key3_save_level[4] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY3_LEVEL5, false);
		key3_save_level[5] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY3_LEVEL6, false);
		key3_save_level[6] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY3_LEVEL7, false);
		
		key4_save_level[0] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY4_LEVEL1, false);
		key4_save_level[1] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY4_LEVEL2, false);
		key4_save_level[2] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY4_LEVEL3, false);
		key4_save_level[3] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY4_LEVEL4, false);
		key4_save_level[4] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY4_LEVEL5, false);
		key4_save_level[5] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY4_LEVEL6, false);
		key4_save_level[6] = getPreferences(MODE_PRIVATE).getBoolean(PREF_KEY4_LEVEL7, false);
		
	} 	
	
	
	/**
	 * Creates each MediaPlayer only when its field is null, so repeated calls keep the existing
	 * players; only the melody loops. stopSound nulls every field, which lets the next resume
	 * build them all again.
	 */
	private void initSound(){
		
		if (mp3Melody == null) {
			mp3Melody = MediaPlayer.create(this, R.raw.intro01);
			mp3Melody.setLooping(true);		
		}
		
		if (mp3Complete == null) {
			mp3Complete = MediaPlayer.create(this, R.raw.applause);
			mp3Complete.setLooping(false);
		}
		
		if (mp3Gameover == null) {
			mp3Gameover = MediaPlayer.create(this, R.raw.game_over);
			mp3Gameover.setLooping(false);
		}
		
		if (mp3Monster1 == null) {
			mp3Monster1 = MediaPlayer.create(this, R.raw.monster1);
			mp3Monster1.setLooping(false);
		}
		
		if (mp3Monster2 == null) {
			mp3Monster2 = MediaPlayer.create(this, R.raw.monster2);
			mp3Monster2.setLooping(false);
		}
		
		if (mp3Fire == null) {
			mp3Fire = MediaPlayer.create(this, R.raw.vzryv03);
			mp3Fire.setLooping(false);
		}
		
		if (mp3Granatomet == null) {
			mp3Granatomet = MediaPlayer.create(this, R.raw.granatomet02a);
			mp3Granatomet.setLooping(false);
		}
		
		if (mp3Laser == null) {
			mp3Laser = MediaPlayer.create(this, R.raw.lazer2);
			mp3Laser.setLooping(false);
		}
		
		if (mp3Door == null) {
			mp3Door = MediaPlayer.create(this, R.raw.door03);
			mp3Door.setLooping(false);
		}
		
		if (mp3Click == null) {
			mp3Click = MediaPlayer.create(this, R.raw.button_click_10_double);
			mp3Click.setLooping(false);
		}
		
		if (mp3Holostoy == null) {
			mp3Holostoy = MediaPlayer.create(this, R.raw.holostoy);
			mp3Holostoy.setLooping(false);
		}
		
		if (mp3Vzyatie == null) {
			mp3Vzyatie = MediaPlayer.create(this, R.raw.vzyatie);
			mp3Vzyatie.setLooping(false);
		}
		
	}
	
	/**
	 * Stops, releases and nulls every player that exists. The null checks make a second call do
	 * nothing, for example onBackPressed followed by onPause. The fields stay null until initSound
	 * runs again.
	 */
	private void stopSound(){

		if (mp3Melody != null) {  
			mp3Melody.stop();  
			mp3Melody.release();  
			mp3Melody = null; 
		}
		
		if (mp3Complete != null) {  
			mp3Complete.stop();  
			mp3Complete.release();  
			mp3Complete = null; 
		}
		
		if (mp3Gameover != null) {  
			mp3Gameover.stop();  
			mp3Gameover.release();  
			mp3Gameover = null; 
		}
		
		if (mp3Door != null) {  
			mp3Door.stop();  
			mp3Door.release();  
			mp3Door = null; 
		}
		
		if (mp3Monster1 != null) {  
			mp3Monster1.stop();  
			mp3Monster1.release();  
			mp3Monster1 = null; 
		}
		
		if (mp3Monster2 != null) {  
			mp3Monster2.stop();  
			mp3Monster2.release();  
			mp3Monster2 = null; 
		}
		
		if (mp3Fire != null) {  
			mp3Fire.stop();  
			mp3Fire.release();  
			mp3Fire = null; 
		}
		
		if (mp3Granatomet != null) {  
			mp3Granatomet.stop();  
			mp3Granatomet.release();  
			mp3Granatomet = null; 
		}
		
		if (mp3Laser != null) {  
			mp3Laser.stop();  
			mp3Laser.release();  
			mp3Laser = null; 
		}
		
		if (mp3Click != null) {  
			mp3Click.stop();  
			mp3Click.release();  
			mp3Click = null; 
		}
		
		if (mp3Holostoy != null) {  
			mp3Holostoy.stop();  
			mp3Holostoy.release();  
			mp3Holostoy = null; 
		}

		if (mp3Vzyatie != null) {  
			mp3Vzyatie.stop();  
			mp3Vzyatie.release();  
			mp3Vzyatie = null; 
		}
		
	}
	
	/**
	 * Loads every overlay image from resources into the static Drawable fields, once per onCreate.
	 * mDigits[i] receives the resource whose name ends in i, for i from 0 to 9.
	 */
	private void load_images(){		

		mKeySave = getResources().getDrawable(R.drawable.key_save);
		mKeyOk = getResources().getDrawable(R.drawable.key_yes);
		mLevelSavadTxt = getResources().getDrawable(R.drawable.level_is_saved);
		
		mRate_1txt = getResources().getDrawable(R.drawable.rate_1txt);
		mRate_2txt = getResources().getDrawable(R.drawable.rate_2txt);
		mRate_3txt = getResources().getDrawable(R.drawable.rate_3txt);
		mRate_4txt = getResources().getDrawable(R.drawable.rate_4txt);
		mRate_later = getResources().getDrawable(R.drawable.rate_later);
		mRate_rate = getResources().getDrawable(R.drawable.rate_rate);
		mRate_stars = getResources().getDrawable(R.drawable.rate_stars);
		
		mControlFire = getResources().getDrawable(R.drawable.control6_fire);
		mControlPause = getResources().getDrawable(R.drawable.control6_pause);
		mControlStrLeft = getResources().getDrawable(R.drawable.left_control2);
		mControlRight = getResources().getDrawable(R.drawable.right_control);
		mControlJoystik = getResources().getDrawable(R.drawable.joystik2);
		
		mMainMenuName = getResources().getDrawable(R.drawable.main_menu_name);
		mMainMenuKeyPlay = getResources().getDrawable(R.drawable.key_play);
		mMainMenuKeyExit = getResources().getDrawable(R.drawable.key_exit);
		mMainMenuKeyRate = getResources().getDrawable(R.drawable.key_rate);
		mMainMenuKeySettings = getResources().getDrawable(R.drawable.key_more2);
		mSettingsMenuKeySound = getResources().getDrawable(R.drawable.key_sound);
		mSettingsMenuKeyMusic = getResources().getDrawable(R.drawable.key_music);
		
		mKeyBlue = getResources().getDrawable(R.drawable.key_blue);
		mKeyBrown = getResources().getDrawable(R.drawable.key_red);
		mKeyGreen = getResources().getDrawable(R.drawable.key_green);
		mKeyYellow = getResources().getDrawable(R.drawable.key_orange);
		mFirePistol = getResources().getDrawable(R.drawable.fire_my_03);
		mIndicator = getResources().getDrawable(R.drawable.indicator3);
		mIndicator_seg1 = getResources().getDrawable(R.drawable.indicator_int11);
		mIndicator_seg2 = getResources().getDrawable(R.drawable.indicator_int12);
		mIndicator_seg3 = getResources().getDrawable(R.drawable.indicator_int13);
		
		mPelenaRed = getResources().getDrawable(R.drawable.pelena_red);
		mPelenaBrown = getResources().getDrawable(R.drawable.pelena_black);
		
		mLevelCompleteA = getResources().getDrawable(R.drawable.complete3a);
		mLevelCompleteB = getResources().getDrawable(R.drawable.complete3b);
		mLevelCompleteC = getResources().getDrawable(R.drawable.complete3star);
		 
		mLevelFailed = getResources().getDrawable(R.drawable.failed3a);
		mPause = getResources().getDrawable(R.drawable.pause3a);
		
		mRoundKeyMenu =  getResources().getDrawable(R.drawable.round_menu);
		mRoundKeyNext = getResources().getDrawable(R.drawable.round_next);
		mRoundKeyRestart = getResources().getDrawable(R.drawable.round_recycled);
		
		mSelectLevels = getResources().getDrawable(R.drawable.select_level);
		mSelectLevelBack = getResources().getDrawable(R.drawable.back);
		mSelectLevelKey1 = getResources().getDrawable(R.drawable.l1);
		mSelectLevelKey2 = getResources().getDrawable(R.drawable.l2);
		mSelectLevelKey2Disable = getResources().getDrawable(R.drawable.l2_disable);
		mSelectLevelKey3 = getResources().getDrawable(R.drawable.l3);
		mSelectLevelKey3Disable = getResources().getDrawable(R.drawable.l3_disable);
		mSelectLevelKey4 = getResources().getDrawable(R.drawable.l4);
		mSelectLevelKey4Disable = getResources().getDrawable(R.drawable.l4_disable);
		mSelectLevelKey5 = getResources().getDrawable(R.drawable.l5);
		mSelectLevelKey5Disable = getResources().getDrawable(R.drawable.l5_disable);
		mSelectLevelKey6 = getResources().getDrawable(R.drawable.l6);
		mSelectLevelKey6Disable = getResources().getDrawable(R.drawable.l6_disable);
		mSelectLevelKey7 = getResources().getDrawable(R.drawable.l7);
		mSelectLevelKey7Disable = getResources().getDrawable(R.drawable.l7_disable);
		
		mDigits[0]  = getResources().getDrawable(R.drawable.ta0);
		mDigits[1]  = getResources().getDrawable(R.drawable.ta1);
		mDigits[2]  = getResources().getDrawable(R.drawable.ta2);
		mDigits[3]  = getResources().getDrawable(R.drawable.ta3);
		mDigits[4]  = getResources().getDrawable(R.drawable.ta4);
		mDigits[5]  = getResources().getDrawable(R.drawable.ta5);
		mDigits[6] = getResources().getDrawable(R.drawable.ta6);
		mDigits[7] = getResources().getDrawable(R.drawable.ta7);
		mDigits[8] = getResources().getDrawable(R.drawable.ta8);
		mDigits[9] = getResources().getDrawable(R.drawable.ta9);
		mLoading = getResources().getDrawable(R.drawable.loading_png);
		mOffMusic_Sound = getResources().getDrawable(R.drawable.off_a);
		 
	}
	  
	
    /**
     * Runs once per activity instance. It routes the hardware volume keys to the music stream,
     * loads the images, clears pending draw, rate and exit requests and the overlay flags, and
     * starts loading the first interstitial. Views, sounds, preferences and the timer are left to
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        load_images();       
        
        need_draw = false;
        need_rate = false;
        need_exit = false;
                
        draw_enabled_game_control = false;

        draw_enabled_pause = false;
        draw_enabled_save = false;
        draw_enabled_level_failed = false;
        draw_enabled_level_complete = false;
        
        // The ad unit must be set before loadAd is called below.
        interstitial = new InterstitialAd(Run.this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");       
       
        adRequest = new AdRequest.Builder().build();     
        interstitial.loadAd(adRequest);
    
    }
 
    @Override
    public void onStart() {
        super.onStart();
    }
 
    @Override
    public void onStop() {
        super.onStop();
    }
 
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }	
 
    
	/**
	 * Rebuilds the whole screen on every resume: it sets the layout and creates new GL and 2D
	 * views. Only on devices reporting OpenGL ES 2.0 or later does it attach them, load saved
	 * data, create the sounds, start the step timer and begin the banner download chain. On other
	 * devices it returns after creating the views, with no timer and no sound players.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Checked first, so the banner chain at the end sees the current network state.
		is_internet = hasInternetConnection(); 
		
        setContentView(R.layout.game_layout);        
	        
        mRL = (RelativeLayout) findViewById(R.id.all_view);
        
		mGLView = new GLSurfaceView(this);
		
		m2dView = new View2dSurface(this);  
		
		ActivityManager activityManager = (ActivityManager) 
				getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = 
				activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is version 2.0;
		// a device reporting 0x30000, version 3.0, also passes.
		final boolean supportsEs2 = configurationInfo.reqGlEsVersion 
				>= 0x20000;

		if (supportsEs2) {
			mGLView.setEGLContextClientVersion(2);
			mGLView.setRenderer(new GLSurfaceView(this));

			// Added after the GL view, the 2D overlay is the later child of the RelativeLayout and
			// is drawn on top of it.
			mRL.addView(mGLView);
			mRL.addView(m2dView);

			// Preferences load before initSound, so mask_enable_melody already holds the stored
			// choice when the music start is decided.
			loadPrefData();
			initSound();
			
			if (mask_enable_melody) mp3Melody.start();
			need_draw = true;
			mGLView.onResume();			
			// Keeps the display on while this window is visible.
			getWindow().setFlags(	
	            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			t = new Timer();
			// A new StepUpdater receives this activity and runs at once, then every 100 ms on the
			// Timer's own thread rather than the UI thread.
			t.scheduleAtFixedRate(new StepUpdater(this), 0, 100);
			
			need_show_admob_a = false;			
			// The previous banner bitmap is recycled before a new chain starts, which frees its
			// pixel memory.
			if (full_banner_Img2read != null) {
				full_banner_Img2read.recycle();
				full_banner_Img2read = null;
			}
			
			// With priority, link text and counter reset, openAdmob can show only the interstitial
			// until this resume's downloads complete.
			priority = 0;
			full_banner_datastring = "-";
			mode_load_banner = 0;
			if (is_internet) {				
				// Only the priority file is fetched here; its onPostExecute decides whether the
				// link and image downloads start.
				new DownloadPriorityTask().execute(new String[] { priority_Url });				
			}
									
		} 
		else {
			return; 
		} 


	}   
 

    /**
     * Pauses rendering and stops the step timer, then releases all sound players, so nothing plays
     * or ticks while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Without GLES 2.0, onResume returned before the renderer and the timer were set.
        if (t != null) {
            mGLView.onPause();

            // cancel() stops future runs, and purge() removes the cancelled task from the timer's
            // queue.
            t.cancel();
            t.purge();
        }
        
        stopSound();
    }
 
    
	/**
	 * Back changes state by GLSurfaceView values. With status_vision 0 and num_level above 0, it
	 * switches to status 3 and shows the pause overlay. With status 3, it returns to 0 and hides
	 * the pause, failed and complete panels. With num_level 0 and select_levels false, it saves,
	 * frees the sounds and finishes. Any other combination ignores the press.
	 */
	@Override
	public void onBackPressed() {
		if (GLSurfaceView.status_vision == 0 && GLSurfaceView.num_level > 0) {
			// Hides the game controls, sets draw_enabled_pause, restarts vsplyvanie at 10 and sets
			// need_draw so that Step posts a repaint.
			GLSurfaceView.status_vision = 3;
			draw_enabled_game_control = false;
			draw_enabled_pause = true;
			vsplyvanie = 10;
			need_draw = true;
			if (mask_enable_sound) mp3Click.start();
		}
		else if (GLSurfaceView.status_vision == 3 && GLSurfaceView.num_level > 0) {
			GLSurfaceView.status_vision = 0;
			draw_enabled_game_control = true;
			draw_enabled_pause = false;
			draw_enabled_level_failed = false;
			draw_enabled_level_complete = false;
			need_draw = true;
			if (mask_enable_sound) mp3Click.start();			
		}
		else if (GLSurfaceView.num_level == 0 && (!GLSurfaceView.select_levels)) {
			if (mask_enable_sound) mp3Click.start();
			// Progress is saved before stopSound and finish. onPause will call stopSound again,
			// and that second call does nothing.
			saveOpenLevels();
			stopSound();
			finish();
		}
	}
	
	  /**
	   * Consumes the one-shot request flags that other code sets. Each flag is cleared before it
	   * is acted on, so a later call does not repeat the action. The blocks run in a fixed order,
	   * so a redraw is posted before rate, store or exit requests are handled, and save requests
	   * are still handled after need_exit has called finish().
	   */
	  public void Step() {
		
		if (need_full_banner) {
			need_full_banner = false;			
			// Progress is saved first because opening the banner link sends the activity to the
			// background.
			saveOpenLevels();
			// Sends a request to clik_Url; the response is read and then dropped.
			new DownloadClikTask().execute(new String[] { clik_Url });
			// An empty string means the link download failed, so no browser opens. Any other text
			// is parsed as a URI, including the initial "-" if the link has not arrived yet.
			if (!"".equals(full_banner_datastring)) {
				linkUrl2 = full_banner_datastring;
				openBrowser();
			}
		}
		
		if (need_charboost) {
			need_charboost = false;
		}
		
		if (draw_enabled_loading) {
			 
			// Counts calls while loading is shown. From ind_delay 0, the first two calls raise it
			// to 1 and 2; the third resets it to 0, caps ind_percent at 100 and sets need_draw.
			ind_delay ++;
			if (ind_delay == 3) {
				ind_delay = 0;
				if (ind_percent > 100) ind_percent = 100;
				need_draw = true;
			}			
		}
		
		// postInvalidate schedules the overlay redraw on the UI thread and may be called from a
		// non-UI thread.
		if (need_draw) {
			m2dView.postInvalidate();
			need_draw = false;
		}
				
		if (need_rate) {
			need_rate = false;
			// rate_counter becomes 10 and is saved before the store page opens in another app.
			rate_counter = 10;
			saveOpenLevels();
			linkUrl2 = "market://details?id=ua.org.allevio.v1510.maze3d";
			openBrowser();
		}
		
		if (need_more_games) {
			need_more_games = false;
			saveOpenLevels();
			linkUrl2 = "https://play.google.com/store/apps/developer?id=example-developer";
			openBrowser();
		}	
		
		// finish() returns at once, so the save blocks below still run in this same call.
		if (need_exit) {
			need_exit = false;
			saveOpenLevels();
			finish();
		}
		
		// Both save flags lead to the same full write in saveOpenLevels.
		if (need_save) {
			need_save = false;
			saveOpenLevels(); 			
		}
		
		if (need_save_level) {
			need_save_level = false;
			saveOpenLevels(); 			
		}
	}

	  
	/**
	 * Chooses between the downloaded full banner and the interstitial, then always starts a new
	 * interstitial load. At priority 3 only the banner can appear: mode_load_banner 3 becomes 4
	 * and vsplyvanie 10. At 1 or 2, a loaded interstitial is shown, and the banner is used only
	 * when the interstitial is not ready. At 0 only the interstitial can show. For example,
	 * priority 2 with no loaded ad and mode 3 gives mode 4. Requires interstitial and adRequest
	 * from onCreate.
	 */
	public static void openAdmob() {
		
		// mode_load_banner == 3: both the link and the image of the full banner are loaded
		if (priority >= 3) {
			if (mode_load_banner == 3) {
				mode_load_banner = 4;
				vsplyvanie = 10;
			}
		}         
		else {
			if (interstitial.isLoaded()) interstitial.show();
			else {
				if (priority > 0 && mode_load_banner == 3) {
					mode_load_banner = 4;
					vsplyvanie = 10;
				}
			}
		}
		
		// Runs on every path, so a new ad is requested with the request built in onCreate even
		// when nothing was shown.
		interstitial.loadAd(adRequest);
	}
	
	
	/**
	 * Opens linkUrl2 through a viewing intent in the browsable category, so a web browser or the
	 * store app for market: links can handle it. If no activity can handle it, startActivity
	 * throws ActivityNotFoundException, and nothing here catches it.
	 */
	private void openBrowser() {
		Uri uri = Uri.parse(linkUrl2); 
		Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uri);
		intentBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(intentBrowser);
	}
	
	
	/**
	 * Downloads the full-banner link text on a worker thread. Back on the UI thread, it stores the
	 * text and adds 1 to mode_load_banner, whether the text was read or a failure produced an
	 * empty string.
	 */
	class DownloadLinkFullBannerTask extends AsyncTask<String, Void, String> {
		  
		protected String doInBackground(String... urls) {
			
			publishProgress();
			String link = "";
			// Only the first argument is used. With no argument, the empty link makes new URL
			// throw MalformedURLException, and the result is empty.
			if (urls.length > 0) { link = urls[0]; }
			
			String s;
			
			// Both failure kinds are logged and turned into an empty string instead of being
			// passed on.
			try {
		     URL url = new URL(link);
		     s = convertStreamToString(url.openStream());
			} catch (MalformedURLException e) {
		      Log.d(DEBUG_TAG,"Oops, Something wrong with URL...");
		      e.printStackTrace();
		      s = "";
		    } catch (IOException e) {
		      Log.d(DEBUG_TAG,"Oops, Something wrong with inpur stream...");
		      e.printStackTrace();
		      s = "";
		    }

			return s;	
		}
		     
		        
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground. This +1 pairs with the +2 from the image
			// task to reach 3.
			full_banner_datastring = result;
			mode_load_banner ++;
		}
		
		/**
		 * Reads the whole stream as UTF-8, up to 1024 characters per read, until read returns -1.
		 * The stream is closed in finally even when reading throws, and a null stream yields an
		 * empty string.
		 */
		String convertStreamToString(InputStream is) throws IOException {
			if (is != null) {
				Writer writer = new StringWriter();
				char[] buffer = new char[1024];
				try {
					Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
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
	
	
	/**
	 * Fetches the priority file and, on the UI thread, turns its exact text into priority; only 1,
	 * 2 or 3 launch the link and image downloads.
	 */
	class DownloadPriorityTask extends AsyncTask<String, Void, String> {
		  
		protected String doInBackground(String... urls) {
			
			publishProgress();
			String link = "";
			if (urls.length > 0) { link = urls[0]; }									
			String s;
			
			try {
		     URL url = new URL(link);
		     s = convertStreamToString(url.openStream());
			} catch (MalformedURLException e) {
		      Log.d(DEBUG_TAG,"Oops, Something wrong with URL...");
		      e.printStackTrace();
		      s = "";
		    } catch (IOException e) {
		      Log.d(DEBUG_TAG,"Oops, Something wrong with inpur stream...");
		      e.printStackTrace();
		      s = "";
		    }

			return s;	
		}
		     
		        
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			// Only an exact match counts. "2" gives priority 2, while "2\n", " 2" or the empty
			// result of a failed download leave it at 0 and start nothing.
			priority = 0;
			if (result.equals("1")) priority = 1;
			if (result.equals("2")) priority = 2;
			if (result.equals("3")) priority = 3;

			if (priority == 1 || priority == 2 || priority == 3) {
				// Both downloads start together and may finish in either order, and the additive
				// counter reaches 3 either way. Link first gives 1 then 3; image first gives 2
				// then 3.
				new DownloadLinkFullBannerTask().execute(new String[] { link_full_banner_Url });
				new DownloadImageFullBannerTask().execute(new String[] { image_full_banner_Url });
			}
			
		}
		
		/**
		 * Same reading rules as the link task: UTF-8 in 1024-character chunks, stream closed in
		 * finally, and an empty string for a null stream.
		 */
		String convertStreamToString(InputStream is) throws IOException {
			if (is != null) {
				Writer writer = new StringWriter();
				char[] buffer = new char[1024];
				try {
					Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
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
	
	
	/**
	 * Requests clik_Url on a worker thread. The body is read into a string and then dropped, and
	 * onPostExecute changes no state.
	 */
	class DownloadClikTask extends AsyncTask<String, Void, String> {
		  
		protected String doInBackground(String... urls) {
			
			publishProgress();
			String link = "";
			if (urls.length > 0) { link = urls[0]; }
									
			String s;
			
			try {
		     URL url = new URL(link);		     
		     s = convertStreamToString(url.openStream());

			} catch (MalformedURLException e) {
		      Log.d(DEBUG_TAG,"Oops, Something wrong with URL...");
		      e.printStackTrace();
		      s = "";
		    } catch (IOException e) {
		      Log.d(DEBUG_TAG,"Oops, Something wrong with inpur stream...");
		      e.printStackTrace();
		      s = "";
		    }

			return s;	
		}
		     
		        
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);			
		}
		
		/**
		 * Same UTF-8 chunked reader as the other text tasks; its output goes unused.
		 */
		String convertStreamToString(InputStream is) throws IOException {
			if (is != null) {
				Writer writer = new StringWriter();
				char[] buffer = new char[1024];
				try {
					Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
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
	
	
	/**
	 * Downloads and decodes the banner image on a worker thread; only a bitmap that decodes adds 2
	 * to mode_load_banner.
	 */
	class DownloadImageFullBannerTask extends AsyncTask<String, Void, Bitmap> {
		  

		protected Bitmap doInBackground(String... urls) {

			publishProgress();
			String link = "";
		    if (urls.length > 0) { link = urls[0]; }
			
			Bitmap bm = null;
			InputStream in = null;
			
			// If either exception occurs, the stream stays null, and decoding still runs on it
			// below.
			try {
		     URL url = new URL(link);
		     in = url.openStream();
		      
			} catch (MalformedURLException e) {
		      Log.d(DEBUG_TAG,"Oops, Something wrong with URL...");
		      e.printStackTrace();
		    } catch (IOException e) {
		      Log.d(DEBUG_TAG,"Oops, Something wrong with inpur stream...");
		      e.printStackTrace();
		    }
			
            // BitmapFactory.decodeStream returns null when the data cannot be decoded, and
            // onPostExecute then leaves the counter unchanged.
            bm = BitmapFactory.decodeStream(in);                      
            try {
            	// Closed only after decoding; the null check covers the case where opening failed.
            	if (in != null) in.close();
            } catch (IOException e) {
            	e.printStackTrace();
            }
            return bm;            
		}
		
		
		@Override
		protected void onPostExecute(Bitmap result) {
	
		    super.onPostExecute(result);
		    
		    // The static fields take the new result even when it is null. Only a non-null bitmap
		    // advances the counter, so a failed image keeps mode_load_banner below 3 and the
		    // banner is never offered.
		    full_banner_Img2read = result;
		    full_banner_Img3read = new BitmapDrawable(full_banner_Img2read);
		    if (result != null) mode_load_banner += 2;
		    
		}

	}
	
}
