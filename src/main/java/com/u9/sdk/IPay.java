/*
 * Contract for a pay plugin: it takes one PayParams order.
 */
package com.u9.sdk;

public interface IPay {

	void pay(PayParams data);
}
