/*
 * Runnable that shows the toolbar's float window when the service is bound and does nothing while
 * it is unbound.
 */
package com.galvolin.engine.manager.impl;

/**
 * Shows the float view, on the main thread.
 */
public class ShowFloatViewTask implements Runnable {
	private ToolBarManagerImpl manager;

	public ShowFloatViewTask(ToolBarManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.mSusService != null) {
			manager.mSusService.show();
		}
	}
}
