/*
 * Holds the server-relative servlet paths for login, logout, download, heartbeat and general
 * calls, which are public and reassignable, and reads the saved server address.
 */
package wa.android.config;

import wa.android.common.activity.BadgeActionBarActivity;

public class ServletPaths {

	private static String serverAddress = "";
	
	public static String unneededLoginPath = "/servlet/waunneededloginservlet";//无需登录
	public static String loginPath = "/servlet/waloginservlet";//标准登录
	public static String preLoginPath = "/servlet/wapreloginservlet";//预登录
	public static String logoutPath = "/servlet/walogoutservlet";//注销登录
	public static String downloadPath = "/servlet/wadownloadservlet";//下载
	public static String servletPath = "/servlet/waservlet";//后台servlet入口
	
	public static String loopPath = "/servlet/waloop";//登录后心跳
	
	public static String getServerAddress(BadgeActionBarActivity activity){
		// The result comes only from the SERVER_ADDRESS preference, read through the static reader
		// of BadgeActionBarActivity.
		return BadgeActionBarActivity.readPreference("SERVER_ADDRESS");
	}
	
	public static void setServerAddress(String address){
		serverAddress = address;
	}
}
