/*
 * Central singleton that a host activity starts through init, which loads the SDK config through
 * PluginFactory and then initializes the user, pay and push singletons. Plugins report back
 * through onResult and onLoginResult, which pass results to the one registered IU9SDKListener.
 * Activity lifecycle calls are forwarded to the one registered IActivityListener. Pause, resume,
 * stop and restart also send status codes 12 to 15 once a login has succeeded, and pause and
 * resume release and re-acquire the screen wake lock.
 */
package com.u9.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.u9.sdk.IActivityListener;
import com.u9.sdk.IU9SDKListener;
import com.u9.sdk.LoginResult;
import com.u9.sdk.PluginFactory;
import com.u9.sdk.SDKConfigData;
import com.u9.sdk.UpdateAPK;

import org.json.JSONObject;

public class U9SDK 
{
	 public static final int TYPE_LOGIN = 1;
	 public static final int TYPE_PAY = 2;
	 public static final int TYPE_PUSH = 3;
	 
	 private static U9SDK _instance;
	 private U9SDK() {
	 }
	 /**
	  * Lazily creates the single instance on first call, with no locking.
	  */
	 public static U9SDK getInstance() {
		 if (_instance == null) {
			 _instance = new U9SDK();
		 }
		 return _instance;
	 }
	 
	 private Activity context;
	 private SDKConfigData developInfo;
	 private IActivityListener activityCallback; 
	 private IU9SDKListener listener;
	 private JSONObject extParam; //初始化的扩展参数
	 private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	 /**
	  * Set true by onLoginResult and never reset here; phoneState uses it to hold back lifecycle
	  * codes until a login has succeeded.
	  */
	 public boolean isLogined = false;

	 public Activity getContext() {
	    	return context;
	 }
	 
	 public SDKConfigData getSDKParams() {
		 return developInfo;
	 }
	 
	 public int getU9Channel() {
		 // Reads developInfo, so calling this before init throws a NullPointerException.
		 return developInfo.getInt("U9_Channel");
	 }
	    
