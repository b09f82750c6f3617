/*
 * Connects GalvolinPlatform to the U9SDK callbacks. initSDK stores the config and activity,
 * installs lifecycle forwarding, starts an asynchronous platform init, registers account events
 * and copies the platform channel into the config's tpid. A login asked for during init is
 * deferred through state and needAutoLogin. Outcomes are sent as numeric codes: 3 for failures, 10
 * for account changes, 402 for a paid order and 404 for the login info passed to Lua. extFunc adds
 * exit, account change and role reporting.
 */
package com.u9.sdk.plugin.tianci;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.entity.User;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.event.handler.ExitHandler;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;
import com.u9.sdk.ActivityCallbackAdapter;
import com.u9.sdk.LoginResult;
import com.u9.sdk.PayParams;
import com.u9.sdk.SDKConfigData;
import com.u9.sdk.impl.U9SDK;
import com.u9.sdk.utils.SDKState;
import com.u9.sdk.utils.SDKTools;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton wrapping GalvolinPlatform for login, payment, logout and role reporting. Results go
 * back through U9SDK.onResult and onLoginResult.
 */
public class TianCiSDK {
	
	private static TianCiSDK _instance;
	private Activity _context;
	 /**
	  * Holds the amount of the latest pay call, cut to a whole number, for the success message;
	  * 6.5 is stored as 6.0 and reported as "6.0,支付成功！".
	  */
	 private float payMoney = 0; 
	  
	    /**
	     * Set when a login arrives during init, and cleared when the init callback runs the
	     * deferred login.
	     */
	    private boolean needAutoLogin = false;
	    protected boolean mIsLandscape; 
	    protected String mAccessToken = null; 
	    /**
	     * Null until initSDK; login and pay read U9_Channel from it, and doSdkInit writes tpid
	     * into it.
	     */
	    private SDKConfigData sdkParams;
	 
	    private TianCiSDK() {
	    }
	 
	    public static TianCiSDK getInstance() { 
		       if (_instance == null) {
		    	   _instance = new TianCiSDK();
		       }
		        return _instance;
		 }
	    
