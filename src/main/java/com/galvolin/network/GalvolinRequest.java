/*
 * Base for server calls. Params gathered with put, putAll and putActiveUser are sent by connect as
 * a UTF-8 form POST to serverUrl plus the path, on a new thread. The JSON answer goes to onSuccess
 * when its code is 0 and to onFailed otherwise, both on that background thread, so subclasses must
 * move UI work to the main thread themselves. A later put with the same key replaces the earlier
 * value.
 */
package com.galvolin.network;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One call to the Galvolin server (config "serverUrl"): a form POST on a background thread,
 * answered in JSON whose "code" is 0 on success.
 */
public abstract class GalvolinRequest {
	private String path;
	private Map<String, String> params = new HashMap<String, String>();

	public GalvolinRequest(String path) {
		this.path = path;
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void putAll(Map<String, String> values) {
		params.putAll(values);
	}

	/** Adds the logged-in user's id and login token, which the server asks for. */
	public void putActiveUser() {
		User user = GalvolinController.getInstance().getUserSession().getActiveUser();
		if (user != null) {
			put("user_id", user.getUserId());
			put("login_token", user.getToken());
		}
	}

	public void connect() {
		// serverUrl and path are joined with nothing between them, so any separator must end
		// serverUrl. The URL is fixed when connect is called.
		final String url = GalvolinPlatform.getInstance().getRunConfig().getExtraAttribute("serverUrl") + path;
		new Thread() {
			public void run() {
				JSONObject answer;
				try {
					answer = post(url);
				} catch (Exception e) {
					// Network, HTTP and JSON parse errors all become code -1 with the exception's
					// text.
					onFailed(-1, String.valueOf(e));
					return;
				}
				// An answer without a code counts as -1, a failure.
				int code = answer.optInt("code", -1);
				if (code == 0) {
					onSuccess(answer);
				} else {
					onFailed(code, answer.optString("message"));
				}
			}
		}.start();
	}

	private JSONObject post(String url) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are left out rather than sent as the text "null".
			if (entry.getValue() == null) continue;
			if (body.length() > 0) body.append('&');
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For status 400 and above the error stream is read, so a server error's JSON body
			// still yields its code and message.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(bytes.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}

	protected abstract void onSuccess(JSONObject answer);

	protected abstract void onFailed(int code, String message);
}
