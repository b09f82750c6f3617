/*
 * Base for user managers. requestLogin and requestLogout each replace the single handler of their
 * kind on the shared EventManager, then call the subclass's doLogin or doLogout. That call's
 * outcome comes back to the handler as a dispatched event. Role info goes to the server on a
 * background request whose result is only logged.
 */
package com.galvolin.engine.manager;

import android.content.Context;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.EventManager;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.UserManager;
import com.galvolin.network.GalvolinRequest;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

/**
 * Keeps one login and one logout handler registered at a time; the platform does the rest.
 */
public abstract class AbstractUserManager implements UserManager {
	private UserLoginHandler loginHandler;
	private UserLogoutHandler logoutHandler;

	public void requestLogin(Context context, UserLoginHandler handler) {
		EventManager eventManager = GalvolinController.getInstance().getEventManager();
		// The old login handler leaves first, so only the newest one hears later login events;
		// unregistering null on the first call removes nothing.
		eventManager.unregisterEventHandler(loginHandler);
		loginHandler = handler;
		eventManager.registerEventHandler(handler);
		doLogin();
	}

	public void requestLogout(UserLogoutHandler handler) {
		EventManager eventManager = GalvolinController.getInstance().getEventManager();
		eventManager.unregisterEventHandler(logoutHandler);
		logoutHandler = handler;
		eventManager.registerEventHandler(handler);
		doLogout();
	}

	public void updateGameUserInfo(GameUserInfo info) {
		// Update and bind send the same fields and differ only in the path appended to serverUrl.
		sendGameUserInfo("role/update", info);
	}

	public void bindGameUserInfo(GameUserInfo info) {
		sendGameUserInfo("role/bind", info);
	}

	private void sendGameUserInfo(final String path, GameUserInfo info) {
		GalvolinRequest request = new GalvolinRequest(path) {
			@Override
			protected void onSuccess(JSONObject answer) {
				Debug.w("GalvolinUserManager", path + " sent");
			}

			@Override
			protected void onFailed(int code, String message) {
				Debug.w("GalvolinUserManager", path + " failed: " + message);
			}
		};
		// With nobody logged in, no user_id or login_token is sent, only the role fields.
		request.putActiveUser();
		request.putAll(info.getValues());
		request.connect();
	}

	protected abstract void requestAutoLogin();

	protected abstract void doLogin();

	protected abstract void doLogout();

	protected abstract void doGetInfo();
}
