/*
 * Reads u9_developer_config.properties from the assets once in init and keeps the activity. It
 * then builds plugin objects by reflection from the class names that config lists. init must run
 * before getSDKConfigData or initPlugin, because both rely on the configData it sets.
 */
package com.u9.sdk;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the developer config and makes the plugin named there for each U9SDK type.
 */
public class PluginFactory {
	private static final String CONFIG_FILE = "u9_developer_config.properties";

	private static PluginFactory _instance;
	private Activity context;
	private SDKConfigData configData;

	private PluginFactory() {
	}

	public static PluginFactory getInstance() {
		if (_instance == null) {
			_instance = new PluginFactory();
		}
		return _instance;
	}

	public void init(Activity activity) {
		context = activity;
		Properties values = new Properties();
		try {
			InputStream in = activity.getAssets().open(CONFIG_FILE);
			try {
				values.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable file is only logged. configData is still built from whatever
			// was loaded, so lookups return null and no plugin is made.
			Log.e("U9SDK", "no " + CONFIG_FILE, e);
		}
		configData = new SDKConfigData(values);
	}

	public SDKConfigData getSDKConfigData() {
		return configData;
	}

	/**
	 * Makes the plugin named by U9_Plugin_<type> through its (Activity) constructor, or returns
	 * null when no class is named or it can't be made.
	 */
	public Object initPlugin(int type) {
		// For type 3 the key is "U9_Plugin_3". The class needs a public constructor that takes
		// exactly an Activity.
		String className = configData.getStr("U9_Plugin_" + type);
		if (className == null) {
			return null;
		}
		try {
			return Class.forName(className.trim()).getConstructor(Activity.class).newInstance(context);
		} catch (Exception e) {
			Log.e("U9SDK", "plugin " + className + " can't be made", e);
			return null;
		}
	}
}
