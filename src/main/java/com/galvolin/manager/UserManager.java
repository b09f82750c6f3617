/*
 * Defines the user calls and GameUserInfo, which gathers role fields as strings under the server's
 * names for updateGameUserInfo and bindGameUserInfo.
 */
package com.galvolin.manager;

import android.content.Context;

import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's user calls.
 */
public interface UserManager {

	void requestLogin(Context context, UserLoginHandler handler);

	void requestLogout(UserLogoutHandler handler);

	/** Reports the player's role, as on entering a server. */
	void updateGameUserInfo(GameUserInfo info);

	/** Binds a new role to the user. */
	void bindGameUserInfo(GameUserInfo info);

	/**
	 * The game's role, as it is sent to the server.
	 */
	class GameUserInfo {
		private Map<String, String> values = new HashMap<String, String>();

		public void setUserId(String userId) {
			// The game's user id is sent as role_id, and its username as role_name.
			values.put("role_id", userId);
		}

		public void setUsername(String username) {
			values.put("role_name", username);
		}

		public void setServerId(String serverId) {
			values.put("server_id", serverId);
		}

		public void setServerName(String serverName) {
			values.put("server_name", serverName);
		}

		public void setUserLevel(int userLevel) {
			// Levels are sent as decimal strings, so 12 goes out as "12".
			values.put("role_level", String.valueOf(userLevel));
		}

		public void setVipLevel(int vipLevel) {
			values.put("role_vip", String.valueOf(vipLevel));
		}

		public void setRoleCreateAt(String createAt) {
			values.put("create_time", createAt);
		}

		public void setType(String type) {
			values.put("type", type);
		}

		public Map<String, String> getValues() {
			// The live map, not a copy. A request copies it with putAll, so setter calls made
			// afterwards don't change a request that is already built.
			return values;
		}
	}
}
