/*
 * Runnable that hides the toolbar's float window when the service is bound and does nothing while
 * it is unbound.
 */
package com.galvolin.engine.manager.impl;

/**
 * Hides the float view, on the main thread.
 */
public class HideFloatViewTask implements Runnable {
	private ToolBarManagerImpl manager;

	public HideFloatViewTask(ToolBarManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.mSusService != null) {
			manager.mSusService.hide();
		}
	}
}
