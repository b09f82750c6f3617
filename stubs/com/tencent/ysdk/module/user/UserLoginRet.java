package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's login record (see YSDKApi): ret 0 when someone is signed in.
 */
public class UserLoginRet {
	public int ret;
	public int flag;
	public int platform;
	public String open_id;
	public String pf;
	public String pf_key;
	public String accessToken;
	public String payToken;

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}
}
