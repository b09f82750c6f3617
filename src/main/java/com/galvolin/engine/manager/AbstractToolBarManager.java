/*
 * Base for the floating toolbar: subclasses show, hide and release it, and call
 * notifyAccountChange when the account switches, which reaches every registered
 * AccountEventHandler.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.AccountChangeEvent;
import com.galvolin.event.handler.AccountEventHandler;

import java.lang.ref.SoftReference;

/**
 * The floating toolbar, which also tells the game when the account changes.
 */
public abstract class AbstractToolBarManager {
	protected SoftReference<Activity> activityRef;

	public abstract void show();

	public abstract void hide();

	public abstract void release();

	public void registerAccountEvent(Activity act, AccountEventHandler handler) {
		// The activity is not used here. The handler stays registered until something removes it,
		// and registering the same one twice has no effect.
		GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
	}

	protected void notifyAccountChange() {
		GalvolinController.getInstance().getEventManager().dispatchEvent(new AccountChangeEvent());
	}
}
