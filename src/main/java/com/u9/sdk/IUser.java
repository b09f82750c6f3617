/*
 * Contract for a login plugin: init, login, logout and coded extra calls.
 */
package com.u9.sdk;

public interface IUser {

	void initSDK();

	void login();

	void logout();

	void extFunc(int type, String data);
}
