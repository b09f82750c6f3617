/*
 * Drives the example game's extFunc codes, U9SDK's exit, wake-lock and update calls, the activity
 * lifecycle and platform release. It checks what reaches the local server, the listener results,
 * the Galvolin event manager and the YSDK log. Each test starts from the freshly launched game
 * that GameTest provides.
 */
package com.u9.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.Handle;
import com.galvolin.event.exevent.ActivityPauseEvent;
import com.galvolin.event.exevent.ActivityResumeEvent;
import com.galvolin.event.exevent.ActivityStartEvent;
import com.galvolin.event.exevent.ActivityStopEvent;
import com.galvolin.event.handler.EventHandler;
import com.u9.sdk.impl.U9SDK;
import com.u9.sdk.impl.U9User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** extFunc, U9SDK's own calls, the lifecycle and release, from the example game. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest extends GameTest {

	/**
	 * Builds a full role JSON for extFunc. Only type and roleId vary; level 3, VIP 1 and the rest
	 * are fixed.
	 */
	private static String role(int type, String roleId) {
		return "{\"type\":" + type + ",\"roleId\":\"" + roleId + "\",\"roleName\":\"hero\",\"serverId\":\"s1\","
				+ "\"serverName\":\"one\",\"roleLevel\":3,\"roleVip\":1,\"createTime\":\"1700000000\"}";
	}

	@Test
	public void extFuncSubmitsRolesAndSignalsChange() throws Exception {
		loginWithRecord();
		String userId = activeUser().getUserId();
		// This role has only type and roleId. The later checks find r1 as the first stored role,
		// so this call adds nothing on the server.
		U9User.getInstance().extFunc(11, "{\"type\":3001,\"roleId\":\"r0\"}");
		U9User.getInstance().extFunc(11, role(3001, "r1"));
		// Each await waits for the server's role count to grow by one before the next call, which
		// keeps the stored order fixed.
		await(() -> server.getRoles(userId).size() == 1);
		U9User.getInstance().extFunc(11, role(3002, "r2"));
		await(() -> server.getRoles(userId).size() == 2);
		U9User.getInstance().extFunc(11, role(5, "r3"));
		await(() -> server.getRoles(userId).size() == 3);
		List<Map<String, String>> roles = server.getRoles(userId);
		// Type 3001 is stored as an update with type EnterServer and the role's level.
		assertEquals("update r1 EnterServer 3", roles.get(0).get("call") + " " + roles.get(0).get("role_id") + " "
				+ roles.get(0).get("type") + " " + roles.get(0).get("role_level"));
		// Type 3002 becomes a bind call with type CreateRole.
		assertEquals("bind r2 CreateRole", roles.get(1).get("call") + " " + roles.get(1).get("role_id") + " "
				+ roles.get(1).get("type"));
		// Any other type, here 5, is still sent as an update.
		assertEquals("update r3", roles.get(2).get("call") + " " + roles.get(2).get("role_id"));

		// Code 17 reports "10:change" to the listener at once, without a looper pass.
		U9User.getInstance().extFunc(17, "");
		assertTrue(results.contains("10:change"));
	}

	@Test
	public void exitDialogFinishesOnlyOnConfirm() throws Exception {
		// Code 1001 opens an exit dialog, and its negative button must leave the activity running.
		U9User.getInstance().extFunc(1001, "");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// This idles the main looper once so the work the click posts can run.
		await(() -> true);
		assertFalse(activity.isFinishing());

		U9User.getInstance().extFunc(1001, "");
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Only the positive button finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> true);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesPlatformAndYsdkAndCodesFollowLogin() throws Exception {
		// Records the Galvolin activity events the platform posts, in the order they arrive.
		List<String> events = new ArrayList<String>();
		GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
			@Handle(ActivityStartEvent.class)
			private void start(ActivityStartEvent event) {
				events.add("start");
			}

			@Handle(ActivityResumeEvent.class)
			private void resume(ActivityResumeEvent event) {
				events.add("resume");
			}

			@Handle(ActivityPauseEvent.class)
			private void pause(ActivityPauseEvent event) {
				events.add("pause");
			}

			@Handle(ActivityStopEvent.class)
			private void stop(ActivityStopEvent event) {
				events.add("stop");
			}
		});
		// A restart shows up as a start event. Before any login, U9SDK reports no result codes for
		// lifecycle calls.
		game.pause().stop().restart().resume();
		assertTrue(results.isEmpty());
		assertEquals("[pause, stop, start, resume]", events.toString());
		// The same four calls are forwarded to YSDK, which logs each one under the YSDK tag.
		for (String call : new String[] {"onPause", "onStop", "onRestart", "onResume"}) {
			assertTrue(call, logged("YSDK", call));
		}
		game.newIntent(new Intent());
		// Two handleIntent logs in all means one was already logged before this newIntent.
		assertEquals(2, logCount("YSDK", "handleIntent"));
		Intent request = new Intent(Intent.ACTION_PICK);
		activity.startActivityForResult(request, 7);
		// Delivering the result through the shadow runs the activity's onActivityResult, which
		// must reach YSDK.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		assertTrue(logged("YSDK", "onActivityResult"));

		loginWithRecord();
		results.clear();
		game.pause().stop().restart().resume();
		// Once logged in, each lifecycle call reports its own code; the pause message is spelt
		// "onpause" in lower case.
		assertEquals("[12:onpause, 13:onStop, 15:onRestart, 14:onResume]", results.toString());
	}

	@Test
	public void wakeLockFollowsSettingAndForeground() {
		// Setting 1 acquires a wake lock right away.
		U9SDK.getInstance().setWakeLock(1);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// Pausing releases the lock and resuming takes a new one, so the latest lock is fetched
		// again after resume.
		game.pause();
		assertFalse(lock.isHeld());
		game.resume();
		PowerManager.WakeLock again = ShadowPowerManager.getLatestWakeLock();
		assertTrue(again.isHeld());
		U9SDK.getInstance().setWakeLock(0);
		// Setting 0 releases the lock that is currently held.
		assertFalse(again.isHeld());
	}

	@Test
	public void exitGameAsksAndUpdateOpensUrl() {
		U9SDK.getInstance().exitGame();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The exit dialog must carry these exact labels on its positive and negative buttons.
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		U9SDK.getInstance().doUpdateAPK("http://127.0.0.1:38917/game.apk");
		// The update call must start an ACTION_VIEW activity whose data is the exact address
		// passed in.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:38917/game.apk", view.getDataString());
	}

	@Test
	public void releaseDestroysYsdk() {
		// Releasing the platform must pass onDestroy on to YSDK.
		GalvolinPlatform.release();
		assertTrue(logged("YSDK", "onDestroy"));
	}
}
