package wa.android.ordersandproducts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.WALoadListView;
import wa.android.config.PermissionManager;
import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.ordersandproducts.attention.ProductHistory;
import wa.android.config.ServletPaths;
import wa.android.u8.orderandproduct.R;
import wa.framework.network.response.ComponentResponse;
import wa.server.WaServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {
    private WaServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = WaServer.start(0);
        ctx.getSharedPreferences("COMMON", 0).edit().putString("SERVER_ADDRESS", "http://127.0.0.1:" + server.getPort()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Logs in as the log-in screen does: the session cookie, the user's preferences and permissions. */
    void logIn(String user, String password, String usrid, String authorflag) throws Exception {
        BadgeActionBarActivity a = Robolectric.buildActivity(BadgeActionBarActivity.class).setup().get();
        WAComponentInstanceVO login = new WAComponentInstanceVO();
        login.setComponentid("WA00001");
        login.appendAction("login").appendParameter("usrcode", user).appendParameter("password", password).appendParameter("groupid", "G001");
        WAComponentInstancesVO vo = new WAComponentInstancesVO();
        vo.setWaci(new ArrayList<WAComponentInstanceVO>(Arrays.asList(login)));
        final boolean[] done = new boolean[1];
        a.requestVO(BaseActivity.readPreference("SERVER_ADDRESS") + ServletPaths.loginPath, vo, new BaseActivity.OnResponseListener() {
            public void onSuccess(ComponentResponse r) { done[0] = true; }
            public void onFailure(ComponentResponse r) { }
        });
        waitFor(() -> done[0]);
        for (String[] kv : new String[][]{{"USER_ID", usrid}, {"GROUP_ID", "G001"}, {"GROUP_CODE", "001"}, {"USER_NAME", user}})
            a.writePreference(kv[0], kv[1]);
        PermissionManager pm = PermissionManager.initPermissions(a, authorflag);
        for (String key : PermissionManager.getDispatchKeys())
            pm.putDispatchAccess(key, authorflag.startsWith("Y") ? "Y" : "N", a);
        pm.putModuleAccess("editorder", authorflag.startsWith("Y") ? "Y" : "N");
    }

    void logInDemo() throws Exception {
        logIn("demo", "123456", "U001", "Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y");
    }

    static ActivityController<?> controller;

    static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup();
        settle();
        return cls.cast(controller.get());
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen the activity started last, opened with its intent. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return a;
    }

    static String texts(View v) {
        if (v instanceof TextView)
            return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** Clicks the row showing the text (the nearest clickable view around it). */
    static void click(Activity a, String text) throws InterruptedException {
        View v = find(a.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + texts(a), v != null);
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
        settle();
    }

    static int children(ExpandableListAdapter adapter) {
        int n = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++)
            n += adapter.getChildrenCount(g);
        return n;
    }

    static void menu(android.support.v7.widget.PopupMenu popup, String title) throws InterruptedException {
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title))
                popup.getMenu().performIdentifierAction(popup.getMenu().getItem(i).getItemId(), 0);
        settle();
    }

    @Test
    public void orderListLoadsFiltersGroupsPagesAndSearches() throws Exception {
        logInDemo();
        OrdersListActivity a = open(OrdersListActivity.class, new Intent());
        waitFor(() -> a.adapter.getGroupCount() > 0);
        assertEquals("wait dialog closed", null, a.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        int thisWeek = children(a.adapter);
        assertTrue(thisWeek >= 1 && thisWeek <= 4);

        a.showTypeButton.performClick();
        menu(a.headerAdapter, "全部");
        waitFor(() -> children(a.adapter) == 25);
        assertEquals("全部", a.showTypeButton.getText().toString());
        new OrderListLoadListener(a).onLoadMore();
        waitFor(() -> children(a.adapter) == 30);

        a.handleTypeButton.performClick();
        menu(a.footerAdapter, "客户");
        waitFor(() -> children(a.adapter) == 25);
        assertEquals("华东贸易公司", a.adapter.getGroup(0));
        new OrderListLoadListener(a).onRefresh();
        waitFor(() -> children(a.adapter) == 25 && !a.refreshing);

        // search: the typed condition goes to the server and into the history, newest first
        for (String q : new String[]{"XS20260003", "北方", "不存在"}) {
            EditText box = (EditText) a.searchBar.findViewById(R.id.searchtext);
            box.setText(q);
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            waitFor(() -> a.listView.getVisibility() == View.VISIBLE || a.adapter.getGroupCount() == 0 && empty(a));
        }
        assertTrue(empty(a));
        a.searchBar.findViewById(R.id.searchtext).performClick(); // the first tap after Enter is skipped
        a.searchBar.findViewById(R.id.searchtext).performClick();
        ListView history = (ListView) a.findViewById(R.id.search_listview_order);
        assertEquals("北方", history.getAdapter().getItem(1));
        history.performItemClick(null, 1, 1);
        waitFor(() -> children(a.adapter) == 10);
    }

    static boolean empty(OrdersListActivity a) {
        return ((ViewGroup) a.findViewById(R.id.orderslist_nulllinearlayout_order)).getChildCount() > 0;
    }

    @Test
    public void orderDetailFollowsLinksAndEdits() throws Exception {
        logInDemo();
        OrdersListActivity list = open(OrdersListActivity.class, new Intent());
        ActivityController<?> first = controller;
        waitFor(() -> list.adapter.getGroupCount() > 0);
        String id = ((OPListItemViewData) list.adapter.getChild(0, 0)).getExtra();
        list.listView.performItemClick(null, 2, 0);
        OrderDetailActivity d = (OrderDetailActivity) next(list);
        waitFor(() -> texts(d).contains("北方商行"));
        assertTrue(texts(d).contains("附件行 ( 3 )") && texts(d).contains("订单行 ( 2 )") && texts(d).contains("142.00"));
        d.attendStar.performClick();
        assertTrue(d.focus);
        shadowOf(d).clickMenuItem(R.id.action_edit_cancel);
        Intent edit = shadowOf(d).getNextStartedActivity();
        assertEquals("editorder", edit.getStringExtra("action"));
        assertEquals(SoHtmlActivity.class.getName(), edit.getComponent().getClassName());
        click(d, "北方商行");
        Activity customer = next(d);
        waitFor(() -> texts(customer).contains("bf@example.com") && texts(customer).contains("010-6662345"));
        click(d, "王芳");
        Activity salesman = next(d);
        waitFor(() -> texts(salesman).contains("销售代表") && texts(salesman).contains("13800000002"));
        click(salesman, "13800000002");
        assertTrue(ShadowDialog.getLatestDialog() != null);
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertTrue(((OPListItemViewData) list.adapter.getChild(0, 0)).isSelected());

        // the mark is kept across starts
        first.pause().stop().destroy();
        OrdersListActivity again = open(OrdersListActivity.class, new Intent());
        waitFor(() -> again.adapter.getGroupCount() > 0);
        assertTrue(((OPListItemViewData) again.adapter.getChild(0, 0)).isSelected());
        assertEquals(id, ((OPListItemViewData) again.adapter.getChild(0, 0)).getExtra());
    }
}
