package ua.org.allevio.v1510.maze3d;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * The studio's start banner: BeginActivity.bmImg2 on the whole screen. A tap opens
 * BeginActivity.datastring2 in the browser; either way BeginActivity goes on to the game.
 */
public class BannerActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView banner = new ImageView(this);
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		banner.setImageBitmap(BeginActivity.bmImg2);
		banner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BeginActivity.datastring2)));
				finish();
			}
		});
		setContentView(banner);
	}
}
