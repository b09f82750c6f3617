/*
 * Builds a tp_login request from a third party's name, token and extra parameters, and turns the
 * server's JSON answer into onLoginSuccess or onLoginFailed calls that a subclass implements.
 */
package com.galvolin.network;

import org.json.JSONObject;

import java.util.Map;

/**
 * Exchanges a third party's token (tp_uid among the extra parameters) for a Galvolin user and
 * login token.
 */
public abstract class TPLoginRequest extends GalvolinRequest {

	public TPLoginRequest(String tpName, String tpToken, Map<String, String> extraParams) {
		super("tp_login");
		putAll(extraParams);
		put("tp_name", tpName);
		put("tp_token", tpToken);
	}

	@Override
	protected void onSuccess(JSONObject answer) {
		// optString gives an empty string for a missing key, so subclasses get "" rather than null
		// for any absent field.
		onLoginSuccess(answer.optString("user_id"), answer.optString("display_name"),
				answer.optString("login_token"), answer.optString("tp_name"),
				answer.optString("tp_uid"));
	}

	@Override
	protected void onFailed(int code, String message) {
		// The numeric code is dropped; subclasses see only the message.
		onLoginFailed(message);
	}

	protected abstract void onLoginSuccess(String userId, String displayName, String loginToken,
			String tpName, String tpUserId);

	protected abstract void onLoginFailed(String errorMessage);
}
