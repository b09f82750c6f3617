/*
 * User manager of the plain platform. Logging in sends the device's ANDROID_ID to the server as a
 * third-party login under the name galvolin. The answer becomes either the session user or a
 * failed login event. Logging out only clears the session, which dispatches the logout event.
 */
package com.galvolin.engine.manager.impl;

import android.content.Context;
import android.provider.Settings;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.network.TPLoginRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The plain platform's user manager: the device's ANDROID_ID is the Galvolin account.
 */
public class GalvolinUserManagerImpl extends AbstractUserManager {
	private static final String TP_NAME = "galvolin";

	private Context mContext;

	public GalvolinUserManagerImpl(Context context) {
		mContext = context;
	}

	@Override
	protected void requestAutoLogin() {
		// Auto login does exactly what an explicit login does.
		doLogin();
	}

	@Override
	protected void doLogin() {
		String androidId = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Map<String, String> extraParams = new HashMap<String, String>();
		// The id is sent twice: as the TPLoginRequest's user argument and again as tp_uid.
		extraParams.put("tp_uid", androidId);
		new TPLoginRequest(TP_NAME, androidId, extraParams) {
			@Override
			protected void onLoginSuccess(String userId, String displayName, String loginToken,
					String tpName, String tpUserId) {
				GalvolinController.getInstance().notifyTokenLoginSuccess(userId, displayName,
						loginToken, tpName, tpUserId);
			}

			@Override
			protected void onLoginFailed(String errorMessage) {
				// Code 2 reaches UserLoginHandler's onLoginFailed; the error message is dropped.
				GalvolinController.getInstance().getEventManager()
						.dispatchEvent(new UserLoginEvent(2, null));
			}
		}.connect();
	}

	@Override
	protected void doLogout() {
		GalvolinController.getInstance().getUserSession().requestLogout();
	}

	@Override
	protected void doGetInfo() {
	}
}
