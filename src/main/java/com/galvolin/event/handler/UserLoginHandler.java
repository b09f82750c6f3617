/*
 * Base for login listeners: its private @Handle method routes UserLoginEvent code 0 to
 * onLoginSuccess with the user, 1 to onUserCancel, and anything else to onLoginFailed.
 */
package com.galvolin.event.handler;

import com.galvolin.entity.User;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLoginEvent;

public abstract class UserLoginHandler extends EventHandler {

	@Handle(UserLoginEvent.class)
	private void onUserLogin(UserLoginEvent event) {
		switch (event.getCode()) {
			case 0:
				onLoginSuccess(event.getUser());
				break;
			case 1:
				onUserCancel();
				break;
			default:
				onLoginFailed();
				break;
		}
	}

	protected abstract void onLoginSuccess(User user);

	protected abstract void onUserCancel();

	protected abstract void onLoginFailed();

	protected abstract void onTPLoginFailed(String message);
}
