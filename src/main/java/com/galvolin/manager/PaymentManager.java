/*
 * Defines the pay call and PaymentRequest, which collects what the game buys as string parameters
 * under the server's field names. getValues merges these with the channel's extra map into a fresh
 * map on each call, and CreateOrderRequest copies that map into its form.
 */
package com.galvolin.manager;

import android.content.Context;

import com.galvolin.event.handler.PaymentHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's pay call.
 */
public interface PaymentManager {

	void requestPay(Context context, PaymentRequest request, PaymentHandler handler);

	/**
	 * What the game buys, as it is sent to the server; the extra map carries the channel's own
	 * parameters and wins over a value of the same name.
	 */
	class PaymentRequest {
		/**
		 * Each setter writes its server field here; calling the same setter again replaces the
		 * value.
		 */
		private Map<String, String> values = new HashMap<String, String>();
		private Map<String, String> extraMap = new HashMap<String, String>();
		private float amount;
		private String productId;

		public void setProductId(String productId) {
			this.productId = productId;
			// productId and amount are also kept typed for the getters. amount is sent as Float's
			// string, so 6.0f goes out as "6.0".
			values.put("product_id", productId);
		}

		public String getProductId() {
			return productId;
		}

		public void setProductName(String productName) {
			values.put("product_name", productName);
		}

		public void setProductDescription(String productDescription) {
			values.put("product_description", productDescription);
		}

		public void setAmount(float amount) {
			this.amount = amount;
			values.put("amount", String.valueOf(amount));
		}

		public float getAmount() {
			return amount;
		}

		public void setCurrency(String currency) {
			values.put("currency", currency);
		}

		public void setGameUserId(String gameUserId) {
			values.put("game_user_id", gameUserId);
		}

		public void setGameUsername(String gameUsername) {
			values.put("game_username", gameUsername);
		}

		public void setServerId(String serverId) {
			values.put("server_id", serverId);
		}

		public void setGameExtra(String gameExtra) {
			values.put("game_extra", gameExtra);
		}

		public void setCount(int count) {
			values.put("count", String.valueOf(count));
		}

		public void setExtraMap(Map<String, String> extraMap) {
			// Kept by reference, so later changes to the caller's map show up in the next
			// getValues.
			this.extraMap = extraMap;
		}

		public Map<String, String> getValues() {
			Map<String, String> all = new HashMap<String, String>(values);
			// Extra entries go in last, so an extra "amount" of "1" replaces the value that
			// setAmount wrote.
			all.putAll(extraMap);
			return all;
		}
	}
}
