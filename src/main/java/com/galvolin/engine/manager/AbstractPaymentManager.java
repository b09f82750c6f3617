/*
 * Base for payment managers: requestPay swaps the single registered PaymentHandler for the new one
 * and hands the request to the subclass's doPay. The subclass reports the outcome through the
 * notify methods. Each of these dispatches a PaymentEvent that the current handler receives.
 */
package com.galvolin.engine.manager;

import android.content.Context;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.EventManager;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.manager.PaymentManager;

/**
 * Keeps one payment handler registered at a time and tells it how the pay ended.
 */
public abstract class AbstractPaymentManager implements PaymentManager {
	private PaymentHandler paymentHandler;

	public void requestPay(Context context, PaymentRequest request, PaymentHandler handler) {
		EventManager eventManager = GalvolinController.getInstance().getEventManager();
		// The previous pay's handler leaves first, so only one pay handler listens at a time; on
		// the first call the field is null.
		eventManager.unregisterEventHandler(paymentHandler);
		paymentHandler = handler;
		eventManager.registerEventHandler(handler);
		doPay(request);
	}

	protected abstract void doPay(PaymentRequest request);

	/** The pay page's answer. */
	public abstract void notifyActivityPayResult(int result, String message, String orderId);

	protected void notifyPaySuccess(String orderId, String productId) {
		dispatch(new PaymentEvent(PaymentEvent.SUCCESS, orderId, productId));
	}

	protected void notifyPayFailed() {
		// Failure, cancel and processing carry no order or product id.
		dispatch(new PaymentEvent(PaymentEvent.FAILED, null, null));
	}

	protected void notifyCancelPay() {
		dispatch(new PaymentEvent(PaymentEvent.CANCEL, null, null));
	}

	protected void notifyPayProcessing() {
		dispatch(new PaymentEvent(PaymentEvent.PROCESSING, null, null));
	}

	private void dispatch(PaymentEvent event) {
		GalvolinController.getInstance().getEventManager().dispatchEvent(event);
	}
}
