/*
 * Singleton that looks up the pay plugin once in init and forwards pay to it. Before init, or when
 * no plugin was configured, pay does nothing.
 */
package com.u9.sdk.impl;

import com.u9.sdk.IPay;
import com.u9.sdk.PayParams;
import com.u9.sdk.PluginFactory;

/**
 * The game's pay call, handed on to the pay plugin.
 */
public class U9Pay {
	private static U9Pay _instance;
	private IPay payPlugin;

	private U9Pay() {
	}

	public static U9Pay getInstance() {
		if (_instance == null) {
			_instance = new U9Pay();
		}
		return _instance;
	}

	public void init() {
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(U9SDK.TYPE_PAY);
	}

	public void pay(PayParams data) {
		if (payPlugin == null) return;
		payPlugin.pay(data);
	}
}
