/*
 * Implements IPay by passing each payment, with the activity given at construction, to the
 * TianCiSDK singleton.
 */
package com.u9.sdk.plugin.tianci;

import android.app.Activity;

import com.u9.sdk.IPay;
import com.u9.sdk.PayParams;

public class TianCiPay implements IPay{

	   private Activity context;
	 
	    public TianCiPay(Activity context) {
	        this.context = context;
	    }
	 
	    @Override
	    public void pay(PayParams data) {
	    	TianCiSDK.getInstance().pay(context, data);
	    }
}
