/*
 * Connects the abstract payment flow to a separate pay screen. doPay hands each request to a
 * PaymentConnector under the "galvolin" channel name. requestGalvolinPay starts PayActivity with
 * the active user's id, the order id and the controller's screen orientation.
 * notifyActivityPayResult turns an integer result into a success, failure or processing
 * notification. The Context given at construction is the one used to start the activity.
 */
package com.galvolin.engine.manager.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.manager.PaymentManager;
import com.galvolin.ui.pay.PayActivity;
import com.galvolin.utils.Debug;

/**
 * Tivicloud兑换道具实现
 */
@SuppressLint("JavascriptInterface")
public class GalvolinPaymentManagerImpl extends AbstractPaymentManager {

	private Context mContext;

	protected static final String TP_NAME = "galvolin";
	/**
	 * These codes are compared in notifyActivityPayResult; any other value matches no branch and
	 * sends no notification at all.
	 */
	private static final int GALVOLIN_RESPONSE_RESULT_OK = 0;
	private static final int GALVOLIN_RESPONSE_RESULT_FAILED = 1;
	private static final int GALVOLIN_RESPONSE_RESULT_PROCESSING = 4;


	public GalvolinPaymentManagerImpl(Context context) {
		mContext = context;
	}

	@Override
	protected void doPay(PaymentManager.PaymentRequest request) {
		new PaymentConnector(this, TP_NAME, request, request)
				.connect();
	}

	@Override
	public void notifyActivityPayResult(int result, String message,
			String orderId) {

		if (result == GALVOLIN_RESPONSE_RESULT_OK) {
			Debug.w("GalvolinPayManager",
					"onActivityResult returns result ok.");
			// Only the success path passes on the message and order id; the failure and processing
			// notifications carry no details.
			notifyPaySuccess(message, orderId);
		} else if (result == GALVOLIN_RESPONSE_RESULT_FAILED) {
			Debug.w("GalvolinPayManager",
					"onActivityResult returns result failed.");
			notifyPayFailed();
		} else if (result == GALVOLIN_RESPONSE_RESULT_PROCESSING) {
			Debug.w("GalvolinPayManager",
					"onActivityResult returns result processing.");
			notifyPayProcessing();
		}
	}

	public void requestGalvolinPay(PaymentManager.PaymentRequest pr, String orderId) {
		Intent pay = new Intent(mContext, PayActivity.class);

		// This chain expects a session with an active user to exist at call time, since each step
		// is dereferenced without a check.
		pay.putExtra(
				"userId",
				GalvolinController.getInstance().getUserSession()
						.getActiveUser().getUserId());
		pay.putExtra("orderId", orderId);
		pay.putExtra("screen_orientation", GalvolinController
				.getInstance().getScreenOrientation());
		try {
			mContext.startActivity(pay);
		} catch (Exception e) {

		}
	}
}
