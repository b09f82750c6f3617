package com.galvolin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Galvolin game server (not rebuilt), on loopback with the JDK's HTTP server.
 * tp_login gives one user id per (tp_name, tp_uid) and a new login token, refusing an empty
 * tp_token. create_order needs a user's valid token; for tp "shouq" it pays from a coin wallet
 * per openid (scale 10), which starts empty and only fillWallet (a test's own call) fills. Role
 * calls are kept per user. The pay page answers unpaid.
 */
public class GalvolinServer {
	private static final int SCALE = 10;

	private HttpServer server;
	private Map<String, String> userIds = new HashMap<String, String>();
	private Map<String, String> tokens = new HashMap<String, String>();
	private Map<String, Integer> wallets = new HashMap<String, Integer>();
	private Map<String, List<Map<String, String>>> roles = new HashMap<String, List<Map<String, String>>>();
	private Set<String> orders = new HashSet<String>();
	private int nextOrder = 1;

	public GalvolinServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/tp_login", new JsonHandler() {
			JSONObject answer(Map<String, String> form) throws JSONException {
				return tpLogin(form);
			}
		});
		server.createContext("/create_order", new JsonHandler() {
			JSONObject answer(Map<String, String> form) throws JSONException {
				return createOrder(form);
			}
		});
		server.createContext("/role/", new JsonHandler() {
			JSONObject answer(Map<String, String> form) throws JSONException {
				return role(form);
			}
		});
		server.createContext("/pay", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String orderId = parse(exchange.getRequestURI().getRawQuery()).get("orderId");
				String page = isOrder(orderId) ? "<html><body><p>" + orderId + ": unpaid</p><script>"
						+ "galvolin.notifyActivityPayResult(1, 'unpaid', '" + orderId + "');"
						+ "</script></body></html>" : "<html><body><p>no such order</p></body></html>";
				send(exchange, "text/html; charset=utf-8", page);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** For tests: adds coins to an openid's wallet. */
	public synchronized void fillWallet(String openid, int coins) {
		wallets.put(openid, balance(openid) + coins);
	}

	/** The role calls that arrived for a user, oldest first, each with its "call" (update or bind). */
	public synchronized List<Map<String, String>> getRoles(String userId) {
		List<Map<String, String>> kept = roles.get(userId);
		return kept == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(kept);
	}

	private synchronized JSONObject tpLogin(Map<String, String> form) throws JSONException {
		String tpToken = form.get("tp_token");
		if (tpToken == null || tpToken.length() == 0) {
			return failure(1, "empty tp_token");
		}
		String key = form.get("tp_name") + "/" + form.get("tp_uid");
		String userId = userIds.get(key);
		if (userId == null) {
			userId = String.valueOf(10000 + userIds.size());
			userIds.put(key, userId);
		}
		String loginToken = UUID.randomUUID().toString();
		tokens.put(loginToken, userId);
		return new JSONObject().put("code", 0).put("user_id", userId)
				.put("display_name", "player" + userId).put("login_token", loginToken)
				.put("tp_name", form.get("tp_name")).put("tp_uid", form.get("tp_uid"));
	}

	private synchronized JSONObject createOrder(Map<String, String> form) throws JSONException {
		if (!validUser(form)) {
			return failure(2, "invalid login token");
		}
		String orderId = "GV" + nextOrder++;
		orders.add(orderId);
		JSONObject answer = new JSONObject().put("code", 0).put("order_id", orderId);
		if ("shouq".equals(form.get("tp_name"))) {
			answer.put("extra_data", new JSONObject().put("select_index", payFromWallet(form)));
		}
		return answer;
	}

	private JSONObject payFromWallet(Map<String, String> form) throws JSONException {
		String openkey = form.get("openkey");
		if (openkey == null || openkey.length() == 0) {
			return new JSONObject().put("ret", "1018");
		}
		String openid = form.get("openid");
		int coins = Integer.parseInt(form.get("amount"));
		int balance = balance(openid);
		if (balance < coins) {
			return new JSONObject().put("ret", "1004").put("balance", String.valueOf(balance))
					.put("scale", String.valueOf(SCALE));
		}
		wallets.put(openid, balance - coins);
		return new JSONObject().put("ret", "0").put("balance", String.valueOf(balance - coins))
				.put("scale", String.valueOf(SCALE));
	}

	private synchronized JSONObject role(Map<String, String> form) throws JSONException {
		if (!validUser(form)) {
			return failure(2, "invalid login token");
		}
		List<Map<String, String>> kept = roles.get(form.get("user_id"));
		if (kept == null) {
			kept = new ArrayList<Map<String, String>>();
			roles.put(form.get("user_id"), kept);
		}
		kept.add(form);
		return new JSONObject().put("code", 0);
	}

	private synchronized boolean isOrder(String orderId) {
		return orders.contains(orderId);
	}

	private boolean validUser(Map<String, String> form) {
		String userId = tokens.get(form.get("login_token"));
		return userId != null && userId.equals(form.get("user_id"));
	}

	private int balance(String openid) {
		Integer coins = wallets.get(openid);
		return coins == null ? 0 : coins;
	}

	private static JSONObject failure(int code, String message) throws JSONException {
		return new JSONObject().put("code", code).put("message", message);
	}

	private static Map<String, String> parse(String encoded) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		if (encoded == null || encoded.length() == 0) return form;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static void send(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Answers a form POST in JSON. */
	private abstract static class JsonHandler implements HttpHandler {
		public void handle(HttpExchange exchange) throws IOException {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			Map<String, String> form = parse(bytes.toString("UTF-8"));
			String path = exchange.getRequestURI().getPath();
			form.put("call", path.substring(path.lastIndexOf('/') + 1));
			try {
				send(exchange, "application/json; charset=utf-8", answer(form).toString());
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}

		abstract JSONObject answer(Map<String, String> form) throws JSONException;
	}
}
