package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's sign-in callbacks (see YSDKApi).
 */
public interface UserListener {

	void OnLoginNotify(UserLoginRet ret);

	void OnRelationNotify(UserRelationRet relationRet);

	void OnWakeupNotify(WakeupRet wakeupRet);
}
