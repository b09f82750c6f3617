package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.u9.sdk.impl.U9SDK;

/**
 * Stand-in for the cocos2d-x game's activity (the game engine is not rebuilt), and the example
 * start: it starts U9SDK and hands it the lifecycle calls. There is no GL thread: runOnGLThread
 * runs on the UI thread.
 */
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		U9SDK.getInstance().init(this);
	}

	/**
	 * Cocos2dxActivity queues this task on the GL surface view's render thread; here it goes to
	 * the UI thread and runs at once when called from that thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}

	@Override
	protected void onStart() {
		super.onStart();
		U9SDK.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		U9SDK.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		U9SDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		U9SDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		U9SDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		U9SDK.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		U9SDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		U9SDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		U9SDK.getInstance().onBackPressed();
	}
}
