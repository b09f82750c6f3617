/*
 * Result of a login sent to UserLoginHandler: GalvolinController sends code 0 with a user, and the
 * plain user manager sends 2 with none.
 */
package com.galvolin.event;

import com.galvolin.entity.User;

/**
 * A login's end: code 0 success with the user, 1 cancelled, 2 failed.
 */
public class UserLoginEvent {
	private int code;
	private User user;

	public UserLoginEvent(int code, User user) {
		this.code = code;
		this.user = user;
	}

	public int getCode() {
		return code;
	}

	public User getUser() {
		return user;
	}
}
