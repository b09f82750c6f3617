/*
 * Immutable pair of the server's user id and the login token that requests send back with it.
 */
package com.galvolin.entity;

/**
 * A platform user, with the login token the server issued.
 */
public class User {
	private String userId;
	private String token;

	public User(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
