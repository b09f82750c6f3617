/*
 * Implements every IActivityListener call as a no-op, so a plugin can subclass it and override
 * only the lifecycle calls it reacts to; any call it does not override is quietly ignored.
 */
package com.u9.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Empty IActivityListener: plugins override only the calls they need.
 */
public class ActivityCallbackAdapter implements IActivityListener {

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onStop() {
	}
}
