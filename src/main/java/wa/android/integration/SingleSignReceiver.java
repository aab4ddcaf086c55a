/*
 * Handles an external single sign-on broadcast. It parses the XML "logininfo" extra into
 * SingleSignInfo, checks it, and compares it with the stored session to decide whether the app
 * must log in again. With no session, or a timed-out one, it logs in directly through
 * launchWithLogin. With a live session for other credentials it asks first through
 * SingleSignActivity. With matching credentials it opens a message screen or brings the app back
 * through resumeOrLaunch. Subclasses supply the target activity classes.
 */
package wa.android.integration;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Date;
import java.util.List;

import nc.vo.wa.component.login.SingleSignInfo;

import com.thoughtworks.xstream.XStream;

import wa.android.config.ServletPaths;

public abstract class SingleSignReceiver extends BroadcastReceiver {
	/**
	 * Set on each onReceive and null until a broadcast arrives, so callers of getInstance depend
	 * on onReceive having run first.
	 */
	private static SingleSignReceiver instance = null;

	/**
	 * Reads the shared "COMMON" preferences. A missing key gives an empty string, so a comparison
	 * against a value that was never saved fails instead of throwing.
	 */
	private String readPref(String key, Context context) {
		SharedPreferences pref = context.getSharedPreferences("COMMON",
				Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}

	public static SingleSignReceiver getInstance() {
		return instance;
	}

	/**
	 * Returns the user to the app without logging in. It checks up to 100 running tasks and takes
	 * the first whose top activity belongs to this package, then restarts that class with
	 * SINGLE_TOP so an existing instance is reused. Otherwise it opens the main activity, or, if
	 * the subclass gives none, the launcher activity with the login string.
	 */
	public void resumeOrLaunch(Context context, String logininfo) {
		try {
			ComponentName currentActivity = null;
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> taskList = am.getRunningTasks(100);
			boolean hasTop = false;
			for (RunningTaskInfo ti : taskList) {
				currentActivity = ti.topActivity;
				if(currentActivity ==null){
					continue;
				}
				if(currentActivity.getPackageName().equals(context.getApplicationInfo().packageName)){
					hasTop=true;
					break;
				}
			}
			// currentActivity still holds the last task it inspected even when nothing matched, so
			// hasTop decides the branch.
			if(hasTop&&currentActivity!=null){
				Intent intent = new Intent(context,Class.forName(currentActivity.getClassName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Log.println(Log.DEBUG, "SingleSign", "To Current Activity whit no login");
				context.startActivity(intent);
			}else{
				if (getMainActivity() != null) {
					Intent intent = new Intent(context,getMainActivity());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Log.println(Log.DEBUG, "SingleSign", "To Main Activity whit no login");
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,getLauncherActivity());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("logininfo", logininfo);
					Log.println(Log.DEBUG, "SingleSign", "To Launcher Activity whit no login");
					context.startActivity(intent);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context,"启动应用失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void launchWithLogin(Context context, String logininfo,
			SingleSignInfo info) {
		savePref("SERVER_ADDRESS", "http://"+info.getServer(), context);
		ServletPaths.setServerAddress("http://"+info.getServer());
		savePref("USER_NAME_LOGIN", info.getUser(), context);
		savePref("USER_PASS", info.getPassword(), context);
		// The account goes into both GROUP_ID and GROUP_CODE, and onReceive later compares
		// GROUP_CODE with the request's account.
		savePref("GROUP_ID", info.getAccount(),context);
		savePref("GROUP_CODE", info.getAccount(),context);
		savePref("GROUP_NAME", info.getAccountname(),context);
		Intent intent;
		// Devices below API 11 (Honeycomb) get the legacy launcher class.
		if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.HONEYCOMB){
			intent = new Intent(context,getLegacyLauncherActivity());
		}else{
		    intent = new Intent(context,getLauncherActivity());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						|Intent.FLAG_ACTIVITY_CLEAR_TOP
						|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("logininfo", logininfo);
		Log.println(Log.DEBUG, "SingleSign", "To Launcher Activity whit login");
		context.startActivity(intent);
	}

	/**
	 * commit writes synchronously, so the value is stored before the launched activity reads it.
	 */
	public void savePref(String key, String value, Context context) {
		SharedPreferences pref = context.getSharedPreferences("COMMON",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	protected abstract Class getLauncherActivity();

	protected abstract Class getMainActivity();

	protected abstract Class getLegacyLauncherActivity();

	/**
	 * May return null for a type, in which case onReceive falls back to resumeOrLaunch.
	 */
	protected abstract Class getMessageActivity(String type);

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs first so that SingleSignDialogListener can reach this receiver through getInstance.
		instance = this;
		String logininfo = intent.getStringExtra("logininfo");
		if(TextUtils.isEmpty(logininfo)){
			Toast.makeText(context,"未指定登录参数，无法启动应用。", Toast.LENGTH_SHORT).show();
			return;
		}
		XStream stream = new XStream();
		stream.alias("login", SingleSignInfo.class);
		// The XML root element is aliased as "login", and SingleSignInfo is the only type allowed
		// to be built from it.
		stream.allowTypes(new Class[]{SingleSignInfo.class});
		SingleSignInfo info;
		try{
			info= (SingleSignInfo) stream.fromXML(logininfo);
		}catch(Exception e){
			Toast.makeText(context,"参数格式错误，无法启动应用。", Toast.LENGTH_SHORT).show();
			return;
		}
		// Server, user, account and account name must all be non-empty; password and type are not
		// checked here.
		if(TextUtils.isEmpty(info.getServer())
				||TextUtils.isEmpty(info.getUser())
				||TextUtils.isEmpty(info.getAccount())
				||TextUtils.isEmpty(info.getAccountname())){
			Toast.makeText(context,"参数信息不完整，无法启动应用。", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			boolean needLogin;
			boolean needConfirm;
			// A session counts only if an ID exists and its age, now minus last activity, is under
			// 1,200,000 ms. For example, 1,000,000 ms passes the check and 1,300,000 ms fails it.
			if(!TextUtils.isEmpty(SessionState.getSessionId())){
				// a session stays valid for 20 minutes
				if((new Date().getTime()-SessionState.getLastActiveTime().getTime())<1200000L){
					Log.println(Log.DEBUG, "SingleSign", 
							String.format("SERVER:P=[http://%s] C=[%S];USER:P=[%s] C=[%s];ACCOUNT:P=[%s] C=[%s]",
							info.getServer(),readPref("SERVER_ADDRESS", context),
							info.getUser(),readPref("OPERATOR_ID", context)+"/"+readPref("OPERATOR_NAME", context),
							info.getAccount(),readPref("GROUP_CODE", context)));
					if(readPref("SERVER_ADDRESS", context).equals("http://"+info.getServer())
							&&(readPref("OPERATOR_ID", context).equals(info.getUser())
							||readPref("OPERATOR_NAME", context).equals(info.getUser()))){
						// An account starting with "#@" is accepted without comparing GROUP_CODE.
						if(info.getAccount().startsWith("#@")){
							Log.println(Log.DEBUG, "SingleSign", "Login Info UnChanged With Defalut DataSource.");
							needLogin=false;
							needConfirm=false;
						}else if(readPref("GROUP_CODE", context).equals(info.getAccount())){
							Log.println(Log.DEBUG, "SingleSign", "Login Info UnChanged.");
							needLogin=false;
							needConfirm=false;
						}else{
							Log.println(Log.DEBUG, "SingleSign", "Login Info Changed With DataSource Cahnged.");
							needLogin=true;
							needConfirm=true;
						}
					}else{
						Log.println(Log.DEBUG, "SingleSign", "Login Info Changed With Server Or User Changed.");
						needLogin=true;
						needConfirm=true;
					}
				}else{
					Log.println(Log.DEBUG, "SingleSign", "Session Timeout.");
					// A timeout and a missing session both re-login at once; confirmation is asked
					// only when a live session would be replaced.
					needLogin=true;
					needConfirm=false;
				}
			}else{
				Log.println(Log.DEBUG, "SingleSign", "No Session");
				needLogin=true;
				needConfirm=false;
			}
			if(needLogin){
				if(needConfirm){
					Intent it = new Intent(context,SingleSignActivity.class);
					it.putExtra("logininfo", logininfo);
					it.putExtra("SingleSign", info);
					// NO_HISTORY keeps the dialog screen out of the back stack once the user
					// leaves it.
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								 | Intent.FLAG_ACTIVITY_NO_HISTORY
								 | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					context.startActivity(it);
				}else{
					launchWithLogin(context, logininfo, info);
				}
			}else{
				// With the session kept, a request that names a type opens that message screen
				// with the task id. It falls back to resumeOrLaunch if no screen exists for the
				// type or the account starts with "#@".
				if(!TextUtils.isEmpty(info.getType())&&getMessageActivity(info.getType())!=null&&!info.getAccount().startsWith("#@")){
					Intent it = new Intent(context,getMessageActivity(info.getType()));
					it.putExtra("singlesign", true);
					it.putExtra("messagetype", info.getType());
					it.putExtra("messageid", info.getTaskid());
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							|Intent.FLAG_ACTIVITY_NEW_TASK
							|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
							);
					Log.println(Log.DEBUG, "SingleSign", "To Message Activity whit no login");
					context.startActivity(it);
				}else{
					resumeOrLaunch(context,logininfo);
				}
			}
				
		}  catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context,"启动应用失败", Toast.LENGTH_SHORT).show();
		}
	}

}
