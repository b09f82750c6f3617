/*
 * Result of a pay as dispatched to PaymentHandler; only SUCCESS carries the order and product ids.
 */
package com.galvolin.event;

/**
 * A payment's end.
 */
public class PaymentEvent {
	/**
	 * PaymentHandler treats every code other than 0, 2 and 3, FAILED included, as a failure.
	 */
	public static final int SUCCESS = 0;
	public static final int FAILED = 1;
	public static final int CANCEL = 2;
	public static final int PROCESSING = 3;

	private int result;
	private String orderId;
	private String productId;

	public PaymentEvent(int result, String orderId, String productId) {
		this.result = result;
		this.orderId = orderId;
		this.productId = productId;
	}

	public int getResult() {
		return result;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}
}
