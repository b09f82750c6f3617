/*
 * An activity with no title bar that offers QQ or WeChat login through YSDK. Each button starts
 * YSDKApi.login for its platform and then finishes the activity at once, without waiting for the
 * result. Pressing back closes the screen and dispatches a UserLoginEvent with code 1 and a null
 * payload through the controller's event manager. A static field exposes the live instance, and
 * the lifecycle overrides only log.
 */
package com.galvolin.engine.sdkproxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.UserLoginEvent;

public class LoginChoice extends Activity{

	Button buttonQq;
	Button buttonWeChat;
	
	public static Activity instance;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check stops an older instance's destroy from clearing the field after a
		// newer onCreate has replaced it.
		if (instance == this) instance = null;
		Log.e("------", "this is loginChoice.java: onDestroy");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("------", "this is loginChoice.java: onPause");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("------", "this is loginChoice.java: onRestart");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("------", "this is loginChoice.java: onResume");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("------", "this is loginChoice.java: onStart");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("------", "this is loginChoice.java: onStop");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Log.e("-----------", "this is LoginChoice onNewIntent");
		super.onNewIntent(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void onCreate(Bundle savedInstanceState) {   
    	// requestWindowFeature has to run before content is set, so it comes ahead of
    	// setContentView and super.onCreate.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);   
        super.onCreate(savedInstanceState);   
        Resources resources = getResources();   

        // The layout and button ids are looked up by name in the running package's resources.
        // getIdentifier returns 0 when a name is missing, so the layout "galvolin_loginchoice" and
        // the ids "button1" and "button2" must exist.
        int layout = resources.getIdentifier("galvolin_loginchoice", "layout", getPackageName());   
        int button1 = resources.getIdentifier("button1", "id", getPackageName());   
        int button2 = resources.getIdentifier("button2", "id", getPackageName());   

        setContentView(layout);   

        // button1 is wired to QQ login and button2 to WeChat login in the listeners below.
        buttonQq = findViewById(button1);
        buttonWeChat = findViewById(button2);

        // This holds the most recently created instance, is overwritten on each onCreate and is
        // cleared when that instance is destroyed.
        instance = this;
        
        buttonQq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // The activity finishes right after login starts, so nothing here sees whether the
                // login succeeded.
                YSDKApi.login(ePlatform.QQ);
                LoginChoice.this.finish();
			}
		});
        
        buttonWeChat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                YSDKApi.login(ePlatform.WX);

                LoginChoice.this.finish();	
			}
		});
    }

	@SuppressLint("NewApi")
	public void onBackPressed() {
		super.onBackPressed();
		// Back press makes no login call; it only reports this event with code 1 and no user data
		// after super has closed the activity.
		UserLoginEvent userLoginEvent = new UserLoginEvent(1, null);
	    GalvolinController.getInstance().getEventManager().dispatchEvent(userLoginEvent);
	}
}
