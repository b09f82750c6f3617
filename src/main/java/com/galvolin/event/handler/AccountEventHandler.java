/*
 * Base for account listeners: EventManager's superclass walk finds its private @Handle method,
 * which turns each AccountChangeEvent into onAccountChange.
 */
package com.galvolin.event.handler;

import com.galvolin.event.AccountChangeEvent;
import com.galvolin.event.Handle;

public abstract class AccountEventHandler extends EventHandler {

	@Handle(AccountChangeEvent.class)
	private void onAccountChangeEvent(AccountChangeEvent event) {
		onAccountChange();
	}

	protected abstract void onAccountLogin();

	protected abstract void onAccountLogout();

	protected abstract void onAccountChange();
}
