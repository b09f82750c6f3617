/*
 * Checks local push scheduling and the floating toolbar under Robolectric. U9Push.push parses a
 * JSON notice into an RTC_WAKEUP alarm whose firing posts the notification, and cancel drops both
 * by id. The toolbar lives in SuspensionWindowService. GalvolinPlatform starts and binds that
 * service only with overlay permission. ToolBarManagerImpl then shows and hides the service's
 * float view, and platform release unbinds and stops the service.
 */
package com.u9.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.impl.ToolBarManagerImpl;
import com.galvolin.service.SuspensionWindowService;
import com.u9.sdk.impl.U9Push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushToolbarTest extends GameTest {

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private NotificationManager notifications() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void pushShowsNotificationAtAlarmAndCancelRemovesIt() throws Exception {
		// Trigger 100 plus offset 30 gives 130, scheduled as 130000 ms, so both fields are scaled
		// by 1000.
		String push = "{\"id\":5,\"ticker\":\"tick\",\"title\":\"Energy\",\"text\":\"full\","
				+ "\"triggerAtMillis\":100,\"triggerOffset\":30}";
		U9Push.getInstance().push(push);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(130000, alarm.triggerAtTime);
		// Leaving out intervalAtMillis gives a one-shot alarm.
		assertEquals(0, alarm.interval);
		// Firing delivers the alarm's intent, and the notification is posted afterwards, so the
		// test waits for it.
		alarms().fireAlarm(alarm);
		await(() -> shadowOf(notifications()).getNotification(5) != null);
		Notification notification = shadowOf(notifications()).getNotification(5);
		assertEquals("tick", notification.tickerText.toString());
		assertEquals("Energy", shadowOf(notification).getContentTitle().toString());
		assertEquals("full", shadowOf(notification).getContentText().toString());

		// Pushing id 5 again still leaves one alarm, so a repeat push replaces the earlier one.
		// Cancelling the unknown id 6 must touch neither that alarm nor notification 5.
		U9Push.getInstance().push(push);
		U9Push.getInstance().cancel("{\"id\":6}");
		assertNotNull(shadowOf(notifications()).getNotification(5));
		assertEquals(1, alarms().getScheduledAlarms().size());
		// Cancelling id 5 removes both the shown notification and the pending alarm.
		U9Push.getInstance().cancel("{\"id\":5}");
		assertNull(shadowOf(notifications()).getNotification(5));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void onceFiresOnceOthersRepeatAndBadJsonSchedulesNothing() {
		// Text that is not JSON is dropped without scheduling anything or throwing.
		U9Push.getInstance().push("not json");
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		// Both pushes repeat every 60 (60000 ms), but the "once" tag turns id 1 into a one-shot
		// alarm.
		U9Push.getInstance().push("{\"id\":1,\"tag\":\"once\",\"triggerAtMillis\":100,\"intervalAtMillis\":60}");
		U9Push.getInstance().push("{\"id\":2,\"triggerAtMillis\":200,\"intervalAtMillis\":60}");
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(2, scheduled.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			// Alarms are matched by trigger time, not list order. The alarm at 100000 is id 1 and
			// must not repeat; the one at 200000 is id 2 and repeats every 60000.
			assertEquals(alarm.triggerAtTime == 100000 ? 0 : 60000, alarm.interval);
		}
	}

	@Test
	public void toolbarNeedsOverlayPermission() {
		// Robolectric reports overlay permission as denied by default, so building the platform
		// must neither start nor bind the toolbar service.
		new GalvolinPlatform(new GalvolinRunConfig(activity), null);
		assertNull(shadowOf(activity).getNextStartedService());
		assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void toolbarShowsHidesAndReleasesFloatView() throws Exception {
		ShadowSettings.setCanDrawOverlays(true);
		// The service is created first and its binder is registered for bindService, so the
		// platform's bind reaches this instance and the test can watch it.
		ServiceController<SuspensionWindowService> service = Robolectric.buildService(SuspensionWindowService.class).create();
		Application app = activity.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, SuspensionWindowService.class),
				service.get().onBind(null));
		new GalvolinPlatform(new GalvolinRunConfig(activity), null);
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(SuspensionWindowService.class.getName(), started.getComponent().getClassName());
		await(() -> true);

		WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
		// The float view is the last window added. Its child 1 is the user-center entry toggled
		// below.
		ViewGroup floatView = (ViewGroup) views.get(views.size() - 1);
		ToolBarManagerImpl toolbar = (ToolBarManagerImpl) GalvolinPlatform.getInstance().getToolbarManager();
		assertEquals(View.GONE, floatView.getVisibility());
		toolbar.show();
		await(() -> true);
		assertEquals(View.VISIBLE, floatView.getVisibility());
		// The user-center toggles take effect at once, with no wait, unlike show and hide.
		toolbar.setUserCenterVisible();
		assertEquals(View.VISIBLE, floatView.getChildAt(1).getVisibility());
		toolbar.setUserCenterGone();
		assertEquals(View.GONE, floatView.getChildAt(1).getVisibility());
		toolbar.hide();
		await(() -> true);
		assertEquals(View.GONE, floatView.getVisibility());

		// Release unbinds the single connection and has the service stop itself. The float view
		// leaves the window manager only when the service is destroyed.
		GalvolinPlatform.release();
		assertEquals(1, shadowApp.getUnboundServiceConnections().size());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(floatView));
	}
}