	    private SDKState state = SDKState.StateDefault;
	    /**
	     * The lifecycle callback is registered before GalvolinPlatform.init, so every activity
	     * event from here on is forwarded to the platform.
	     */
	    private void doSdkInit(final Activity activity) { 

		        // U9SDK keeps only one callback, so this adapter replaces any earlier one; each
		        // override calls the platform first and then the adapter's own method.
		        U9SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
		 
		            @Override
		            public void onActivityResult(int requestCode, int resultCode, Intent data)
		            {   
		            	GalvolinPlatform.getInstance().onActivityResult(requestCode, resultCode, data); 
		            	super.onActivityResult(requestCode, resultCode, data);
		            } 
 
		            @Override
		            public void onBackPressed()
		            {  
		            	super.onBackPressed(); 
		            	U9SDK.getInstance().runOnMainThread(new Runnable() { 
		                    @Override
		                    public void run() {   
		                    } 
		                });
		            }  
 
		            //切屏方向
		            @Override
		            public void onConfigurationChanged(Configuration newConfig)
		            {   
		            	GalvolinPlatform.getInstance().onActivityConfigurationChanged(newConfig);
		            	super.onConfigurationChanged(newConfig);
		            }
 
		            @Override
		            public void onDestroy()
		            {  
		            	Log.e("U9SDK", "onDestroy ");  
		            	// Releases the platform and ends the process with status 1.
		            	GalvolinPlatform.release();
		            	System.exit(1);
		                super.onDestroy(); 
		            } 
		             
		            @Override
		            public void onNewIntent(Intent intent)
		            { 
		            	GalvolinPlatform.getInstance().onActivityNewIntent(intent);  
		            	super.onNewIntent(intent);
		            } 
 
		            @Override
		            public void onPause()
		            {  
		            	GalvolinPlatform.getInstance().onActivityPause();  
		            	super.onPause();
		            }
 
		            @Override
		            public void onRestart()
		            {	 
		            	GalvolinPlatform.getInstance().onActivityRestart();
		                super.onRestart();
		            } 
 
		            @Override
		            public void onResume()
		            {  
		                GalvolinPlatform.getInstance().onActivityResume();  
		                super.onResume();
		            }

					@Override
					public void onStart() {
						GalvolinPlatform.getInstance().onActivityStart();
						super.onStart();
					}

					@Override
					public void onStop() {
						GalvolinPlatform.getInstance().onActivityStop();
						super.onStop();
					}  
		        })  ; 
		        // Set before init. A result of 0 moves it to StateInited and runs a login asked for
		        // meanwhile. Any other result is reported as code 3 and moves it back to StateDefault.
		        state = SDKState.StateIniting;
		        GalvolinPlatform.init(activity, new GalvolinPlatform.PlatformInitCompleteCallback()
		        { 
		            @Override
		            public void onPlatformInitComplete(int ret){ 
		                switch(ret){ 
		                    case 0: 
		                    	Log.e("U9SDK", "游戏的初始化成功");
								state = SDKState.StateInited;  
								// A deferred login runs here, inside the init callback, once init
								// has succeeded.
								if (needAutoLogin) {
									needAutoLogin = false;
									doSdkLogin();
								}
		                        break;
 
		                    default: 
		                        {
		                        	Log.e("U9SDK", "初始化失败="+ret); 
		                        	state = SDKState.StateDefault;
		                        	U9SDK.getInstance().onResult(3, "init failed="+ret);
								}
		                        	
		                        break;
		                }
		            }
		        });   
		        
		        
		        /**
		         * 添加登陆、登出回调
		         */
		        GalvolinPlatform.getInstance().getToolbarManager().registerAccountEvent(_context,new AccountEventHandler() {
					
					@Override
					protected void onAccountLogout() {
						Log.e("U9SDK", "onAccountLogout");
					}
					
					@Override
					protected void onAccountLogin() {
						Log.e("U9SDK", "onAccountLogin");
					}
					
					@Override
					protected void onAccountChange() {
						Log.e("U9SDK", "onAccountChange");
						// An account change is reported as code 10, the same code used for a
						// logout success and for extFunc type 17.
						U9SDK.getInstance().onResult(10, "change"); 
					}
				});
		        
		        // This runs right after init is started, not after it completes, and it needs
		        // sdkParams to be non-null.
		        sdkParams.tpid=GalvolinPlatform.getInstance().getChannel();
		    }   
	    
	    public void initSDK(Activity activity, SDKConfigData developInfo) {
	    	// sdkParams must be set before doSdkInit, which writes tpid into it.
	    	sdkParams=developInfo;
			Log.e("U9SDK", "the init sdk ");   
	        _context = activity; 
	        doSdkInit(this._context);  
	    }   
	    
	    public void login(Activity activity, SDKConfigData data) {
	    	// Both arguments are ignored; the login uses _context and sdkParams from initSDK.
	    	doSdkLogin();
	    }
	    
	    protected void doSdkLogin() {
 
			// While the platform is still initializing, the request is only recorded in
			// needAutoLogin, and the login runs once init succeeds.
			if (state == SDKState.StateIniting) { 
				needAutoLogin = true;
				Log.e("U9SDK", "needAutoLogin");
				return;
			}

			// Past the init check, StateDefault also reaches this point, so a login is still tried
			// after a failed init. With no network it fails at once with code 3, before the
			// platform is asked.
			if (!SDKTools.isNetworkAvailable(_context)) {
				U9SDK.getInstance().onResult(3, "the network now is unavailable");
				return;
			} 
				Log.e("U9SDK", "login sdk");

				/**
				 * 登陆接口
				 */ 
				GalvolinPlatform.getInstance().getUserManager().requestLogin(_context,new UserLoginHandler() {
					
					@Override
					protected void onUserCancel() { 
						Log.d("U9SDK", "onUserCancel");
						U9SDK.getInstance().onResult(3, "login cancelled");
					} 
					
					@Override
					protected void onTPLoginFailed(String message) {
						Log.d("U9SDK", "onTPLoginFailed = "+message);
						U9SDK.getInstance().onResult(3, "login failed");
					}
					
					@Override
					protected void onLoginSuccess(User user) { 
						// With channel c1, user u and token t this gives
						// "&channel_id=c1&user_id=u&login_token=t".
						String extraData= "&channel_id="+GalvolinPlatform.getInstance().getChannel()+"&user_id="+user.getUserId()+"&login_token="+user.getToken();//拼接登录有效性验证参数
						// onLoginResult sets isLogined, which lets U9SDK start sending lifecycle
						// codes.
						U9SDK.getInstance().onLoginResult(new LoginResult(extraData, sdkParams.getStr("U9_Channel"), sdkParams.getStr("UC_GameId")));
						Log.d("U9SDK", "sId-->>:" + extraData);
						callToLuaLoginInfo(user.getUserId());
					}
					
					@Override
					protected void onLoginFailed() {
						Log.d("U9SDK", "onLoginFailed");
						U9SDK.getInstance().onResult(3, "login failed");
					} 
				}); 
		       
			} 
	    
		/**
		 * Sends {"areaId": channel, "openId": user id} as code 404 on the GL thread. If _context
		 * is not an AppActivity, the cast exception is caught and nothing is sent.
		 */
		public void callToLuaLoginInfo(final String openId){
			try {
				
				AppActivity activity = (AppActivity)_context;
				
				activity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						
						String tpid = GalvolinPlatform.getInstance().getChannel();
						JSONObject obj = new JSONObject();
						try {
							obj.put("areaId", tpid);
							obj.put("openId", openId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						U9SDK.getInstance().onResult(404, obj.toString());
						Log.e("U9SDK", "Java-Lua 回调tpid");
					}});
			} catch (Exception e) {
			}
		}
	    
		public void pay(Activity activity , PayParams payParams) {
			payMoney = (long) payParams.getAmount();
			PaymentManager.PaymentRequest paymentRequest = new PaymentManager.PaymentRequest ();
			paymentRequest.setProductId(payParams.getWaresid()+""); //天赐商品ID
			paymentRequest.setProductName(payParams.getProductName());//设置商品名
			paymentRequest.setProductDescription(payParams.getProductDesc());//设置商品描述
			paymentRequest.setAmount(payParams.getAmount()); //支付金额
			paymentRequest.setCurrency("cny");//货币
			paymentRequest.setGameUserId(payParams.getRoleId());//设置游戏用户ID
			paymentRequest.setGameUsername(payParams.getRoleName());//设置游戏用户名 
			paymentRequest.setServerId(payParams.getServerId());//设置服务器ID
			
			// With order 77, server 3 and channel 5 this gives "orderId=77_serverId=3_channel=5".
			String extra="orderId="+payParams.getOrderId()+"_serverId="+payParams.getServerId()+"_channel="+this.sdkParams.getStr("U9_Channel");
			paymentRequest.setGameExtra(extra);
			paymentRequest.setCount(1);
			// Only a success reaches U9SDK, as code 402; a token failure, cancel, server error,
			// processing state or failure is only logged.
			GalvolinPlatform.getInstance().getPaymentManager().requestPay(_context, paymentRequest, new PaymentHandler() {
				
				@Override
				protected void onUserTokenUnavailable() {
					Log.e("U9SDK", "用户token验证失败");
				}
				
				@Override
				protected void onUserCancel() {
					Log.e("U9SDK", "onUserCancel");
				}
				
				@Override
				protected void onServerError() {
					Log.e("U9SDK", "onServerError");
				}
				
				@Override
				protected void onPaymentSuccess(PaymentEvent event) {
					U9SDK.getInstance().onResult(402, payMoney+",支付成功！");
				}
				
				@Override
				protected void onPaymentProcessing() {
					Log.e("U9SDK", "onPaymentProcessing");
				}
				
				@Override
				protected void onPaymentFailed() {
					Log.e("U9SDK", "onPaymentFailed");
				}
			});
		}   
  
		public void ucSdkLogout() {
		      // State returns to StateInited before the logout request, whatever its outcome; a
		      // success is reported as code 10.
		      state = SDKState.StateInited;
		      
		      /**
		       * 注销接口
		       **/
		      GalvolinPlatform.getInstance().getUserManager().requestLogout(new UserLogoutHandler() {
				
				@Override
				protected void onUserNotLogin() {
					Log.e("U9SDK", "注销失败，用户未登录");
				}
				
				@Override
				protected void onLogoutSuccess(User user) { 
					Log.e("U9SDK", "onLogoutSuccess");
					 U9SDK.getInstance().onResult(10, "change"); 
				}
			});
		}
		
		/**
		 * 额外处理事件
		 **/
		public void extFunc ( int type , String data ) {
			// Type 1001 opens the platform exit prompt, whose confirm finishes the activity while
			// cancel does nothing; 17 reports an account change and 11 submits role info; other
			// types are ignored.
			if(type == 1001){ 
				GalvolinPlatform.getInstance().exit(_context, new ExitHandler(){
					protected void onExit(){ 
						_context.finish();
					} 
					protected void onCancel(){
						  
					}
				});
			}else if(type==17) {
				U9SDK.getInstance().onResult(10, "change");  
			}else if(type==11){
				callExtendInfoSubmit(data); 
			}  
		}
		
		/**
		 * Each key is read with getInt or getString, so any missing key throws, prints the stack
		 * trace and submits nothing. Type 3002 binds the role as CreateRole, and 3001 and every
		 * other type update it as EnterServer.
		 */
		private void callExtendInfoSubmit(String params)  { 
			try { 
				JSONObject serviceInfoJson = new JSONObject(params);
				int type = serviceInfoJson.getInt("type");
				UserManager.GameUserInfo gameUserInfo = new UserManager.GameUserInfo();
				gameUserInfo.setUserId(serviceInfoJson.getString("roleId")); 
				gameUserInfo.setUsername(serviceInfoJson.getString("roleName")); 
				gameUserInfo.setServerId(serviceInfoJson.getString("serverId")); 
				gameUserInfo.setServerName(serviceInfoJson.getString("serverName")); 
				gameUserInfo.setUserLevel(serviceInfoJson.getInt("roleLevel")); 
				gameUserInfo.setVipLevel(serviceInfoJson.getInt("roleVip")); 
				gameUserInfo.setRoleCreateAt(serviceInfoJson.getString("createTime"));  
				if (type == 3001) {  
					gameUserInfo.setType("EnterServer");
					Log.e("U9SDK", "EnterServer = "+serviceInfoJson.getString("createTime"));
					GalvolinPlatform.getInstance().getUserManager().updateGameUserInfo(gameUserInfo);
				} else if (type == 3002) { 
					gameUserInfo.setType("CreateRole");
				    Log.e("U9SDK", "CreateRole = "+serviceInfoJson.getString("createTime"));
					GalvolinPlatform.getInstance().getUserManager().bindGameUserInfo(gameUserInfo);
				} else {
					gameUserInfo.setType("EnterServer");
					GalvolinPlatform.getInstance().getUserManager().updateGameUserInfo(gameUserInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	  }
   
 
}
