/*
 * Runs the orders-and-products screens against a local WaServer as whole user journeys. setUp
 * starts the server, empties the singletons holding attention marks, caches and product history,
 * and writes the server address to the COMMON preferences the screens read. logIn sends the log-in
 * request, then writes the user preferences and permission flags the screens check. Helpers open a
 * screen through a Robolectric controller, follow the last started intent to the next screen, and
 * find or click views by their text. settle() and waitFor() drain the main looper while server
 * replies come in.
 */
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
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
import wa.android.ordersandproducts.attention.ViewDataCache;
import wa.android.returns.attention.ReturnAttentionTable;
import wa.android.returns.index.ReturnIdMap;
import wa.android.common.MenuHelper;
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
        // Port 0 takes a free port; the address written below points every screen at it.
        server = WaServer.start(0);
        // a fresh install each test: the app's memory as empty as its files
        AttentionManager.getInstance().clearAll();
        ViewDataCache.getInstance().getIndexMap().clear();
        wa.android.ordersandproducts.index.OrderListCache.getInstance().getOrderIndexMap().clear();
        ProductHistory.getInstance().clear();
        // commit() writes synchronously, so the address is in place before any screen reads it.
        ctx.getSharedPreferences("COMMON", 0).edit().putString("SERVER_ADDRESS", "http://127.0.0.1:" + server.getPort()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 300 times at 20 ms, about six seconds, idling the main looper each round; the
     * final assert turns a timeout into a named failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Logs in as the log-in screen does: the session cookie, the user's preferences and permissions. */
    void logIn(String user, String password, String usrid, String authorflag) throws Exception {
        // A throwaway activity supplies requestVO, writePreference and the context
        // PermissionManager needs.
        BadgeActionBarActivity a = Robolectric.buildActivity(BadgeActionBarActivity.class).setup().get();
        WAComponentInstanceVO login = new WAComponentInstanceVO();
        login.setComponentid("WA00001");
        login.appendAction("login").appendParameter("usrcode", user).appendParameter("password", password).appendParameter("groupid", "G001");
        WAComponentInstancesVO vo = new WAComponentInstancesVO();
        vo.setWaci(new ArrayList<WAComponentInstanceVO>(Arrays.asList(login)));
        final boolean[] done = new boolean[1];
        // The address comes from the preferences setUp wrote, so the session belongs to this
        // test's server.
        a.requestVO(BaseActivity.readPreference("SERVER_ADDRESS") + ServletPaths.loginPath, vo, new BaseActivity.OnResponseListener() {
            public void onSuccess(ComponentResponse r) { done[0] = true; }
            // A failed log-in leaves done false, and waitFor then fails the test once it times
            // out.
            public void onFailure(ComponentResponse r) { }
        });
        waitFor(() -> done[0]);
        // These four values make up the per-user prefix of preference names, as the product search
        // history file name in productSearchDetailFollowOrdersAndHistory shows.
        for (String[] kv : new String[][]{{"USER_ID", usrid}, {"GROUP_ID", "G001"}, {"GROUP_CODE", "001"}, {"USER_NAME", user}})
            a.writePreference(kv[0], kv[1]);
        PermissionManager pm = PermissionManager.initPermissions(a, authorflag);
        // Every dispatch key, and editorder below, follows only the first flag: Y for demo, N for
        // the sales user.
        for (String key : PermissionManager.getDispatchKeys())
            pm.putDispatchAccess(key, authorflag.startsWith("Y") ? "Y" : "N", a);
        pm.putModuleAccess("editorder", authorflag.startsWith("Y") ? "Y" : "N");
    }

    void logInDemo() throws Exception {
        // Every flag is Y, so every position is granted.
        logIn("demo", "123456", "U001", "Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y,Y");
    }

    /**
     * Holds the controller of the screen open() built last, so a test can later drive that
     * screen's lifecycle, as orderDetailFollowsLinksAndEdits does.
     */
    static ActivityController<?> controller;

    /** The intent the module's menu starts the screen with. */
    static Intent menu(Class<?> screen) {
        // screen must be one the module menu opens: the loop has no bound and returns only on a
        // match.
        for (int i = 0; ; i++)
            if (MenuHelper.getActivityClass(i) == screen)
                return new Intent().putExtra("menuIndex", i);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        // setClass makes the intent target cls whatever it named before, and the controller is
        // kept in controller.
        controller = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup();
        // A fixed settle gives the screen time to send its first requests; tests wait for their
        // data separately with waitFor.
        settle();
        return cls.cast(controller.get());
    }

    static void settle() throws InterruptedException {
        // Fifteen rounds of 20 ms, about 300 ms, draining the main looper each round; it waits a
        // fixed time and checks nothing.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen the activity started last, opened with its intent. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen is followed
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded by the name in the intent's component and built with that same
        // intent, so its extras reach the new screen.
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return a;
    }

    /**
     * Joins the text of each visible TextView under v in tree order, each followed by |, so labels
     * a and b give a|b|; a hidden view drops its whole subtree.
     */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE)
            return "";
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

    /**
     * Depth-first search that returns the first TextView whose text contains the given text, or
     * null; unlike texts() it also searches hidden views, and a longer label that includes the
     * text can match first.
     */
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
        // The matched view or one of its ancestors must have a click listener.
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /**
     * Adds up the rows of all groups, e.g. groups of 3 and 2 give 5; the group count alone does
     * not give the row count.
     */
    static int children(ExpandableListAdapter adapter) {
        int n = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++)
            n += adapter.getChildrenCount(g);
        return n;
    }

    /**
     * Runs every item whose title equals title; with no match it only settles.
     */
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
        // The progress fragment must be gone once rows are shown.
        assertEquals("wait dialog closed", null, a.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        int thisWeek = children(a.adapter);
        // The default time range shows between 1 and 4 orders from the demo data.
        assertTrue(thisWeek >= 1 && thisWeek <= 4);

        a.showTypeButton.performClick();
        menu(a.timeRangeMenu, "全部");
        // All orders: the first page holds 25 rows, and onLoadMore appends the other 5 for 30.
        waitFor(() -> children(a.adapter) == 25);
        assertEquals("全部", a.showTypeButton.getText().toString());
        new OrderListLoadListener(a).onLoadMore();
        waitFor(() -> children(a.adapter) == 30);

        a.handleTypeButton.performClick();
        menu(a.groupCodeMenu, "客户");
        // Regrouping reloads from the first page, so the count drops back from 30 to 25.
        waitFor(() -> children(a.adapter) == 25);
        assertEquals("华东贸易公司", a.adapter.getGroup(0));
        new OrderListLoadListener(a).onRefresh();
        // A refresh keeps 25 rows, and refreshing false shows the pull state has ended.
        waitFor(() -> children(a.adapter) == 25 && !a.refreshing);

        // search: the typed condition goes to the server and into the history, newest first
        for (String q : new String[]{"XS20260003", "北方", "不存在"}) {
            EditText box = (EditText) a.searchBar.findViewById(R.id.searchtext);
            box.setText(q);
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // Each search ends in a shown list or, when no group came back, in a filled
            // empty-state container.
            waitFor(() -> a.listView.getVisibility() == View.VISIBLE || a.adapter.getGroupCount() == 0 && empty(a));
        }
        // The last query matches nothing.
        assertTrue(empty(a));
        a.searchBar.findViewById(R.id.searchtext).performClick(); // the first tap after Enter is skipped
        a.searchBar.findViewById(R.id.searchtext).performClick();
        ListView history = (ListView) a.findViewById(R.id.search_listview_order);
        // The history holds the three queries newest first, so position 1 is the middle query.
        assertEquals("北方", history.getAdapter().getItem(1));
        history.performItemClick(null, 1, 1);
        // Tapping it searches that query again and gives ten rows.
        waitFor(() -> children(a.adapter) == 10);
    }

    /**
     * The empty state counts as shown once its container has any child.
     */
    static boolean empty(OrdersListActivity a) {
        return ((ViewGroup) a.findViewById(R.id.orderslist_nulllinearlayout_order)).getChildCount() > 0;
    }

    @Test
    public void orderDetailFollowsLinksAndEdits() throws Exception {
        logInDemo();
        OrdersListActivity list = open(OrdersListActivity.class, new Intent());
        // Kept so this list screen can be destroyed later, showing that the mark survives a fresh
        // start.
        ActivityController<?> first = controller;
        waitFor(() -> list.adapter.getGroupCount() > 0);
        // The first row's extra is the order id, compared again after the restart.
        String id = ((OPListItemViewData) list.adapter.getChild(0, 0)).getExtra();
        list.listView.performItemClick(null, 2, 0);
        OrderDetailActivity d = (OrderDetailActivity) next(list);
        waitFor(() -> texts(d).contains("北方商行"));
        // The labels carry the attachment and line counts and the order total.
        assertTrue(texts(d).contains("附件行 ( 3 )") && texts(d).contains("订单行 ( 2 )") && texts(d).contains("142.00"));
        d.attendStar.performClick();
        // focus is the follow state that the star toggles.
        assertTrue(d.focus);
        // The edit menu item starts the HTML order page with the editorder action.
        shadowOf(d).clickMenuItem(R.id.action_edit_cancel);
        Intent edit = shadowOf(d).getNextStartedActivity();
        assertEquals("editorder", edit.getStringExtra("action"));
        assertEquals(SoHtmlActivity.class.getName(), edit.getComponent().getClassName());
        // Clicking the customer name opens that customer's contact screen.
        click(d, "北方商行");
        Activity customer = next(d);
        waitFor(() -> texts(customer).contains("bf@example.com") && texts(customer).contains("010-6662345"));
        click(d, "王芳");
        Activity salesman = next(d);
        waitFor(() -> texts(salesman).contains("销售代表") && texts(salesman).contains("13800000002"));
        // Tapping the phone number opens a dialog.
        click(salesman, "13800000002");
        assertTrue(ShadowDialog.getLatestDialog() != null);
        // Back sets a result, and the test delivers it to the list by hand, pairing it with the
        // request the list made for the detail.
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        // The followed order's row is now marked selected in the list.
        assertTrue(((OPListItemViewData) list.adapter.getChild(0, 0)).isSelected());

        // the mark is kept across starts
        first.pause().stop().destroy();
        OrdersListActivity again = open(OrdersListActivity.class, new Intent());
        waitFor(() -> again.adapter.getGroupCount() > 0);
        assertTrue(((OPListItemViewData) again.adapter.getChild(0, 0)).isSelected());
        assertEquals(id, ((OPListItemViewData) again.adapter.getChild(0, 0)).getExtra());
    }

    @Test
    public void orderRowsLineDetailExecuteAndAttachments() throws Exception {
        logInDemo();
        OrderRowActivity rows = open(OrderRowActivity.class, new Intent().putExtra("OrderId", "SO001").putExtra("LineNum", "2"));
        // texts() joins the labels with |, so the first row reads product, quantity × price,
        // amount: 2 × 10.50 = 21.00.
        waitFor(() -> texts(rows).startsWith("办公椅|2 × 10.50|21.00|") && texts(rows).contains("订书机"));
        ((ListView) rows.findViewById(R.id.orderrow_listview)).performItemClick(null, 0, 0);
        // Tapping row 0 started the line's product detail.
        ProductsDetailActivity line = (ProductsDetailActivity) next(rows);
        waitFor(() -> texts(line).contains("CP001"));
        assertTrue(texts(line).contains("颜色") && texts(line).contains("红"));
        click(line, line.getString(R.string.orderExecute));
        Activity execute = next(line);
        waitFor(() -> texts(execute).contains("累计发货"));
        // The execution screen shows an undelivered quantity of 1.00.
        assertTrue(texts(execute).contains("未发货|1.00"));

        click(line, line.getString(R.string.attachmentRow));
        Activity files = next(line);
        assertTrue(texts(files).contains("发货说明"));
        // the order's attachments: text, html and image open in the viewer
        OrderDetailActivity order = open(OrderDetailActivity.class, new Intent().putExtra("OrderId", "SO001").putExtra("OrderCode", "XS20260001"));
        waitFor(() -> texts(order).contains("附件行 ( 3 )"));
        click(order, "附件行");
        Activity list = next(order);
        // Keeps the last viewer's content, the image, for the scaling checks after the loop.
        View shown = null;
        for (String name : new String[]{"说明", "报价单", "合同扫描"}) {
            click(list, name);
            // The viewer starts only after the file is fetched, so the test waits for its intent
            // before following it.
            waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
            Activity viewer = next(list);
            shown = ((ViewGroup) viewer.findViewById(R.id.attachment_layout)).getChildAt(0);
            assertTrue(shown != null);
            if (name.equals("说明"))
                assertTrue(texts(viewer).contains("请按合同约定的时间发货"));
        }
        // the 4 px image shows centred at its own size, and a pinch to half keeps that size
        float[] m = new float[9];
        ((android.widget.ImageView) shown).getImageMatrix().getValues(m);
        // m holds the 3x3 matrix in row order; MTRANS_X is the horizontal offset, above zero while
        // the small image sits centred.
        assertTrue(m[android.graphics.Matrix.MTRANS_X] > 0);
        shown.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // The second finger goes down with pointer index 1 shifted into the action's index bits;
        // fingers 100 px apart closing to 50 px make a pinch to half.
        shown.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200));
        shown.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 150));
        ((android.widget.ImageView) shown).getImageMatrix().getValues(m);
        // A scale of exactly 1 shows the pinch did not shrink the image below its own size.
        assertEquals(1f, m[android.graphics.Matrix.MSCALE_X], 0f);
    }

    /** A touch of one finger per x, all at y 100. */
    static MotionEvent touch(int action, float... xs) {
        // Pointer ids follow the array index.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 100;
        }
        // After the coordinates: meta and button state 0, x and y precision 1, then device, edge
        // flags, source and flags all 0; down and event time are 0.
        return MotionEvent.obtain(0, 0, action, xs.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void productSearchDetailFollowOrdersAndHistory() throws Exception {
        logInDemo();
        // Opened with the menu's intent, as when the screen is picked from the module menu.
        ProductSearchableActivity search = open(ProductSearchableActivity.class, menu(ProductSearchableActivity.class));
        // The first page shows 26 rows, and onLoadMore adds 2 for 28.
        waitFor(() -> search.listView.getAdapter().getCount() == 26);
        new ProductSearchLoadListener(search).onLoadMore();
        waitFor(() -> search.listView.getAdapter().getCount() == 28);
        EditText box = (EditText) search.searchEdit.findViewById(R.id.searchtext);
        box.setText("椅");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> search.listView.getAdapter().getCount() == 3);
        // The history file name is the user prefix from logIn plus productsearchhistory, and key 1
        // holds the newest query.
        assertEquals("椅", ctx.getSharedPreferences("_U001__G001__001__demoproductsearchhistory", 0).getString("1", null));
        box.setText("不存在");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A query with no match fills the empty-state container.
        waitFor(() -> ((ViewGroup) search.findViewById(R.id.productsearchable_nulllinearlayout)).getChildCount() > 0);
        search.searchEdit.findViewById(R.id.voiceicon).performClick();   // by voice: the words go into the box
        View voice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) voice.findViewById(R.id.text_content)).setText("椅");
        // The text typed into the popup's field goes into the box and is searched on OK.
        voice.findViewById(R.id.button_ok).performClick();
        waitFor(() -> search.listView.getAdapter().getCount() == 3);

        search.listView.performItemClick(null, 2, 0);   // 椅垫, then 办公椅: the history shows the newest first
        ProductContentActivity cushion = (ProductContentActivity) next(search);
        waitFor(() -> texts(cushion).contains("品牌"));
        search.listView.performItemClick(null, 1, 0);
        ProductContentActivity chair = (ProductContentActivity) next(search);
        waitFor(() -> texts(chair).contains("品牌") && texts(chair).contains("概要"));
        // The product image must have loaded into its ImageView.
        assertTrue(texts(chair).contains("办公椅") && ((android.widget.ImageView) chair.findViewById(R.id.productcontent_imageview)).getDrawable() != null);
        chair.attendStar.performClick();
        // Following the product stores PR01 in AttentionManager.
        assertTrue(AttentionManager.getInstance().getProductIds().contains("PR01"));
        // the order page's bridge gets the followed product
        SoHtmlActivity page = open(SoHtmlActivity.class, new Intent().putExtra("action", "neworder")
                .putExtra("address", BaseActivity.readPreference("SERVER_ADDRESS") + ServletPaths.servletPath));
        // ProductBridge is an inner class, so it is created on the activity instance; its JSON for
        // product.cared includes the followed product.
        assertTrue(page.new ProductBridge().getProductCacheJson("product.cared").contains("办公椅"));

        click(chair, "查订单");
        Activity orders = next(chair);
        ExpandableListView found = (ExpandableListView) orders.findViewById(R.id.saleorder_expandablelistview);
        // The adapter may be set after the reply, so the wait checks for the adapter and for 3
        // rows.
        waitFor(() -> found.getExpandableListAdapter() != null && children(found.getExpandableListAdapter()) == 3);
        assertTrue(texts(orders).contains("XS20260001"));

        // history across a restart: newest first
        ProductHistory.loadFromPreferences(ctx);
        ProductsHistoryActivity history = open(ProductsHistoryActivity.class, menu(ProductsHistoryActivity.class));
        ListView items = (ListView) history.findViewById(R.id.productshistory_lsitview);
        // PR01, opened last, comes first, and PR27, opened before it, second.
        assertEquals("PR01", ((OPListItemViewData) items.getAdapter().getItem(0)).getLabel());
        assertEquals("PR27", ((OPListItemViewData) items.getAdapter().getItem(1)).getLabel());
    }

    @Test
    public void stockAndSalesAmountWithFreeTerms() throws Exception {
        logInDemo();
        InventoryAmountActivity stock = open(InventoryAmountActivity.class, new Intent().putExtra("ProductId", "PR01"));
        waitFor(() -> texts(stock).contains("上海总仓"));
        // The stock screen's total is 140.00.
        assertTrue(texts(stock).contains("140.00"));
        click(stock, "上海总仓");
        Activity warehouse = next(stock);
        // The warehouse detail shows its own 120.00.
        assertTrue(texts(warehouse).contains("120.00"));

        SalesAmountActivity sales = open(SalesAmountActivity.class, new Intent().putExtra("ProductId", "PR01")
                .putExtra("productcode", "CP001").putExtra("productname", "办公椅").putExtra("productspec", "标准型1").putExtra("productunit", "件"));
        waitFor(() -> texts(sales).contains("尺码"));
        click(sales, "按自由项查询");
        assertEquals(null, shadowOf(sales).peekNextStartedActivity()); // not all free terms chosen
        // Each pair is a free-term label and the value to pick on that term's reference screen.
        for (String[] pick : new String[][]{{"颜色", "红"}, {"尺码", "L"}}) {
            click(sales, pick[0]);
            // The sales screen starts the reference screen for a result; the test builds that
            // screen from the intent itself.
            Intent asked = shadowOf(sales).getNextStartedActivityForResult().intent;
            Activity values = Robolectric.buildActivity(Class.forName(asked.getComponent().getClassName()).asSubclass(Activity.class), asked).setup().get();
            WALoadListView valueList = (WALoadListView) values.findViewById(R.id.ReferenceSelect_loadlistview);
            waitFor(() -> valueList.getAdapter().getCount() > 1);
            // Row 0 is the header, so values start at 1; each row's first text is compared with
            // the wanted value.
            for (int i = 1; i < valueList.getAdapter().getCount(); i++)
                if (pick[1].equals(texts(valueList.getAdapter().getView(i, null, valueList)).split("\\|")[0]))
                    valueList.performItemClick(null, i, i);
            MenuBuilder bar = new MenuBuilder(values);
            // The menu item is reached by creating the options menu into a MenuBuilder and
            // selecting from it.
            values.onCreateOptionsMenu(bar);
            values.onOptionsItemSelected(bar.findItem(R.id.action_menulist));
            // 34 is the result code the reference screen sets, and it is passed on to the sales
            // screen unchanged.
            assertEquals(34, shadowOf(values).getResultCode());
            shadowOf(sales).receiveResult(asked, 34, shadowOf(values).getResultIntent());
        }
        assertTrue(texts(sales).contains("红") && texts(sales).contains("L"));
        click(sales, "按自由项查询");
        Activity variant = next(sales);
        waitFor(() -> texts(variant).contains("上海总仓"));
        // With both free terms set, the stock for that variant is 110.00 and its warehouse detail
        // 90.00.
        assertTrue(texts(variant).contains("110.00"));
        click(variant, "上海总仓");
        assertTrue(texts(next(variant)).contains("90.00"));
    }

    @Test
    public void addOrderOpensTheServersOrderPage() throws Exception {
        logInDemo();
        OrdersListActivity list = open(OrdersListActivity.class, new Intent());
        shadowOf(list).clickMenuItem(R.id.action_add);
        // The add item starts the order page with the neworder action and the server address.
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals("neworder", add.getStringExtra("action"));
        // Fetches the page directly to check that the server serves it and that it calls the
        // bridge.
        java.net.URLConnection page = new java.net.URL(add.getStringExtra("address") + "?action=neworder").openConnection();
        String html = new String(page.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(html.contains("新增订单") && html.contains("ProductCache.getProductCacheJson('product.cared')"));
        // the page saves a product through the bridge: it lands in the product table
        SoHtmlActivity host = open(SoHtmlActivity.class, add);
        // The JSON uses unquoted keys and single quotes; saveProductsJson accepts it and returns
        // true.
        assertTrue(host.new ProductBridge().saveProductsJson("product.cared", "[{id:'PR09',code:'CP009',name:'碎纸机',spec:'',unit:'件',focus:'true'}]"));
        wa.android.ordersandproducts.attention.ProductAttentionTable table = new wa.android.ordersandproducts.attention.ProductAttentionTable(ctx);
        table.open();
        // The saved product is the table's first row, with its name in column 3.
        assertEquals("碎纸机", table.findById(1).getString(3));
        table.close();
        // editing loads the page of the order it names; an unknown order is refused
        SoHtmlActivity editing = open(SoHtmlActivity.class, new Intent(add).putExtra("action", "editorder").putExtra("orderId", "SO001"));
        // The WebView is the first child of the content view, and its last loaded URL names the
        // order.
        String url = shadowOf((android.webkit.WebView) ((ViewGroup) editing.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        html = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("修改订单") && html.contains("XS20260001") && html.contains("北方商行") && html.contains("办公椅 × 2"));
        // The same URL with an unknown order id gets HTTP 404.
        assertEquals(404, ((java.net.HttpURLConnection) new java.net.URL(url.replace("SO001", "SO999")).openConnection()).getResponseCode());
    }

    @Test
    public void myAttentionTabsOpenAndRemove() throws Exception {
        logInDemo();
        OrdersListActivity list = open(OrdersListActivity.class, new Intent());
        waitFor(() -> list.adapter.getGroupCount() > 0);
        OrderDetailActivity d = open(OrderDetailActivity.class, new Intent().putExtra("OrderId", "SO001").putExtra("OrderCode", "XS20260001"));
        waitFor(() -> texts(d).contains("北方商行"));
        // Following the order makes the attention screen list it.
        d.attendStar.performClick();
        MyAttentionActivity mine = open(MyAttentionActivity.class, menu(MyAttentionActivity.class));
        String shown = texts(mine);
        // The tabs for products, dispatch and returns are shown, along with the followed order's
        // code.
        assertTrue(shown.contains("产品") && shown.contains("发货单") && shown.contains("退货单") && shown.contains("XS20260001"));
        mine.listView.performItemClick(null, 0, 0);
        assertEquals("SO001", shadowOf(mine).getNextStartedActivity().getStringExtra("OrderId"));

        // A MenuBuilder item with the edit id switches the list into edit mode.
        mine.onOptionsItemSelected(new MenuBuilder(mine).add(0, R.id.action_edit_cancel, 0, ""));
        View row = mine.listView.getAdapter().getView(0, null, mine.listView);
        // Two taps on the row's images, with the row view rebuilt between them, remove the order
        // from the marks and from the list.
        row.findViewById(R.id.layout_list_item_four_imageview).performClick();
        row = mine.listView.getAdapter().getView(0, null, mine.listView);
        row.findViewById(R.id.layout_list_item_four_imageview1).performClick();
        assertFalse(AttentionManager.getInstance().getOrderIds().contains("SO001"));
        assertEquals(0, mine.listView.getAdapter().getCount());
    }

    @Test
    public void refusalsWithoutPermissionAndTheServersError() throws Exception {
        // The sales user's first flag is N, so no dispatch or module access, with only a few later
        // positions granted.
        logIn("sales", "654321", "U002", "N,N,N,Y,Y,Y,N,N,N,N,N,N,N,N,N,N,N,N,N,N,N,N,N,N,N");
        ProductSearchableActivity search = open(ProductSearchableActivity.class, menu(ProductSearchableActivity.class));
        waitFor(() -> search.listView.getAdapter().getCount() == 26);
        // The tap is refused with the no-permission toast and starts nothing.
        search.listView.performItemClick(null, 1, 0);
        assertEquals(search.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        // the server refuses an ended session: flag 1 and its desc shown
        wa.android.integration.SessionState.update("JSESSIONID=ended");
        OrdersListActivity list = open(OrdersListActivity.class, new Intent());
        // The error dialog must show the server's desc text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("会话已失效，请重新登录"));
    }

    @Test
    public void theReturnsTabShowsReturnsWithoutTheDispatchTab() throws Exception {
        logIn("sales", "654321", "U002", "N,N,N,Y,Y,Y,N,N,N,N,N,N,N,N,N,N,N,N,N,N,N,N,N,N,N");
        BadgeActionBarActivity a = Robolectric.buildActivity(BadgeActionBarActivity.class).setup().get();
        // Grants only returnorder, after the sales log-in set every dispatch key to N.
        PermissionManager.initPermissions(a, null).putDispatchAccess("returnorder", "Y", a);
        ReturnAttentionTable table = new ReturnAttentionTable(ctx);
        table.open();
        // The return is written straight into the table, then indexed at row 1 and followed.
        table.insertOrder("R1", "TH001", "5.00", "南海百货", "2026-01-01", "true");
        table.close();
        ReturnIdMap.getInstance().getOrderIndexMap().put("R1", 1);
        AttentionManager.getInstance().addReturn("R1", ctx);
        MyAttentionActivity mine = open(MyAttentionActivity.class, menu(MyAttentionActivity.class));
        click(mine, "退货单");
        // The returns tab lists TH001 even though dispatch access otherwise stays N.
        assertTrue(texts(mine).contains("TH001"));
    }
}
