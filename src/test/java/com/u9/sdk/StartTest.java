/*
 * Checks that starting the game leaves U9SDK set up, with its config and channel read, the
 * YINGYONGBAO proxy as GalvolinPlatform, and Baidu push started with login type 0.
 */
package com.u9.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.sdkproxy.YINGYONGBAOPlatformProxy;
import com.u9.sdk.impl.U9SDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The example start: AppActivity starts U9SDK; the README runs this test to show it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTest {

	@BeforeClass
	public static void printLog() {
		// Sends Log output to stdout so that a run prints each line logged during the start.
		ShadowLog.stream = System.out;
	}

	@Test
	public void startInitsConfigPluginsAndPlatform() {
		SDKConfigData config = U9SDK.getInstance().getSDKParams();
		assertEquals(1001, U9SDK.getInstance().getU9Channel());
		assertEquals("10021", config.tpid);
		assertTrue(GalvolinPlatform.getInstance() instanceof YINGYONGBAOPlatformProxy);
		assertTrue(logged("BaiduPush", "startWork 0"));
	}
}
