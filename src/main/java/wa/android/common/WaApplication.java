/*
 * Application subclass that holds the app's product metadata as public static strings. In onCreate
 * it loads the SSO configuration and publishes itself and its application context through the
 * static instance and appContext fields. The AppSession is kept per instance and is set and read
 * through its accessors.
 */
package wa.android.common;

import android.content.Context;

import wa.android.SsoReceiverBase;
import wa.android.common.session.AppSession;

public class WaApplication extends android.app.Application {
	
    // 产品编码
	public static String productCode = "UCCRM120926C";
	// 版本
    public static String appVersion = "1.0";	
	// SDK版本
	public static String sdkVersion = "3.0";	
    // 框架版本
    public static String frameworkVersion =  "3.0";
	// 渠道
	public static String channel="";
	// 系统平台
	public static String platform = "Android";	
	public static String appPrefix = "wa";

	/**
	 * Assigned at the end of onCreate, so it is null before that and while loadSsoConfig runs.
	 */
	public static WaApplication instance;
	public static Context appContext;

    private AppSession session;

    public static WaApplication getInstance() {
        return instance;
    }

    public void setSession(AppSession session) {
        this.session = session;
    }

    public AppSession getSession() {
        return session;
    }

    @Override
	public void onCreate() {
		System.out.println(" - APP on create");
		super.onCreate();
		// Runs before appContext and instance are assigned, so during this call getInstance still
		// returns whatever instance held before.
		SsoReceiverBase.loadSsoConfig();
		appContext = getApplicationContext();
		instance = this;
	}

	@Override
	public void onTerminate() {
		System.out.println(" - App on terminate");
		super.onTerminate();
	}
	
}
