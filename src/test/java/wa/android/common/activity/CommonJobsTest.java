/*
 * Runs the common screens against a WaServer started on a free port for each test. The tests build
 * activities with Robolectric, press their buttons and pump the main looper until the server's
 * replies arrive. They then check the screen started, the dialogs and toasts shown, and what was
 * stored in the COMMON preferences. Each test starts with the server address stored and the
 * session set to empty, and helpers fill in the account set and log-in fields so that a log-in can
 * reach home.
 */
package wa.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.SSOReceiver;
import wa.android.common.App;
import wa.android.common.AppModule;
import wa.android.common.WaApplication;
import wa.android.config.ApiMethodNames;
import wa.android.config.PermissionManager;
import wa.android.config.ServletPaths;
import wa.android.integration.SessionState;
import wa.android.integration.SingleSignActivity;
import wa.android.ordersandproducts.activity.OrdersListActivity;
import wa.android.shipments.activity.ShipmentsListActivity;
import wa.android.u8.orderandproduct.R;
import wa.framework.network.response.ComponentResponse;
import wa.server.WaServer;

/**
 * Log-in, single sign-on, connection settings, settings and the main board, through the app's own
 * screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {
    private WaServer server;
    private Context app;
    private String address;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which address is then built from.
        server = WaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        address = "http://127.0.0.1:" + server.getPort();
        pref("SERVER_ADDRESS", address);
        // An empty session, so no cookie from an earlier test is sent.
        SessionState.update("");
    }

    @After
    public void tearDown() {
        // Stopped after each test; setUp starts a new server for the next one.
        server.stop();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("COMMON", Context.MODE_PRIVATE);
    }

    private void pref(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok;
        // Up to 500 rounds of 20 ms, about ten seconds, each idling the main looper so that
        // callbacks posted from background work run before the check repeats.
        for (int i = 0; !(ok = done.getAsBoolean()) && i < 500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", ok);
    }

    /** The next screen the app starts. */
    private Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-slot array carries the intent out of the lambda. Each started intent is handed
        // out once, so successive calls return successive screens.
        waitFor(() -> (next[0] = shadowOf((android.app.Application) app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the activity from create through resume; a null intent builds it without
        // extras.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The log-in screen with the first account set chosen and the fields filled. */
    private LoginActivity loginScreen(String user, String password) {
        // Without a chosen account set the log-in is refused with a message, as the account-set
        // test shows.
        pref("GROUP_ID", "G001");
        pref("GROUP_CODE", "001");
        pref("GROUP_NAME", "演示账套");
        LoginActivity login = open(LoginActivity.class, null);
        login.accountEdit.setText(user);
        login.passwordEdit.setText(password);
        return login;
    }

    private Intent logIn(String user, String password) throws InterruptedException {
        loginScreen(user, password).findViewById(R.id.login_button).performClick();
        return next();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void autoLoginLogsInByItself() throws Exception {
        // With auto-login on and a stored user, password and account set, opening the log-in
        // screen starts home without any click.
        pref("IS_AUTOLOGIN", "true");
        pref("USER_NAME_LOGIN", "demo");
        pref("USER_PASS", "123456");
        pref("GROUP_ID", "G001");
        pref("GROUP_NAME", "演示账套");
        open(LoginActivity.class, null);
        assertEquals(OrdersListActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void singleSignOnWithoutSessionStoresTheLogInAndLogsInThroughWelcome() throws Exception {
        String port = String.valueOf(server.getPort());
        // Without a session, the receiver stores the user and account set from the XML and starts
        // the welcome screen.
        new SSOReceiver().onReceive(app, new Intent().putExtra("logininfo", sso("demo", port, "G001")));
        Intent welcome = next();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("demo", prefs().getString("USER_NAME_LOGIN", null));
        assertEquals("G001", prefs().getString("GROUP_ID", null));
        open(WelcomeActivity.class, welcome);
        Intent login = next();
        // Welcome passes the log-in XML on to the log-in screen, which logs in from it.
        assertNotNull(login.getStringExtra("logininfo"));
        open(LoginActivity.class, login);
        assertEquals(OrdersListActivity.class.getName(), next().getComponent().getClassName());
    }

    private String sso(String user, String port, String account) {
        // The password follows the user: 123456 for demo and 654321 for any other, matching the
        // passwords the log-in tests use for demo and sales.
        return "<login><server>127.0.0.1:" + port + "</server><user>" + user + "</user><password>"
                + ("demo".equals(user) ? "123456" : "654321") + "</password><account>" + account
                + "</account><accountname>演示账套</accountname></login>";
    }

    @Test
    public void singleSignOnResumesTheSameLogInAndAsksWhenItDiffers() throws Exception {
        logIn("demo", "123456");
        String port = String.valueOf(server.getPort());
        // OP001 and account 001 are the operator id and account code that demo's log-in stored, so
        // the receiver resumes the session and goes straight home.
        new SSOReceiver().onReceive(app, new Intent().putExtra("logininfo", sso("OP001", port, "001")));
        assertEquals(OrdersListActivity.class.getName(), next().getComponent().getClassName());

        String other = sso("sales", port, "001");
        new SSOReceiver().onReceive(app, new Intent().putExtra("logininfo", other));
        // A different user makes the receiver ask first, through SingleSignActivity.
        Intent ask = next();
        assertEquals(SingleSignActivity.class.getName(), ask.getComponent().getClassName());
        open(SingleSignActivity.class, ask);
        // Declining keeps the current log-in and returns home.
        clickLatest(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(OrdersListActivity.class.getName(), next().getComponent().getClassName());
        open(SingleSignActivity.class, ask);
        // Accepting stores the new user and starts welcome with the new XML, so the app logs in
        // again.
        clickLatest(DialogInterface.BUTTON_POSITIVE);
        Intent again = next();
        assertEquals(WelcomeActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(other, again.getStringExtra("logininfo"));
        assertEquals("sales", prefs().getString("USER_NAME_LOGIN", null));
    }

    private static void clickLatest(int button) {
        // Idling first lets the dialog show; idling after the click runs whatever the click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectionSettingsRefuseEmptyAndMalformedAddressesAndSaveAGoodOne() throws Exception {
        // With no stored address, the first save is refused as an empty setting.
        pref("SERVER_ADDRESS", "");
        SetConnectionActivity screen = open(SetConnectionActivity.class, null);
        View save = screen.findViewById(R.id.connection_save);
        save.performClick();
        assertEquals("连接设置为空，不能保存！", message(ShadowAlertDialog.getLatestAlertDialog()));
        screen.ipEditText.setText("bad host");
        // A host containing a space is refused as malformed.
        save.performClick();
        assertEquals("输入地址格式有误！", message(ShadowAlertDialog.getLatestAlertDialog()));
        screen.ipEditText.setText("127.0.0.1");
        screen.portEditText.setText(String.valueOf(server.getPort()));
        // A good host and port are saved as the same string as address, and the screen closes
        // after starting the log-in screen.
        save.performClick();
        assertEquals(address, prefs().getString("SERVER_ADDRESS", null));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountSetsAreListedAndChosenAndNoneChosenIsRefused() throws Exception {
        // setUp chose no account set, so the first click only shows the please-select message.
        LoginActivity login = open(LoginActivity.class, null);
        login.accountEdit.setText("demo");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(app.getString(R.string.pleaseSelectAccountSet), login.messageView.getText().toString());

        login.accountSetText.performClick();
        // The account sets come from the server, so the list dialog appears only after its reply.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, list.getListView().getAdapter().getCount());
        // Choosing the second set stores its id, code and name and shows the name on the screen.
        shadowOf(list).clickOnItem(1);
        assertEquals("G002", prefs().getString("GROUP_ID", null));
        assertEquals("002", prefs().getString("GROUP_CODE", null));
        assertEquals("测试账套", prefs().getString("GROUP_NAME", null));
        assertEquals("测试账套", login.accountSetText.getText().toString());
    }

    @Test
    public void logInRefusesAnEmptyUserAndShowsTheServersDescForAWrongPassword() throws Exception {
        LoginActivity login = loginScreen("", "x");
        // An empty user is refused on the screen itself.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入用户名", login.messageView.getText().toString());

        login.accountEdit.setText("demo");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // A wrong password shows the server's own message as a single toast, and no screen starts.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount()); // no WA00012 refusals after it
        assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
    }

    @Test
    public void logInStoresTheSessionAndAbilitiesAndOpensHomeWithMenusByAbility() throws Exception {
        Intent home = logIn("demo", "123456");
        assertEquals(OrdersListActivity.class.getName(), home.getComponent().getClassName());
        String session = prefs().getString("SESSION_ID_SP", "");
        assertEquals("JSESSIONID=" + session, SessionState.getSessionId()); // a plain cookie value, no '.'
        assertFalse(session.contains("."));
        // The user id, the operator id and the attachment size limit are stored from the log-in.
        assertEquals("U001", prefs().getString("USER_ID", null));
        assertEquals("OP001", prefs().getString("OPERATOR_ID", null));
        assertEquals("2048", app.getSharedPreferences("attsize_settings", 0).getString("attsize", null));
        assertTrue(PermissionManager.initPermissions(app, null).hasPermission("AS009Q"));
        assertTrue(PermissionManager.initPermissions(app, null).hasModuleAccess("gps"));
        // demo holds AS009Q and the gps module and gets 7 navigation entries. sales lacks AS009Q
        // and gets 5, so the menu follows the stored abilities.
        assertEquals(7, open(OrdersListActivity.class, home).getSupportActionBar().getNavigationItemCount());

        // A second log-in replaces the abilities the first one stored.
        home = logIn("sales", "654321");
        assertFalse(PermissionManager.initPermissions(app, null).hasPermission("AS009Q"));
        assertEquals(5, open(OrdersListActivity.class, home).getSupportActionBar().getNavigationItemCount());
    }

    @Test
    public void anOlderVersionGetsTheUpdateDialogInsteadOfHome() throws Exception {
        LoginActivity login = loginScreen("demo", "123456");
        // The version is static and shared by every test, so it is restored in finally even when
        // the wait times out.
        String version = WaApplication.appVersion;
        WaApplication.appVersion = "0.9";   // still served, older than the server's newest (1.0)
        try {
            login.findViewById(R.id.login_button).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        } finally {
            WaApplication.appVersion = version;
        }
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("请升级应用程序", text.getText().toString());
        // Instead of home, only the update dialog appears.
        assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
        // Declining the update closes the log-in screen.
        clickLatest(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void changePasswordAsksTwiceRefusesAMismatchAndLogsInWithTheNewOne() throws Exception {
        // The changepassword preference Y lets the log-in screen offer the change-password check.
        pref("changepassword", "Y");
        LoginActivity login = loginScreen("demo", "123456");
        login.changePasswordCheck.setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.new_pw_editText)).setText("abc");
        ((EditText) dialog.findViewById(R.id.renew_pw_editText)).setText("abd");
        // Mismatched entries keep the dialog open and show a message under the new password.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两次密码输入不一致", ((TextView) dialog.findViewById(R.id.new_pw_msg_textView)).getText().toString());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.renew_pw_editText)).setText("abc");
        // Matching entries log in and reach home.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(OrdersListActivity.class.getName(), next().getComponent().getClassName());

        // The server now accepts the new password abc.
        assertEquals(OrdersListActivity.class.getName(), logIn("demo", "abc").getComponent().getClassName());
    }

    @Test
    public void settingsStayOnTheirEntryAndTheListOpensAnotherScreen() throws Exception {
        logIn("demo", "123456");
        SettingActivity settings = open(SettingActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Opened directly, settings selects its own entry, index 6, without restarting itself or
        // starting another screen.
        assertEquals(6, settings.getSupportActionBar().getSelectedNavigationIndex());
        assertFalse(settings.isFinishing());
        assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());

        // Choosing entry 1 starts the shipments list with menuIndex 1 and closes settings.
        settings.getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent shipments = next();
        assertEquals(ShipmentsListActivity.class.getName(), shipments.getComponent().getClassName());
        assertEquals(1, shipments.getIntExtra("menuIndex", -1));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsRowsAskBeforeTheConnectionAndLogOut() throws Exception {
        logIn("demo", "123456");
        SettingActivity settings = open(SettingActivity.class, null);
        ListView rows = settings.findViewById(R.id.setting_list);
        // Row 0 asks before leaving for the connection settings.
        rows.performItemClick(null, 0, rows.getAdapter().getItemId(0));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修改连接将重新登录", message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SetConnectionActivity.class.getName(), next().getComponent().getClassName());

        // The cookie is kept so that, after log-out, the test can send it once more.
        String cookie = SessionState.getSessionId();
        rows.performItemClick(null, 1, rows.getAdapter().getItemId(1));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Log-out clears the stored session and returns to the log-in screen.
        assertEquals("", prefs().getString("SESSION_ID_SP", null));
        // the server ended the session: its cookie is refused now
        SessionState.update(cookie);
        WAComponentInstancesVO request = new WAComponentInstancesVO();
        request.setWaci(new ArrayList<WAComponentInstanceVO>(List.of(new WAComponentInstanceVO())));
        request.getWaci().get(0).setComponentid("WA00001");
        request.getWaci().get(0).appendAction(ApiMethodNames.logoutMethod);
        // Starts at -1 so the wait passes only once a reply with flag 1 arrives; a failure leaves
        // it at -1 and the wait times out.
        int[] flag = {-1};
        settings.requestVO(address + ServletPaths.logoutPath, request, new BaseActivity.OnResponseListener() {
            public void onSuccess(ComponentResponse response) {
                flag[0] = response.getComponentInstances().getWaci().get(0).getActions().getActions().get(0).getResresulttags().getFlag();
            }

            public void onFailure(ComponentResponse response) {
            }
        });
        waitFor(() -> flag[0] == 1);
    }

    @Test
    public void theMainBoardListsSeveralModulesAndOpensTheTappedOne() throws Exception {
        // A second module makes log-in open the main board instead of a module's home.
        AppModule second = new AppModule("MODULE_SETTING", SettingActivity.class);
        second.setTitle("设置");
        App.modules.add(second);
        try {
            Intent board = logIn("demo", "123456");
            assertEquals(MainBoardActivity.class.getName(), board.getComponent().getClassName());
            // The board's list is the first child of the content view, and item 1 is the added
            // module's title.
            ListView list = (ListView) ((android.view.ViewGroup) open(MainBoardActivity.class, board)
                    .findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("设置", list.getAdapter().getItem(1));
            list.performItemClick(null, 1, 1);
            assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            // App.modules is static, so the added module is removed even when an assertion fails.
            App.modules.remove(second);
        }
    }
}
