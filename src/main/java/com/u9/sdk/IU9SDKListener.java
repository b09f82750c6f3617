/*
 * The game implements this to receive U9SDK result codes and logins.
 */
package com.u9.sdk;

/**
 * The game's listener: U9SDK hands every result code and login result to it.
 */
public interface IU9SDKListener {

	void onResult(int code, String msg);

	void onLoginResult(LoginResult result);
}
