package ua.org.allevio.v1510.maze3d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Between the logo screen and the game: opens Run and finishes.
 */
public class LoadingGame extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, Run.class));
		finish();
	}
}
