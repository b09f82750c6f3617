package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's wake-up result (see YSDKApi); nothing reads it.
 */
public class WakeupRet {
}
