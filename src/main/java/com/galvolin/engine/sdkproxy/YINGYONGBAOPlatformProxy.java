/*
 * Connects the Galvolin engine to Tencent's YSDK for login, payment and activity lifecycle. The
 * constructor starts YSDK with the launching activity, reads offerId and zoneid from the run
 * config, installs a login listener and a release handler, then reports init completion from a
 * background thread. Login results, whether pushed to the listener or read from the stored record
 * in doLogin, are exchanged for an engine session through TPLoginRequest, and they set the shared
 * index field that payment requests later send. A payment first creates a server order. If the
 * server reports a short balance, the code recharges the difference through YSDK and then creates
 * the order a second time.
 */
package com.galvolin.engine.sdkproxy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.event.Handle;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.exevent.ActivityPauseEvent;
import com.galvolin.event.exevent.ActivityResumeEvent;
import com.galvolin.event.exevent.ActivityStartEvent;
import com.galvolin.event.exevent.ActivityStopEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.network.CreateOrderRequest;
import com.galvolin.network.TPLoginRequest;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YINGYONGBAOPlatformProxy extends GalvolinPlatform {
	public static String indexlogin;

	/**
	 * Opens the LoginChoice activity from the engine's active context. Posting it to the main
	 * thread keeps startActivity there whichever thread calls this, including the TPLoginRequest
	 * failure callback in doLogin.
	 */
	protected void startLogin() {
		GalvolinController.getInstance().post2MainThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(GalvolinController
						.getInstance().getActiveContext(),
						LoginChoice.class);
				GalvolinController.getInstance().getActiveContext()
						.startActivity(intent);

			}
		});

	}
	
	/**
	 * Installs the three proxies into the inherited manager fields. The payment code later casts
	 * userManager and toolbarManager back to UserManagerProxy and ToolBarManagerProxy, so putting
	 * other types here would make those casts throw ClassCastException.
	 */
	protected void createManager() {
		userManager = new UserManagerProxy();
		paymentManager = new PaymentManagerProxy();
		toolbarManager = new ToolBarManagerProxy();
	}
	/**
	 * Game zone, read once from the run config's "zoneid" extra attribute. It is sent in every
	 * order map and passed as the zone argument to YSDKApi.recharge.
	 */
	public String zoneid;
	/**
	 * Read from the "offerId" extra attribute and sent to the order server under the key "appid",
	 * not "offerId".
	 */
	public String offerId;
	 /**
	  * The config's context must be an Activity, because it is cast for YSDKApi.onCreate and
	  * getIntent; any other context makes construction fail with ClassCastException.
	  */
	 public YINGYONGBAOPlatformProxy(GalvolinRunConfig config,
              PlatformInitCompleteCallback callback) {
		 super(config, callback);
         YSDKApi.onCreate((Activity) config.getContext());
         offerId = config.getExtraAttribute("offerId");
         zoneid = config.getExtraAttribute("zoneid");
         // Hands YSDK the intent that started the activity; intents that arrive later reach it
         // through onActivityNewIntent.
         YSDKApi.handleIntent(((Activity) config.getContext())
                 .getIntent());
         
         
         // Flag 0 takes the success path, which re-reads the stored login record instead of using
         // retuser's own fields. Each non-zero flag shows a long toast and dispatches
         // UserLoginEvent. The code is 1 for flags 1001, 2002 and 2003 and 2 for every other flag.
         // These toasts use config.getContext() directly rather than post2MainThread.
         YSDKApi.setUserListener(new UserListener() {
             // 登陆回调函数
             @Override
             public void OnLoginNotify(UserLoginRet retuser) {

                 switch (retuser.flag) {

                     case 0:
                     	// A fresh UserLoginRet is filled by getLoginRecord. A non-zero ret.ret
                     	// there counts as a failed login and dispatches UserLoginEvent(2, null)
                     	// with no toast.
                     	UserLoginRet ret = new UserLoginRet();
             	        YSDKApi.getLoginRecord(ret);
             	       Log.e("gavegameOnLoginNotify", "ret.ret=="+ret.ret);
             	       if(ret.ret != 0){
             	    	   Log.e("gavegameOnLoginNotify", "RET_SUCC");
                              
                              //设置错误码
                              GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                     		 }else
             	       {
             	    	// Writes the shared index field: platform 1 gives "shouq" and any other
             	    	// value gives "weixin". doPay sends this value as "index", so if no login
             	    	// has set it yet, the order map carries null.
             	    	index = ret.platform == 1 ?"shouq":"weixin";

                     	String tp_token = ret.getAccessToken();
                     	Map<String, String> extraParams = new HashMap<String, String>();
                     	extraParams.put("tp_uid", ret.open_id);
     					extraParams.put("time", ""+System.currentTimeMillis());
     					extraParams.put("index", index);
     					// The third-party name passed is "shouq" on both platforms; the actual
     					// platform travels only in the "index" extra parameter. For example, a
     					// record whose platform is not 1 sends "shouq" with index "weixin".
     					new TPLoginRequest("shouq", tp_token, extraParams) {
     						protected void onLoginSuccess(String userId,
     								String displayName, String loginToken,
     								String tpName, String tpUserId) {
     							// 登录令牌有效，已经登录成功，通知回调
     							GalvolinController.getInstance()
     									.notifyTokenLoginSuccess(userId,
     											displayName, loginToken, tpName, tpUserId);
     						}

     						// Here a server rejection ends in UserLoginEvent(2, null), whereas the
     						// same rejection in doLogin opens the login chooser instead.
     						@Override
     						protected void onLoginFailed(String errorMessage) {
     							//设置错误码
     							GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
     						}
     						
     					}.connect();

                     		 }
                         break;

                     // This flag, like 2002 and 2003 below, dispatches code 1 instead of 2, so
                     // listeners can tell these three flags apart from the other failures.
                     case 1001:
                         
                    	 Log.e("gavegameOnLoginNotify", "QQ_UserCancel");
						Toast.makeText(
								config.getContext(),
								"用户取消授权，请重试",
								Toast.LENGTH_LONG).show();
						//设置错误码
                        GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(1, null));
                         break;
                     case 1002:
                         
                    	 Log.e("gavegameOnLoginNotify", "QQ_LoginFail");
						Toast.makeText(
								config.getContext(),
								"Q登录，请重试",
								Toast.LENGTH_LONG).show();
       
                    	//设置错误码
                         GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                         break;
                     case 1003:
                         
                    	 Log.e("gavegameOnLoginNotify", "QQ_NetworkErr");
						Toast.makeText(
								config.getContext(),
								"QQ登录异常，请下载安装后重试",
								Toast.LENGTH_LONG).show();       
		
                    	//设置错误码
                         GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                         break;
                     case 1004:
                         
                    	 Log.e("gavegameOnLoginNotify", "QQ_NotInstall");
						Toast.makeText(
								config.getContext(),
								"QQ未安装，请下载安装后重试",
								Toast.LENGTH_LONG).show();
       
                    	//设置错误码
                         GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                         break;
                     case 1005:
                         
                    	 Log.e("gavegameOnLoginNotify", "QQ_NotSupportApi");
						Toast.makeText(
								config.getContext(),
								"QQ_NotSupportApi，请下载安装后重试",
								Toast.LENGTH_LONG).show();
       
                    	//设置错误码
                         GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                         break;
                     case 2000:
                         
                    	 Log.e("gavegameOnLoginNotify", "WX_NotInstall");
						Toast.makeText(
								config.getContext(),
								"手机未安装微信，请下载安装后重试",
									Toast.LENGTH_LONG).show();
       
                    	//设置错误码
                         GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                         break;
                     case 2001:
                         
                    	 Log.e("gavegameOnLoginNotify", "WX_NotSupportApi");
						Toast.makeText(
								config.getContext(),
								"手机微信版本太低，请升级后重试",
								Toast.LENGTH_LONG).show();       
		
                    	//设置错误码
                         GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                         break;
                     case 2002:
                         
                    	 Log.e("gavegameOnLoginNotify", "WX_UserCancel");
						Toast.makeText(
								config.getContext(),
								"用户取消授权，请重试",
								Toast.LENGTH_LONG).show();       
		
                    	//设置错误码
                         GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(1, null));
                         break;
                     case 2003:
                         
                    	 Log.e("gavegameOnLoginNotify", "WX_UserDeny");
						Toast.makeText(
								config.getContext(),
								"用户拒绝了授权，请重试",
								Toast.LENGTH_LONG).show();       
		
                    	//设置错误码
                         GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(1, null));
                         break;
                     case 2004:
                         
                    	 Log.e("gavegameOnLoginNotify", "WX_LoginFail");
						Toast.makeText(
								config.getContext(),
								"微信登录失败，请重试",
								Toast.LENGTH_LONG).show();
       
                    	//设置错误码
                         GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                         break;
                     case 3100:
                         
                    	 Log.e("gavegameOnLoginNotify", "Login_TokenInvalid");
						Toast.makeText(
								config.getContext(),
								"您尚未登录或者之前的登录已过期，请重试",
								Toast.LENGTH_LONG).show();
       
                    	//设置错误码
                         GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                     
                         break;
                     case 3101:
                         
                    	 Log.e("gavegameOnLoginNotify", "Login_NotRegisterRealName");
						Toast.makeText(
								config.getContext(),
								"您的账号没有进行实名认证，请实名认证后重试",
								Toast.LENGTH_LONG).show();        
		
                    	//设置错误码
                          GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                         break;

                     // Any flag not listed above gets a generic toast and UserLoginEvent(2, null),
                     // the same outcome as most listed failures.
                     default:
                       
 						Toast.makeText(
 								config.getContext(),
 								"未知错误，请重试",
 								Toast.LENGTH_LONG).show();        
 		
 						//设置错误码    
 					     GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
 						 break;
                 }
             }

             // Relation and wakeup notifications are accepted but do nothing.
             @Override
             public void OnRelationNotify(UserRelationRet relationRet) {

             }

             // 微信，手Q拉起游戏回调
             @Override
             public void OnWakeupNotify(WakeupRet wakeupRet) {

             }

         });
         // Only the PlatformReleaseEvent handler does any work. Start, resume, pause and stop
         // reach YSDK through the onActivity overrides below, not through these empty handlers.
         GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {

         	@Handle(ActivityStartEvent.class)
         	private void onActivityStart(ActivityStartEvent event) {
         		
         		
         	}
         	@Handle(ActivityResumeEvent.class)
         	private void onActivityResume(ActivityResumeEvent event) {
         		
         		
         	}
         	@Handle(ActivityPauseEvent.class)
         	private void onActivityPause(ActivityPauseEvent event) {
         		
         		
         	}
         	@Handle(ActivityStopEvent.class)
         	private void onActivityStop(ActivityStopEvent event) {
         		
         		
         	}
         	@Handle(PlatformReleaseEvent.class)
         	private void onPlatformRelease(PlatformReleaseEvent event) {
         		// Destroys YSDK with whatever context is active at release time, which must still
         		// be an Activity for the cast to succeed.
         		YSDKApi.onDestroy((Activity) GalvolinController
         				.getInstance().getActiveContext());
         	}
         });
         
         // Reports init complete with code 0 from a new thread, after the listener and the handler
         // above are registered. The callback therefore runs off the constructing thread, and this
         // path never reports any code other than 0.
         new Thread() {
			public void run() {
				if (callback != null) {

					// 初始化完成回调
					callback.onPlatformInitComplete(0);
				}
			};
		}.start();
     }
	

	/**
	 * Each lifecycle override runs the base implementation first. It then forwards the same event
	 * to YSDK, using the engine's active context cast to Activity.
	 */
	@Override
	public void onActivityPause() {
		super.onActivityPause();
		YSDKApi.onPause((Activity) GalvolinController.getInstance()
				.getActiveContext());
		
	}

	@Override
	public void onActivityRestart() {
		super.onActivityRestart();
		YSDKApi.onRestart((Activity) GalvolinController.getInstance()
				.getActiveContext());
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		YSDKApi.onResume((Activity) GalvolinController.getInstance()
				.getActiveContext());
	}

	@Override
	public void onActivityStop() {
		super.onActivityStop();
		YSDKApi.onStop((Activity) GalvolinController.getInstance()
				.getActiveContext());
	}

	/**
	 * Every activity result goes to YSDK without filtering by requestCode.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Later intents go to YSDK the same way the constructor passes the launching intent.
	 */
	@Override
	public void onActivityNewIntent(Intent intent) {
		super.onActivityNewIntent(intent);
		YSDKApi.handleIntent(intent);
	}

	/**
	 * Reads the stored login record. When its flag is 0, the platform number is mapped through
	 * ePlatform.getEnum; otherwise ePlatform.None is returned. This tests ret.flag, while both
	 * login paths test ret.ret.
	 */
	public ePlatform getPlatform() {
		UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if(ret.flag == 0){        
        	 return ePlatform.getEnum(ret.platform);
         
        }else{
        	return ePlatform.None;
        }
	    
	}
	/**
	 * Shared between login and payment: the login listener and doLogin write it, and doPay reads
	 * it for the "index" order field.
	 */
	public String index;
	public String pay_flag;

	/**
	 * Builds the order map from the current YSDK login record plus offerId and zoneid, attaches it
	 * to the request and asks the server to create the order. The server's reply object under
	 * "select_index" then decides among success, failure, logout and a recharge of the missing
	 * balance.
	 */
	private class PaymentManagerProxy extends AbstractPaymentManager {

		@Override
		protected void doPay(final PaymentManager.PaymentRequest request) {
			UserLoginRet loginRet = new UserLoginRet();
			YSDKApi.getLoginRecord(loginRet);
			final HashMap<String, String> map = new HashMap<String, String>();
			// 设置开发者对应的AppId,openId和token
			map.put("openid", loginRet.open_id);
			map.put("openkey", loginRet.getPayToken());
			map.put("appid", offerId);
			// Timestamp in seconds, whereas the login requests send milliseconds under "time".
			map.put("ts", "" + System.currentTimeMillis() / 1000);
			map.put("pf", loginRet.pf);
			map.put("pfkey", loginRet.pf_key);
			map.put("zoneid", zoneid);
			// The cast binds before the multiplication, so the fraction is dropped first. An
			// amount of 6.5 becomes 6 and is sent as "60".
			map.put("amount", "" + (int) request.getAmount() * 10);
			map.put("index", index);
			// The map is attached before CreateOrderRequest is built, because the order request is
			// given the request object itself.
			request.setExtraMap(map);
			new CreateOrderRequest("shouq", request) {
				protected void onCreateOrderSuccess(final String orderId,

				final JSONObject extraData) {

					// The whole reply is handled on the main thread, so the recharge call and the
					// token-invalid toast below both start from there.
					GalvolinController.getInstance().post2MainThread(
							new Runnable() {// 调支付回调

								@Override
								public void run() {
									// These locals, not the class fields of the same name, hold
									// the reply. optString returns a non-null value even for a
									// missing key, so the equals calls below cannot throw. A
									// missing "select_index" object throws JSONException, which
									// fails the payment.
									String pay_flag;
									 String balance;
									String scale;
									try {
										JSONObject ret = extraData
												.getJSONObject("select_index");
										 pay_flag = ret.optString("ret");
										 balance = ret.optString("balance");
										 scale = ret.optString("scale");
										
									} catch (JSONException e) {
										e.printStackTrace();
										// 支付失败
										notifyPayFailed();
										return;
								}
									// A result of "0" is reported as success, using the server's
									// orderId and the request's product id.
									if (pay_flag.equals("0")) {
										// 支付成功
										
										notifyPaySuccess(orderId,
												request.getProductId());
									} else if (pay_flag.equals("1004")) {
										// 余额不足：按差额充值
										float BalanceAmount = Float.parseFloat(balance) / Float.parseFloat(scale);
										// BalanceAmount converts the balance into purchase units
										// by dividing by scale. The remaining purchase amount is
										// then multiplied back by scale, so only the difference is
										// recharged.
										float Amount = request.getAmount() - BalanceAmount;
										float Amountscale = Amount * Float.parseFloat(scale);
										// The "##0.00" pattern always gives at least one integer
										// digit and exactly two decimals, for example 3.1 as
										// "3.10".
										DecimalFormat  fnum  = new DecimalFormat("##0.00");
								        String Amounts = fnum.format(Amountscale);
										// Worked example: balance "30", scale "10" and amount 6
										// give BalanceAmount 3, Amount 3 and Amountscale 30, so
										// "30.00" is recharged in zone zoneid with "ysdkExt" as
										// extra data. The result arrives in the anonymous
										// YSPayCallback subclass.
										YSDKApi.recharge(zoneid, Amounts, false,
												null, "ysdkExt",
												new YSPayCallback() {

											@Override
											public void OnPayNotify(
													PayRet ret) {
												/**
												 * ret.ret表示支付（游戏币购买道具）以及游戏币充值的结果
												 * ret.payState表示游戏币支付（购买道具）的状态
												 */
													if (ret.ret == 0) { // 支付回调成功
														// When ret.ret is 0, payState decides the outcome:
														// state 0 alone goes on to a second order, state 1
														// cancels, and -1, 2 or any other state fails.
														switch (ret.payState) {
														case -1:// 支付异常
															// 支付失败
															notifyPayFailed();
															break;
														case 0:// 支付成功
															// 支付成功
															UserLoginRet loginRet = new UserLoginRet();
															// After the recharge, the order map is rebuilt from
															// a fresh login record exactly as at the start of
															// doPay and sent in a second CreateOrderRequest.
															YSDKApi.getLoginRecord(loginRet);
															final HashMap<String, String> map = new HashMap<String, String>();
															// 设置开发者对应的AppId,openId和token
															map.put("openid",
																	loginRet.open_id);
															map.put("openkey",
																	loginRet.getPayToken());
															map.put("appid",
																	offerId);
															map.put("ts", ""
																	+ System
																			.currentTimeMillis()
																	/ 1000);
															map.put("pf",
																	loginRet.pf);
															map.put("pfkey",
																	loginRet.pf_key);
															map.put("zoneid",
																	zoneid);
															map.put(
																	"amount",
																	""
																			+ (int) request
																					.getAmount()
																			* 10);
															map.put("index",
																	index);
															request.setExtraMap(map);
															new CreateOrderRequest(
																	"shouq",
																	request) {
																protected void onCreateOrderSuccess(
																		final String orderId,

																		final JSONObject extraData) {

																	// In this second round, a result of "0" alone
																	// succeeds. Any other result, including "1004"
																	// again, fails instead of starting another recharge.
																	String pay_flag;
																	try {
																		JSONObject ret = extraData
																				.getJSONObject("select_index");
																		pay_flag = ret.optString("ret");
																	} catch (JSONException e) {
																		e.printStackTrace();
																		// 支付失败
																		notifyPayFailed();
																		return;
																	}
																	if (pay_flag.equals("0")) {
																		// 支付成功
																		
																		notifyPaySuccess(
																				orderId,
																				request.getProductId());
																	} else {
																		// 支付失败
																		notifyPayFailed();
																	}
																}

																@Override
																protected void onCreateOrderFailed(
																		int errorCode,
																		String errorMessage) {
																	// 创建订单失败
																	notifyPayFailed();
																}
															}.connect();
															break;
														case 1:// 支付取消
															notifyCancelPay();
															break;
														case 2:// 支付被拒绝
															notifyPayFailed();
															break;
														default:
															// 支付失败
															notifyPayFailed();
															break;
														}
													} else {
														// When ret.ret is not 0, ret.flag decides the
														// outcome: 4001 cancels, 3100 fails and then logs
														// the user out, and 4002 or any other flag fails.
														switch (ret.flag) {
														case 4001:
															// 用户取消
															notifyCancelPay();
															break;

														case 4002:
															notifyPayFailed();
															break;

														case 3100:
															Log.e("gavegameOnPayNotify", "Login_TokenInvalid");
															notifyPayFailed();
															// Same token-invalid handling as the "1018" result
															// below. The payment is failed first; then, on the
															// main thread, a toast is shown, the user is logged
															// out through UserManagerProxy and the toolbar is
															// told the account changed.
															GalvolinController
															.getInstance()
															.post2MainThread(
																	new Runnable() {
																		@Override
																		public void run() {

																			Toast.makeText(getActivityContext(), "登录Token失效，请重新登录", Toast.LENGTH_LONG).show();
																			((UserManagerProxy) YINGYONGBAOPlatformProxy.this.userManager).logout();	
																			((ToolBarManagerProxy) YINGYONGBAOPlatformProxy.this.toolbarManager).notifyChange();		
																		}
																	});
															break;

															

														default:
															// 支付失败
															notifyPayFailed();
															break;
														}

													}

											}
										});
									} else if (pay_flag.equals("1018")) {
										// 支付失败
										notifyPayFailed();
										// A result of "1018" gets the same logout treatment as
										// YSDK flag 3100 in the recharge callback.
										GalvolinController.getInstance()
												.post2MainThread(
														new Runnable() {

															@Override
															public void run() {
																Toast.makeText(
																		getActivityContext(),
																		"登录Token失效，请重新登录",
																		Toast.LENGTH_LONG).show();
																((UserManagerProxy) YINGYONGBAOPlatformProxy.this.userManager)
																		.logout();
																((ToolBarManagerProxy) YINGYONGBAOPlatformProxy.this.toolbarManager)
																		.notifyChange();

															}
														});
									} else if (pay_flag.equals("1001")) {
			
										// "1001", and every result not listed, fails the payment
										// with no further action.
										notifyPayFailed();
									} else {
										// 支付失败
										notifyPayFailed();
									}

								}
							});
				}

				

				// A failed order creation fails the payment; errorCode and errorMessage are not
				// passed on.
				@Override
				protected void onCreateOrderFailed(int errorCode,
						String errorMessage) {
					notifyPayFailed();

				}
			}.connect();

		}

		/**
		 * Empty, so activity results are never turned into payment notifications by this manager.
		 */
		@Override
		public void notifyActivityPayResult(int responseCode,
				String orderId, String productId) {
			
		}
	}

	/**
	 * Base listener with an empty OnPayNotify; doPay's recharge call passes an anonymous subclass
	 * that overrides it.
	 */
	class YSPayCallback implements PayListener {

		@Override
		public void OnPayNotify(PayRet payRet) {

		}
	}

	/**
	 * Logs in from the stored YSDK record when one is valid and falls back to the LoginChoice
	 * screen otherwise.
	 */
	private class UserManagerProxy extends AbstractUserManager {

		/**
		 * Auto-login takes exactly the same path as a manual login.
		 */
		@Override
		protected void requestAutoLogin() {
			doLogin();
		}

		@Override
		protected void doLogin() {
			// Posted to the main thread because the record check may end in startActivity. A
			// non-zero ret.ret opens LoginChoice directly. Otherwise the access token is exchanged
			// through TPLoginRequest with the same parameters the listener sends.
			GalvolinController.getInstance().post2MainThread(new Runnable() {
				@Override
				public void run() {
					
					UserLoginRet ret = new UserLoginRet();
		        YSDKApi.getLoginRecord(ret);
		        Log.e("gavegamedoLogin", "ret.ret=="+ret.ret);
		        if(ret.ret != 0){
		        	Intent intent = new Intent(getActivityContext(),
							LoginChoice.class);
					getActivityContext().startActivity(intent);
		        }else {
		        	
		        	index = ret.platform == 1 ?"shouq":"weixin";
					String tp_token = ret.getAccessToken();
					Map<String, String> extraParams = new HashMap<String, String>();
					extraParams.put("tp_uid", ret.open_id);
					extraParams.put("time", ""+System.currentTimeMillis());
					extraParams.put("index", index);
					new TPLoginRequest("shouq", tp_token, extraParams) {
						protected void onLoginSuccess(String userId,
								String displayName, String loginToken,
								String tpName, String tpUserId) {
							// 登录令牌有效，已经登录成功，通知回调
							GalvolinController.getInstance()
									.notifyTokenLoginSuccess(userId,
											displayName, loginToken, tpName, tpUserId);
						}

						// Unlike the listener, a server rejection here dispatches no event and
						// opens the login chooser through startLogin instead.
						@Override
						protected void onLoginFailed(String errorMessage) {
							// 登录令牌无效或尚无令牌，开始登录
							startLogin();
						}
						
					}.connect();
		        }
				}
			});
			

		}

		/**
		 * Logs out of YSDK before ending the engine session.
		 */
		protected void doLogout() {
			YSDKApi.logout();
			GalvolinController.getInstance().getUserSession()
					.requestLogout();
		}

		/**
		 * doLogin re-reads the YSDK login record after the logout above, so it runs against the
		 * state that logout leaves behind.
		 */
		protected void doSwitchUser() {
			doLogout();
			doLogin();// 再次登录

		}

		@Override
		protected void doGetInfo() {
			
		}

		/**
		 * Public entry used by the token-invalid paths in PaymentManagerProxy; it runs the full
		 * doLogout, ending both the YSDK and the engine sessions.
		 */
		public void logout() {
			doLogout();
			
			
		}

		
	}

	/**
	 * Every toolbar method is a no-op except notifyChange, which lets the payment code raise
	 * notifyAccountChange after a forced logout.
	 */
	private class ToolBarManagerProxy extends AbstractToolBarManager {
		@Override
		public void hide() {

		}

		@Override
		public void show() {

		}

		// 释放悬浮球控件资源
		public void release() {

		}

		@Override
		protected void notifyAccountChange() {
			super.notifyAccountChange();
		}

		public void notifyChange() {
			this.notifyAccountChange();
		}
	}
}
