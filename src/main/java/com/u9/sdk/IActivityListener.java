/*
 * Lists the ten game-activity lifecycle calls that U9SDK forwards to a registered plugin, each
 * with the arguments the activity itself received.
 */
package com.u9.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's lifecycle calls, handed on by U9SDK to the plugin that registered.
 */
public interface IActivityListener {

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);

	void onDestroy();

	void onNewIntent(Intent intent);

	void onPause();

	void onRestart();

	void onResume();

	void onStart();

	void onStop();
}
