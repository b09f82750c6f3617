/*
 * Drives U9Pay.pay against the loopback game server and the YSDK classes, and checks each outcome
 * through logged results. A YSDK-signed-in order pays from the server's coin wallet for that open
 * id and recharges through YSDK when the wallet is short. A directly built GalvolinPlatform
 * instead opens PayActivity, whose page reports the result back to the payment manager.
 */
package com.u9.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.impl.GalvolinPaymentManagerImpl;
import com.galvolin.ui.pay.PayActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.u9.sdk.impl.U9Pay;
import com.u9.sdk.impl.U9User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTest {

	/**
	 * The amount 6 is charged as 60 coins, as the 60.00 and 40.00 recharges below show.
	 */
	private static PayParams params(float amount) {
		PayParams params = new PayParams();
		params.setAmount(amount);
		params.setWaresid(7);
		params.setProductName("gems");
		params.setProductDesc("60 gems");
		params.setRoleId("r1");
		params.setRoleName("hero");
		params.setServerId("s1");
		params.setOrderId("o1");
		return params;
	}

	/**
	 * Wallets are keyed by this open id, which is null when nobody is signed in.
	 */
	private String openId() {
		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		return record.open_id;
	}

	private static long failures() {
		return logCount("U9SDK", "onPaymentFailed");
	}

	@Test
	public void walletPaysOncePerPay() throws Exception {
		loginWithRecord();
		// 120 coins cover exactly two 60-coin orders, so neither order may recharge or fail.
		server.fillWallet(openId(), 120);
		U9Pay.getInstance().pay(params(6));
		await(() -> count("402:") == 1);
		U9Pay.getInstance().pay(params(6));
		await(() -> count("402:") == 2);
		assertEquals(2, count("402:6.0,支付成功！"));
		assertEquals(0, failures());
	}

	@Test
	public void shortWalletRechargesThenOrdersAgain() throws Exception {
		loginWithRecord();
		// With an empty wallet and recharge answering unpaid by default, the 60-coin shortfall is
		// recharged, the recharge fails, and one failure is reported.
		U9Pay.getInstance().pay(params(6));
		await(() -> failures() == 1);
		assertTrue(logged("YSDK", "recharge 60.00 in zone 1"));

		server.fillWallet(openId(), 20);
		YSDKApi.setPaid(true);
		U9Pay.getInstance().pay(params(6));
		// The server answered 1004 once the main looper holds its answer; the recharge fills the
		// wallet before the second order.
		long end = System.currentTimeMillis() + 10000;
		// Topping up before the answer would let the first order pay with no recharge. The
		// 10-second bound keeps a lost answer from hanging the test.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// The recharge never reaches the server's wallet, so its 40 coins are added by hand,
		// making 60.
		server.fillWallet(openId(), 40);
		await(() -> count("402:") == 1);
		// 40.00 is the shortfall: 60 minus the 20 already held.
		assertTrue(logged("YSDK", "recharge 40.00 in zone 1"));
	}

	@Test
	public void lostYsdkSessionFailsAndLogsOut() throws Exception {
		loginWithRecord();
		// Clearing the YSDK record while U9 still holds a user makes the order's login lookup
		// fail.
		YSDKApi.logout();
		U9Pay.getInstance().pay(params(6));
		await(() -> results.contains("10:change"));
		assertEquals(1, failures());
		assertEquals("登录Token失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(activeUser());
	}

	@Test
	public void orderWithoutUserFails() throws Exception {
		U9Pay.getInstance().pay(params(6));
		await(() -> failures() == 1);
	}

	@Test
	public void plainPlatformPaysOnPayPage() throws Exception {
		// Built directly, the platform pays on a web page rather than through YSDK, and it becomes
		// GalvolinPlatform.getInstance().
		new GalvolinPlatform(new GalvolinRunConfig(activity), null);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
		U9User.getInstance().login();
		await(() -> activeUser() != null);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		U9Pay.getInstance().pay(params(6));
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes what it returns, so the intent is kept once seen.
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(PayActivity.class.getName(), started[0].getComponent().getClassName());
		String orderId = started[0].getStringExtra("orderId");
		assertEquals(activeUser().getUserId(), started[0].getStringExtra("userId"));

		PayActivity page = Robolectric.buildActivity(PayActivity.class, started[0]).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:38917/pay?orderId=" + orderId + "&userId=" + activeUser().getUserId(),
				shadowOf(web).getLastLoadedUrl());
		// "galvolin" is the script name that the server's pay page calls.
		GalvolinPaymentManagerImpl manager = (GalvolinPaymentManagerImpl) shadowOf(web).getJavascriptInterface("galvolin");
		assertSame(GalvolinPlatform.getInstance().getPaymentManager(), manager);

		// Robolectric's WebView runs no script, so results are sent by hand. Code 7 changes
		// nothing, 4 logs processing, 1 counts one failure, and a later 0 still completes the same
		// order once.
		manager.notifyActivityPayResult(7, "other", orderId);
		manager.notifyActivityPayResult(4, "processing", orderId);
		assertTrue(logged("U9SDK", "onPaymentProcessing"));
		manager.notifyActivityPayResult(1, "failed", orderId);
		assertEquals(1, failures());
		assertEquals(0, count("402:"));
		manager.notifyActivityPayResult(0, "paid", orderId);
		assertEquals(1, count("402:6.0,支付成功！"));
	}
}
