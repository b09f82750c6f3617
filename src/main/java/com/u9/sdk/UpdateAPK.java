/*
 * Lazily created singleton that opens the given address with an ACTION_VIEW intent and leaves the
 * system to pick the app that handles it.
 */
package com.u9.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a new APK's address to the system to download.
 */
public class UpdateAPK {
	private static UpdateAPK _instance;

	public static UpdateAPK getInstance() {
		if (_instance == null) {
			_instance = new UpdateAPK();
		}
		return _instance;
	}

	public void doUpdateAPK(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