	 public void init(Activity activity) {
		 context = activity;
		 PluginFactory.getInstance().init(activity);
		 // developInfo is assigned before the U9User, U9Pay and U9Push inits, so anything they
		 // build that calls getSDKParams sees the loaded config.
		 developInfo = PluginFactory.getInstance().getSDKConfigData();		 
		 U9User.getInstance().init();
		 U9Pay.getInstance().init();
		 U9Push.getInstance().init();
		 Log.e("U9SDK", developInfo.getBoolean("U9_Push")+"");
		 // Push work starts only when the config flag U9_Push is true, and it uses the application
		 // context.
		 if (developInfo.getBoolean("U9_Push")) {
			 PushManager.startWork(activity.getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
		 }
	 }	
	 	    
	 /**
	  * With no listener set, the result is only logged and then dropped.
	  */
	 public void onResult(int code, String msg) {
        Log.e("U9SDK Action Result:","code:"+code+";msg:"+msg);
        if (listener != null) {            
            listener.onResult(code, msg);   
        }
	    }
	    
	 public void onLoginResult(LoginResult result) {
		 isLogined = true;
		 if (listener != null) {
			 listener.onLoginResult(result);
		 }
	 }
	 
	 /**
	  * Before the first successful login, lifecycle codes are dropped rather than queued.
	  */
	 public void phoneState(int code, String msg) {
		 if (isLogined) {
			 onResult(code, msg);
		 }
	 }
	 
	 /**
	  * Records whether the screen should stay on; mWakeLock is the lock actually held.
	  */
	 private boolean isWakeLock = false;
	   
		public void setWakeLock(int state) {
		    	// Any nonzero state turns the lock on, and 0 turns it off.
		    	isWakeLock = (state != 0);
		    	checkWakeLock();
		}

		/**
		 * Releases the held lock but leaves isWakeLock set, so the next onResume re-acquires it
		 * through checkWakeLock.
		 */
		private void clearWakeLock() {
		    	if (isWakeLock && mWakeLock != null) {
		    		mWakeLock.release();
					mWakeLock = null;
				}
		    }

		/**
		 * Acquires at most one lock while isWakeLock is set, and releases it when the flag is
		 * cleared; before init, context is null and nothing happens.
		 */
		public void checkWakeLock() {
			if (context == null) {
				return ;
			}
			
			if (isWakeLock) {
				if (mWakeLock == null) {
					PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
					mWakeLock.acquire();
				}				
			} else {
				if (mWakeLock != null) {
					mWakeLock.release();
					mWakeLock = null;
				}
			}
			
		}

		/**
	     * Keeps the screen on while the game is in the foreground
	     */
	    private PowerManager.WakeLock mWakeLock;	    
	    
	    DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {

	        public void onClick(DialogInterface dialog, int which) {
	            switch (which) {
	                // BUTTON_POSITIVE is the "确定" button added by setButton. The negative button
	                // falls to default and only closes the dialog.
	                case DialogInterface.BUTTON_POSITIVE :
	                   System.exit(0);
	                    break;
	                default :
	                    break;
	            }
	        }
	    };
	    
	    /**
	     * Needs the activity from init; confirming ends the process with status 0.
	     */
	    public void exitGame() {
	    	 AlertDialog dialog = new AlertDialog.Builder(context).create();
		     dialog.setTitle("提示");
		     dialog.setMessage("确定要退出吗?");
		     dialog.setButton("确定", exitListener);
		     dialog.setButton2("取消", exitListener);
		     dialog.show();
	    }
	    
	    public void doUpdateAPK(String url) {
	    	UpdateAPK.getInstance().doUpdateAPK(context, url);
	    }
		
		public void onDestroy() {
			if (activityCallback != null) activityCallback.onDestroy();
		}
		
		public void setExtParam(JSONObject data) {
			extParam = data;
		}	
		
		public JSONObject getExtParam() {
			return extParam;
		}		
		
		public void setSDKListener(IU9SDKListener listener) {
			this.listener = listener;
		}
		
	    public void setActivityCallback(IActivityListener ac)
	    {
	        activityCallback = ac;
	    }
	    
	    public void runOnMainThread(Runnable r) {
	    	// The handler is created with the instance and never reassigned, so the post branch
	    	// runs; the runOnUiThread fallback would need a context.
	    	if (mainThreadHandler != null) {
	    		mainThreadHandler.post(r);
			} else {
				if (context == null) return;
				context.runOnUiThread(r);
			}
	    }
		

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
		}		
		
		public void onStart() {
			if (activityCallback != null) activityCallback.onStart();
		}
		
		public void onStop() {
			if (activityCallback != null) activityCallback.onStop();
			Log.e("U9SDK", "onStop");
			// Reported as code 13, after the callback has run.
			phoneState(13, "onStop");
		}

		public void onBackPressed() {
			if (activityCallback != null) activityCallback.onBackPressed();
		}

		public void onRestart() {
			if (activityCallback != null) activityCallback.onRestart();
			Log.e("U9SDK", "onRestart");
			// Reported as code 15.
			phoneState(15, "onRestart");
		}

		public void onNewIntent(Intent intent) {
			if (activityCallback != null) activityCallback.onNewIntent(intent);
		}

		public void onPause() {
			if (activityCallback != null) activityCallback.onPause();
			Log.e("U9SDK", "onPause");
			// The lock is released first so the screen can turn off while paused, and then code 12
			// is reported.
			clearWakeLock();
			phoneState(12, "onpause");
		}

		public void onResume() {
			if (activityCallback != null) activityCallback.onResume();
			Log.e("U9SDK", "onResume");
			// Re-acquires the lock if isWakeLock is still set, then reports code 14.
			checkWakeLock();
			phoneState(14, "onResume");
		}
		
}
