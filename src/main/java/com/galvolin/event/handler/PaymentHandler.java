/*
 * Base for payment listeners: its private @Handle method routes each PaymentEvent, by result code,
 * to one abstract callback.
 */
package com.galvolin.event.handler;

import com.galvolin.event.Handle;
import com.galvolin.event.PaymentEvent;

public abstract class PaymentHandler extends EventHandler {

	@Handle(PaymentEvent.class)
	private void onPayment(PaymentEvent event) {
		switch (event.getResult()) {
			case PaymentEvent.SUCCESS:
				onPaymentSuccess(event);
				break;
			case PaymentEvent.CANCEL:
				onUserCancel();
				break;
			case PaymentEvent.PROCESSING:
				onPaymentProcessing();
				break;
			default:
				// FAILED and any unknown code land here.
				onPaymentFailed();
				break;
		}
	}

	protected abstract void onPaymentSuccess(PaymentEvent event);

	protected abstract void onPaymentFailed();

	protected abstract void onUserCancel();

	protected abstract void onPaymentProcessing();

	protected abstract void onUserTokenUnavailable();

	protected abstract void onServerError();
}
