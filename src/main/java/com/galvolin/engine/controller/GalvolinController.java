/*
 * Process-wide holder, made on the first getInstance, of the state the platform parts share. That
 * state is the current activity, the one EventManager all events travel through, the UserSession
 * built on that same manager, and a main-thread Handler. Background network callbacks reach UI
 * work through post2MainThread. A confirmed login goes through notifyTokenLoginSuccess, which sets
 * the session before telling listeners.
 */
package com.galvolin.engine.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvolin.entity.User;
import com.galvolin.event.EventManager;
import com.galvolin.event.UserLoginEvent;

/**
 * Holds the game activity, the event manager and the user session the platform parts share.
 */
public class GalvolinController {
	private static GalvolinController instance;

	private Activity activeContext;
	private EventManager eventManager = new EventManager();
	private UserSession userSession = new UserSession(eventManager);
	/**
	 * Bound to the main looper, so posted tasks run on the UI thread whatever thread calls
	 * post2MainThread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public static GalvolinController getInstance() {
		if (instance == null) {
			instance = new GalvolinController();
		}
		return instance;
	}

	public void init(Activity activity) {
		activeContext = activity;
	}

	public void post2MainThread(Runnable r) {
		mainHandler.post(r);
	}

	public Context getActiveContext() {
		return activeContext;
	}

	public EventManager getEventManager() {
		return eventManager;
	}

	public UserSession getUserSession() {
		return userSession;
	}

	/**
	 * Needs init to have run, since activeContext starts null.
	 */
	public int getScreenOrientation() {
		return activeContext.getRequestedOrientation();
	}

	/**
	 * The server accepted the login: the user becomes the active one and the login handlers hear
	 * of it.
	 */
	public void notifyTokenLoginSuccess(String userId, String displayName, String loginToken,
			String tpName, String tpUserId) {
		// Only the user id and token go into the User. The session is set before dispatch, so
		// login handlers already see the user as active.
		User user = new User(userId, loginToken);
		userSession.setActiveUser(user);
		eventManager.dispatchEvent(new UserLoginEvent(0, user));
	}
}
