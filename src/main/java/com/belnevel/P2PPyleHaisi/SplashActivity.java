/*
 * Forwards straight to the LAN search and finishes, so Back from the search leaves the app instead
 * of coming back here.
 */
package com.belnevel.P2PPyleHaisi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: it opens the LAN search.
 */
public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, SearchCamActivity.class));
		finish();
	}
}
