/*
 * Base for exit listeners: its private @Handle method turns an ExitEvent into onExit when
 * confirmed and into onCancel otherwise.
 */
package com.galvolin.event.handler;

import com.galvolin.event.ExitEvent;
import com.galvolin.event.Handle;

public abstract class ExitHandler extends EventHandler {

	@Handle(ExitEvent.class)
	private void onExitEvent(ExitEvent event) {
		if (event.isConfirmed()) {
			onExit();
		} else {
			onCancel();
		}
	}

	protected abstract void onExit();

	protected abstract void onCancel();
}
