/*
 * Runs a floating toolbar through SuspensionWindowService. The constructor starts and binds the
 * service when the platform allows overlays. show and hide post tasks to the main thread, and
 * release unbinds and stops the service. Every method that uses the service reference checks it
 * for null first, so calls made before it is set do nothing.
 */
package com.galvolin.engine.manager.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.provider.Settings;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.service.SuspensionWindowService;

import java.lang.ref.SoftReference;

/**
 * 工具栏接口的实现类
 */
public final class ToolBarManagerImpl extends AbstractToolBarManager {
	/**
	 * Nothing in this class assigns this field, so it stays null until set elsewhere, and the
	 * toolbar methods skip their work while it is null.
	 */
	SuspensionWindowService mSusService;
	/**
	 * One connection instance is used for both binding and unbinding, because unbindService must
	 * receive the same object that bindService got.
	 */
	private ServiceConnection mServiceConnection = new FloatServiceConnection(
			this);

	/**
	 * When the SDK is 23 or newer and overlay permission is missing, no service is started and
	 * later calls find mSusService null. The context is cast to Activity, so it must be one.
	 */
	@SuppressLint("NewApi")
	public ToolBarManagerImpl(Context ctx) {
		// Android 6.0 需要手动授予悬浮窗权限
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(ctx)) {
			requestFloatView((Activity) ctx);
		}
	}

	@Override
	public void show() {
		// Posts a task that holds this manager to the main thread instead of changing the view
		// here.
		GalvolinController.getInstance().post2MainThread(
				new ShowFloatViewTask(this));
	}

	@Override
	public void hide() {
		GalvolinController.getInstance().post2MainThread(
				new HideFloatViewTask(this));
	}

	@Override
	public void release() {
		// activityRef is a SoftReference, so get() may return null; stopFloatView then skips the
		// unbind, but the service is still stopped.
		if (mSusService != null && activityRef != null) {
			Activity act = activityRef.get();
			stopFloatView(act);
			mSusService.stopSelf();
		}
	}

	/**
	 * 启动并绑定悬浮窗服务
	 */
	public void requestFloatView(Activity act) {
		activityRef = new SoftReference<Activity>(act);
		// Starting the service as well as binding it keeps it running after the unbind, until
		// stopSelf in release ends it.
		Intent intent = new Intent(act, SuspensionWindowService.class);
		// 启动服务
		act.startService(intent);
		// 绑定服务
		act.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 解绑悬浮窗服务
	 */
	public void stopFloatView(Activity act) {
		if (mSusService != null && act != null) {
			act.unbindService(mServiceConnection);
		}
	}

	public void setUserCenterVisible() {
		if (mSusService != null) {
			mSusService.setUserCenterVisibility(true);
		}
	}

	public void setUserCenterGone() {
		if (mSusService != null) {
			mSusService.setUserCenterVisibility(false);
		}
	}

	@Override
	public void registerAccountEvent(Activity act, AccountEventHandler aeh) {

	}

}
