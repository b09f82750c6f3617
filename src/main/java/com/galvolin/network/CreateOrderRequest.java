/*
 * Posts the pay request's fields, tp_name and the active user to create_order, and hands back the
 * order id and any extra_data object.
 */
package com.galvolin.network;

import com.galvolin.manager.PaymentManager;

import org.json.JSONObject;

/**
 * Creates the logged-in user's order on the server; the channel's answer comes as extra data.
 */
public abstract class CreateOrderRequest extends GalvolinRequest {

	public CreateOrderRequest(String tpName, PaymentManager.PaymentRequest request) {
		super("create_order");
		putAll(request.getValues());
		// tp_name and the user fields go in after the request values, so they replace any extra
		// entry of the same name.
		put("tp_name", tpName);
		putActiveUser();
	}

	@Override
	protected void onSuccess(JSONObject answer) {
		// A missing order_id arrives as an empty string, and a missing extra_data as null.
		onCreateOrderSuccess(answer.optString("order_id"), answer.optJSONObject("extra_data"));
	}

	@Override
	protected void onFailed(int code, String message) {
		onCreateOrderFailed(code, message);
	}

	protected abstract void onCreateOrderSuccess(String orderId, JSONObject extraData);

	protected abstract void onCreateOrderFailed(int errorCode, String errorMessage);
}
