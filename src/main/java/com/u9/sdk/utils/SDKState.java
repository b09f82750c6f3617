/*
 * Plugin init states: not started, running, done.
 */
package com.u9.sdk.utils;

public enum SDKState {
	StateDefault, StateIniting, StateInited
}
