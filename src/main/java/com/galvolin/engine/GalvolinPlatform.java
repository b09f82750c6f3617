/*
 * Starts the platform layer the game talks to and keeps the one instance it reaches through
 * getInstance. init reads the run config and either builds the plain platform or, when the config
 * names a platform, builds that proxy class by reflection and hands it the same config and
 * callback. The constructor publishes itself as the instance, gives the activity to the shared
 * GalvolinController and only then creates the user, payment and toolbar managers. Until that last
 * step the manager getters return null. The lifecycle calls and exit only relay events through the
 * controller's EventManager; release dispatches PlatformReleaseEvent before freeing the toolbar.
 */
package com.galvolin.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.impl.GalvolinPaymentManagerImpl;
import com.galvolin.engine.manager.impl.GalvolinUserManagerImpl;
import com.galvolin.engine.manager.impl.ToolBarManagerImpl;
import com.galvolin.event.EventManager;
import com.galvolin.event.ExitEvent;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.event.exevent.ActivityPauseEvent;
import com.galvolin.event.exevent.ActivityResumeEvent;
import com.galvolin.event.exevent.ActivityStartEvent;
import com.galvolin.event.exevent.ActivityStopEvent;
import com.galvolin.event.handler.ExitHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;

/**
 * The plain Galvolin platform. A channel named by the config's "platform" replaces it with
 * com.galvolin.engine.sdkproxy.<platform>PlatformProxy, which swaps in its own managers.
 */
public class GalvolinPlatform {

	/**
	 * init calls this with 0 on the plain path and 1 when the plain platform stands in for a proxy
	 * that failed; on the proxy path the proxy gets this callback and calls it.
	 */
	public interface PlatformInitCompleteCallback {
		void onPlatformInitComplete(int ret);
	}

	/**
	 * Set by the constructor, so it is null until the first platform is built; a later build
	 * replaces it.
	 */
	private static GalvolinPlatform instance;

	protected GalvolinRunConfig config;
	protected UserManager userManager;
	protected PaymentManager paymentManager;
	protected AbstractToolBarManager toolbarManager;

	public static GalvolinPlatform getInstance() {
		return instance;
	}

	/**
	 * The plain platform answers 0 at once; a proxy answers itself. A proxy that can't be made
	 * leaves the plain platform in place and answers 1.
	 */
	public static void init(Activity activity, PlatformInitCompleteCallback callback) {
		// The config is read once here and passed on. A missing properties file leaves it empty,
		// so platform is null and the plain path is taken.
		GalvolinRunConfig config = new GalvolinRunConfig(activity);
		String platform = config.getExtraAttribute("platform");
		// A blank or whitespace-only value, such as "  ", counts as unset.
		if (platform == null || platform.trim().length() == 0) {
			new GalvolinPlatform(config, callback);
			callback.onPlatformInitComplete(0);
			return;
		}
		try {
			// For example, platform "Foo" loads com.galvolin.engine.sdkproxy.FooPlatformProxy: the
			// name is trimmed but keeps its case. The class needs a public constructor taking
			// (GalvolinRunConfig, PlatformInitCompleteCallback).
			Class.forName("com.galvolin.engine.sdkproxy." + platform.trim() + "PlatformProxy")
					.getConstructor(GalvolinRunConfig.class, PlatformInitCompleteCallback.class)
					.newInstance(config, callback);
		} catch (Exception e) {
			// Any failure lands here: a missing class, a missing constructor, or an exception
			// thrown inside the constructor. The fallback is built from the same config.
			Log.e("Galvolin", "platform " + platform + " can't be made", e);
			new GalvolinPlatform(config, callback);
			callback.onPlatformInitComplete(1);
		}
	}

	public GalvolinPlatform(GalvolinRunConfig config, PlatformInitCompleteCallback callback) {
		this.config = config;
		// Published before the managers exist, so code reached from createManager can already call
		// getInstance.
		instance = this;
		// The cast holds because GalvolinRunConfig only ever stores an Activity as its context.
		GalvolinController.getInstance().init((Activity) config.getContext());
		// Called last, so an overriding createManager in a subclass finds config and the
		// controller already set.
		createManager();
	}

	/**
	 * Subclasses override this to install their own managers; the plain ones are all built on the
	 * game activity.
	 */
	protected void createManager() {
		Context context = config.getContext();
		userManager = new GalvolinUserManagerImpl(context);
		paymentManager = new GalvolinPaymentManagerImpl(context);
		toolbarManager = new ToolBarManagerImpl(context);
	}

	public GalvolinRunConfig getRunConfig() {
		return config;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public PaymentManager getPaymentManager() {
		return paymentManager;
	}

	public AbstractToolBarManager getToolbarManager() {
		return toolbarManager;
	}

	/**
	 * Null when the config has no "channel" entry.
	 */
	public String getChannel() {
		return config.getExtraAttribute("channel");
	}

	/**
	 * Answers the activity last given to the controller's init, which is the one this platform was
	 * built with unless init ran again later.
	 */
	public Context getActivityContext() {
		return GalvolinController.getInstance().getActiveContext();
	}

	/**
	 * Asks the player to confirm leaving the game; the answer reaches the handler's onExit or
	 * onCancel.
	 */
	public void exit(Activity activity, final ExitHandler handler) {
		// The handler is registered only while the dialog is open, so it hears this dialog's
		// answer and is then dropped.
		final EventManager eventManager = GalvolinController.getInstance().getEventManager();
		eventManager.registerEventHandler(handler);
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The positive button confirms; the negative one gives which == BUTTON_NEGATIVE,
				// which becomes a cancel. Dispatch comes before unregistering so that the handler
				// still receives the event.
				eventManager.dispatchEvent(new ExitEvent(which == DialogInterface.BUTTON_POSITIVE));
				eventManager.unregisterEventHandler(handler);
			}
		};
		// Not cancelable, so back or an outside tap can't close the dialog without an answer,
		// which would leave the handler registered.
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗?")
				.setPositiveButton("确定", answer).setNegativeButton("取消", answer)
				.setCancelable(false).show();
	}

	public void onActivityStart() {
		GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityStartEvent());
	}

	public void onActivityResume() {
		GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityResumeEvent());
	}

	public void onActivityPause() {
		GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityPauseEvent());
	}

	public void onActivityStop() {
		GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityStopEvent());
	}

	/**
	 * Restart, result, new-intent and configuration changes are no-ops on the plain platform;
	 * subclasses can override them.
	 */
	public void onActivityRestart() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onActivityNewIntent(Intent intent) {
	}

	public void onActivityConfigurationChanged(Configuration newConfig) {
	}

	public static void release() {
		// Listeners hear of the release while the toolbar still exists. This reads instance
		// directly, so a platform must have been built first.
		GalvolinController.getInstance().getEventManager().dispatchEvent(new PlatformReleaseEvent());
		instance.toolbarManager.release();
	}
}
