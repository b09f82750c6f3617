package com.tencent.ysdk.module.pay;

/**
 * Stand-in for YSDK's recharge result (see YSDKApi): ret 0 with payState 0 is paid.
 */
public class PayRet {
	public int ret;
	public int flag;
	public int payState;
}
