/*
 * Runs a plain-platform pay in two steps: a create_order request built from the order request,
 * then the manager's requestGalvolinPay with the new order id and the pay request. A failed order
 * skips the pay page and goes straight to the manager's notifyActivityPayResult with a failed
 * result.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.manager.PaymentManager;
import com.galvolin.network.CreateOrderRequest;

import org.json.JSONObject;

/**
 * Creates the order for a plain-platform pay, then opens the pay page for it.
 */
public class PaymentConnector {
	private static final int RESULT_FAILED = 1;

	private GalvolinPaymentManagerImpl manager;
	private String tpName;
	private PaymentManager.PaymentRequest orderRequest;
	private PaymentManager.PaymentRequest payRequest;

	public PaymentConnector(GalvolinPaymentManagerImpl manager, String tpName,
			PaymentManager.PaymentRequest orderRequest, PaymentManager.PaymentRequest payRequest) {
		this.manager = manager;
		this.tpName = tpName;
		this.orderRequest = orderRequest;
		this.payRequest = payRequest;
	}

	public void connect() {
		new CreateOrderRequest(tpName, orderRequest) {
			@Override
			protected void onCreateOrderSuccess(final String orderId, JSONObject extraData) {
				// The order answer arrives on the request's background thread, so opening the pay
				// page is posted to the main thread.
				GalvolinController.getInstance().post2MainThread(new Runnable() {
					@Override
					public void run() {
						manager.requestGalvolinPay(payRequest, orderId);
					}
				});
			}

			@Override
			protected void onCreateOrderFailed(int errorCode, String errorMessage) {
				manager.notifyActivityPayResult(RESULT_FAILED, errorMessage, null);
			}
		}.connect();
	}
}
