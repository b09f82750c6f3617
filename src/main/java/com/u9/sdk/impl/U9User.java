/*
 * Singleton that fetches the login plugin in init and forwards login, logout and extFunc
 * unchanged. Each call returns without effect while userPlugin is null.
 */
package com.u9.sdk.impl;

import com.u9.sdk.IUser;
import com.u9.sdk.PluginFactory;

/**
 * The game's user calls, handed on to the login plugin.
 */
public class U9User {
	private static U9User _instance;
	private IUser userPlugin;

	private U9User() {
	}

	public static U9User getInstance() {
		if (_instance == null) {
			_instance = new U9User();
		}
		return _instance;
	}

	public void init() {
		// If the configured class does not implement IUser, this cast throws ClassCastException.
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(U9SDK.TYPE_LOGIN);
	}

	public void login() {
		if (userPlugin == null) return;
		userPlugin.login();
	}

	public void logout() {
		if (userPlugin == null) return;
		userPlugin.logout();
	}

	public void extFunc(int type, String data) {
		if (userPlugin == null) return;
		userPlugin.extFunc(type, data);
	}
}
