/*
 * Implements IUser by passing each call to the TianCiSDK singleton. The constructor runs initSDK
 * at once, so U9SDK's config must already be loaded when this object is created.
 */
package com.u9.sdk.plugin.tianci;

import android.app.Activity;

import com.u9.sdk.IUser;
import com.u9.sdk.impl.U9SDK;

public class TianCiUser implements IUser {
	private Activity context;
	 
    public TianCiUser(Activity context) {
        this.context = context;
        initSDK();
    }
 
    @Override
    public void initSDK() {
    	TianCiSDK.getInstance().initSDK(context, U9SDK.getInstance().getSDKParams());
    }
 
    @Override
    public void login() {
    	TianCiSDK.getInstance().login(context, U9SDK.getInstance().getSDKParams());
    }
 
    @Override
    public void logout() {
    	TianCiSDK.getInstance().ucSdkLogout();
    }
    
    @Override
    public void extFunc(int type, String data) {
    	TianCiSDK.getInstance().extFunc(type, data);
    }
}
