/*
 * Sent by UserSession.requestLogout; UserLogoutHandler picks its callback by whether the user is
 * null.
 */
package com.galvolin.event;

import com.galvolin.entity.User;

/**
 * A logout's end, with the user who left, or none when nobody was logged in.
 */
public class UserLogoutEvent {
	private User user;

	public UserLogoutEvent(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}
}
