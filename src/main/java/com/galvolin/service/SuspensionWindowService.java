/*
 * Builds a horizontal overlay holding the menu label and the user-center label once in onCreate,
 * and adds it to the window manager hidden. Bound callers reach the running service through
 * LocalBinder and then call show, hide or setUserCenterVisibility. onDestroy takes the view back
 * out of the window manager. All three toggles only change visibility, so the view stays attached
 * for the service's whole life.
 */
package com.galvolin.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The floating toolbar: a small overlay with the menu ball and a user-center entry, hidden until
 * shown.
 */
public class SuspensionWindowService extends Service {

	/**
	 * Returns this very service object, so clients in the same process call its methods directly.
	 */
	public class LocalBinder extends Binder {
		public SuspensionWindowService getService() {
			return SuspensionWindowService.this;
		}
	}

	private IBinder binder = new LocalBinder();
	private WindowManager windowManager;
	private LinearLayout floatView;
	private TextView userCenter;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		floatView = new LinearLayout(this);
		floatView.addView(label("菜单", GradientDrawable.OVAL, Color.rgb(25, 80, 170)));
		userCenter = label("用户中心", GradientDrawable.RECTANGLE, Color.rgb(20, 120, 60));
		// The user-center entry also starts hidden on its own, so show() reveals only the menu
		// label until setUserCenterVisibility(true) is called.
		userCenter.setVisibility(View.GONE);
		floatView.addView(userCenter);
		floatView.setVisibility(View.GONE);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// Anchors the overlay at the screen's top-left corner.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(floatView, params);
	}

	private TextView label(String text, int shape, int color) {
		GradientDrawable background = new GradientDrawable();
		background.setShape(shape);
		background.setColor(color);
		TextView label = new TextView(this);
		label.setText(text);
		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER);
		label.setPadding(24, 24, 24, 24);
		label.setBackground(background);
		return label;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void show() {
		floatView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		floatView.setVisibility(View.GONE);
	}

	public void setUserCenterVisibility(boolean visible) {
		userCenter.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroy() {
		// Pairs with the addView in onCreate; the view must be removed before the service goes
		// away.
		windowManager.removeView(floatView);
		super.onDestroy();
	}
}
