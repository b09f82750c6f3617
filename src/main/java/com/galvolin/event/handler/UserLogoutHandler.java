/*
 * Base for logout listeners: a UserLogoutEvent with a user goes to onLogoutSuccess, and one
 * without a user, as when nobody was logged in, goes to onUserNotLogin.
 */
package com.galvolin.event.handler;

import com.galvolin.entity.User;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLogoutEvent;

public abstract class UserLogoutHandler extends EventHandler {

	@Handle(UserLogoutEvent.class)
	private void onUserLogout(UserLogoutEvent event) {
		if (event.getUser() != null) {
			onLogoutSuccess(event.getUser());
		} else {
			onUserNotLogin();
		}
	}

	protected abstract void onLogoutSuccess(User user);

	protected abstract void onUserNotLogin();
}
