package com.tencent.ysdk.framework.common;

/**
 * Stand-in for YSDK's sign-in platforms (see YSDKApi).
 */
public enum ePlatform {
	None(0), QQ(1), WX(2);

	private int value;

	ePlatform(int value) {
		this.value = value;
	}

	public int val() {
		return value;
	}

	public static ePlatform getEnum(int value) {
		for (ePlatform platform : values()) {
			if (platform.value == value) {
				return platform;
			}
		}
		return None;
	}
}
