package wa.android.common.activity;

import android.content.Intent;
import android.os.Bundle;

import wa.android.config.IntentFactory;
import wa.android.u8.orderandproduct.R;

/**
 * The launcher: shows the welcome screen and goes on to log-in, passing on the single sign-on
 * "logininfo".
 */
public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		Intent intent = IntentFactory.createLoginIntent(this);
		intent.putExtra("logininfo", getIntent().getStringExtra("logininfo"));
		startActivity(intent);
		finish();
	}
}
