/*
 * The three values are set only through the constructor, and the getters return exactly the
 * strings given, including any null.
 */
package com.u9.sdk;

/**
 * What the game gets after a login: the check parameters, the U9 channel and the game id.
 */
public class LoginResult {
	private String extraData;
	private String channel;
	private String gameId;

	public LoginResult(String extraData, String channel, String gameId) {
		this.extraData = extraData;
		this.channel = channel;
		this.gameId = gameId;
	}

	public String getExtraData() {
		return extraData;
	}

	public String getChannel() {
		return channel;
	}

	public String getGameId() {
		return gameId;
	}
}
