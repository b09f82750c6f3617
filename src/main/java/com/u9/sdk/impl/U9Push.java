/*
 * Singleton that fetches the push plugin in init and forwards push and cancel to it unchanged.
 * Both calls do nothing when init has not run or no plugin could be made.
 */
package com.u9.sdk.impl;

import com.u9.sdk.IPush;
import com.u9.sdk.PluginFactory;

/**
 * The game's local push calls, handed on to the push plugin.
 */
public class U9Push {
	private static U9Push _instance;
	private IPush pushPlugin;

	private U9Push() {
	}

	public static U9Push getInstance() {
		if (_instance == null) {
			_instance = new U9Push();
		}
		return _instance;
	}

	public void init() {
		pushPlugin = (IPush) PluginFactory.getInstance().initPlugin(U9SDK.TYPE_PUSH);
	}

	public void push(String params) {
		if (pushPlugin == null) return;
		pushPlugin.push(params);
	}

	public void cancel(String params) {
		if (pushPlugin == null) return;
		pushPlugin.cancel(params);
	}
}
