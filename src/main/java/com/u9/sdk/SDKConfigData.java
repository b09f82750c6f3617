/*
 * Wraps the loaded Properties with typed getters.
 */
package com.u9.sdk;

import java.util.Properties;

/**
 * The developer config (u9_developer_config.properties) read by key.
 */
public class SDKConfigData {
	/** The platform's channel, set once the TianCi plugin has initialized it. */
	public String tpid;
	private Properties values;

	public SDKConfigData(Properties values) {
		this.values = values;
	}

	public String getStr(String key) {
		return values.getProperty(key);
	}

	public int getInt(String key) {
		// A missing key gives 0, and " 12 " gives 12 after trim, but a value that is not a number
		// throws NumberFormatException.
		return Integer.parseInt(values.getProperty(key, "0").trim());
	}

	public boolean getBoolean(String key) {
		// Only "true", in any letter case, gives true; a missing key or any other text gives
		// false.
		return Boolean.parseBoolean(values.getProperty(key, "false").trim());
	}
}
