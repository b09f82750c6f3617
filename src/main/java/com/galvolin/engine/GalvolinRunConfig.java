/*
 * Loads the key/value settings the platform reads, such as platform, channel and serverUrl, from
 * the app's assets once at construction, and keeps the activity for later use.
 */
package com.galvolin.engine;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The platform settings read from galvolin_config.properties, with the game activity.
 */
public class GalvolinRunConfig {
	private static final String CONFIG_FILE = "galvolin_config.properties";

	private Activity context;
	private Properties values = new Properties();

	public GalvolinRunConfig(Activity context) {
		this.context = context;
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			try {
				// A missing or unreadable file is only logged, which leaves values empty so every
				// getExtraAttribute answers null.
				values.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("Galvolin", "no " + CONFIG_FILE, e);
		}
	}

	public Context getContext() {
		return context;
	}

	public String getExtraAttribute(String key) {
		return values.getProperty(key);
	}
}
