/*
 * Links the toolbar to its float window service: on connect it stores the service in the manager's
 * mSusService, and on disconnect it clears it, after which the show and hide tasks do nothing.
 */
package com.galvolin.engine.manager.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvolin.service.SuspensionWindowService;

/**
 * Hands the bound float window service to the toolbar.
 */
public class FloatServiceConnection implements ServiceConnection {
	private ToolBarManagerImpl manager;

	public FloatServiceConnection(ToolBarManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		manager.mSusService = ((SuspensionWindowService.LocalBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		manager.mSusService = null;
	}
}
