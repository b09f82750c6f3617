/*
 * Opens the server's pay page for one order in a full-screen WebView, taking the order id, user id
 * and screen orientation from the launching intent.
 */
package com.galvolin.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.galvolin.engine.GalvolinPlatform;

/**
 * Shows the server's pay page for an order. The page answers through the payment manager's
 * notifyActivityPayResult, given to it as the "galvolin" JavaScript object.
 */
public class PayActivity extends Activity {

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Without a screen_orientation extra the activity keeps SCREEN_ORIENTATION_UNSPECIFIED.
		setRequestedOrientation(intent.getIntExtra("screen_orientation",
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
		GalvolinPlatform platform = GalvolinPlatform.getInstance();
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(platform.getPaymentManager(), "galvolin");
		setContentView(webView);
		// serverUrl is joined to "pay" as is, so it must end with a slash. The ids are
		// percent-encoded, so an orderId such as "a&b" arrives as "a%26b" and cannot add a
		// parameter.
		webView.loadUrl(platform.getRunConfig().getExtraAttribute("serverUrl") + "pay?orderId="
				+ Uri.encode(intent.getStringExtra("orderId")) + "&userId="
				+ Uri.encode(intent.getStringExtra("userId")));
	}
}
