package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's relation result (see YSDKApi); nothing reads it.
 */
public class UserRelationRet {
}
