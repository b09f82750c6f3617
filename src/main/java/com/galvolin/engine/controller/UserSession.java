/*
 * Holds the logged-in User, which only this package can set, and announces logouts through the
 * shared EventManager.
 */
package com.galvolin.engine.controller;

import com.galvolin.entity.User;
import com.galvolin.event.EventManager;
import com.galvolin.event.UserLogoutEvent;

/**
 * The user logged in to the platform, if any.
 */
public class UserSession {
	private EventManager eventManager;
	/**
	 * volatile, so a user set on one thread is seen by reads on others, such as request threads.
	 */
	private volatile User activeUser;

	UserSession(EventManager eventManager) {
		this.eventManager = eventManager;
	}

	public User getActiveUser() {
		return activeUser;
	}

	void setActiveUser(User user) {
		activeUser = user;
	}

	/**
	 * Logs the active user out; the logout handlers hear of it, with no user when nobody was
	 * logged in.
	 */
	public void requestLogout() {
		// Read once so the event carries the user who left even though the field is cleared first;
		// a second logout in a row reports null.
		User user = activeUser;
		activeUser = null;
		eventManager.dispatchEvent(new UserLogoutEvent(user));
	}
}
