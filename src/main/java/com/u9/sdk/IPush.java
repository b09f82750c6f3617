/*
 * Contract for a push plugin: schedule or cancel, each from one string.
 */
package com.u9.sdk;

public interface IPush {

	void push(String params);

	void cancel(String params);
}
