/*
 * Robolectric tests of the dispatch screens against a local WaServer that is started and stopped
 * around each test; each test logs in itself, because some of them switch users. Lists are opened
 * the way the menu opens them and are read through two sources: the DispatchListCache singleton,
 * which holds the loaded groups, and the list's ExpandableListAdapter. Other screens are reached
 * by clicking shown text and building the started activity with Screens.follow. The tests cover
 * the menu entries each user's abilities allow, filtering, grouping, paging, search history,
 * following, detail links, edit permissions and server refusals.
 */
package wa.android.shipments.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static wa.android.shipments.activity.Screens.click;
import static wa.android.shipments.activity.Screens.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wa.android.shipments.activity.Screens.follow;
import static wa.android.shipments.activity.Screens.next;
import static wa.android.shipments.activity.Screens.logIn;
import static wa.android.shipments.activity.Screens.waitFor;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ExpandableListAdapter;

import java.util.List;

import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.conponets.attachment.AttachmentDetailActivity;
import wa.android.common.conponets.attachment.AttachmentListActivity;
import wa.android.common.view.WAEXLoadListView;
import wa.android.ordersandproducts.activity.CustomerDetailActivity;
import wa.android.ordersandproducts.activity.OrdersListActivity;
import wa.android.ordersandproducts.activity.SoHtmlActivity;
import wa.android.ordersandproducts.attention.AttentionManager;

import wa.android.returns.activity.ReturnsListActivity;
import wa.android.shipments.index.DispatchListCache;
import wa.android.u8.orderandproduct.R;
import wa.server.WaServer;

@RunWith(RobolectricTestRunner.class)
public class ShipmentsJobsTest {
    /**
     * Unlike the returns test, setUp does not log in; each test calls logIn with the user it
     * needs.
     */
    private WaServer server;

    @Before
    public void setUp() throws Exception {
        server = WaServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * This field is static, as in the returns test, so openList can destroy the list it opened
     * before, even one left over from an earlier test.
     */
    private static ActivityController<ShipmentsListActivity> current;

    /** Opens the list as the menu does (its entry's index), closing the one open before. */
    static ShipmentsListActivity openList() {
        if (current != null && !current.get().isDestroyed())
            current.pause().stop().destroy();
        // menuIndex 1 is the dispatch entry's index, the same index that the returns screens'
        // slide menu sends.
        current = Robolectric.buildActivity(ShipmentsListActivity.class, new Intent().putExtra("menuIndex", 1)).setup();
        ShipmentsListActivity list = current.get();
        // Returns only after the first answer has filled the cache's group names; otherwise
        // waitFor fails with "timed out".
        waitFor(() -> !DispatchListCache.getInstance().getGroupNames().isEmpty());
        return list;
    }

    /**
     * Joins the labels of all children, walking the adapter's group and child counts, with each
     * label followed by a space. It reads what the adapter exposes, not the cache, and does not
     * wait, so callers must wait for the load first.
     */
    static String codes(ExpandableListAdapter a) {
        StringBuilder s = new StringBuilder();
        for (int g = 0; g < a.getGroupCount(); g++)
            for (int c = 0; c < a.getChildrenCount(g); c++)
                s.append(((wa.android.common.ui.item.OPListItemViewData) a.getChild(g, c)).getLabel()).append(' ');
        return s.toString();
    }

    @Test
    public void withTheAbilitiesTheMenuOpensBothListsWithoutThemNeither() {
        // The demo user has the abilities for both lists, and the navigation bar shows seven
        // entries. Choosing entry 2 finishes this list and starts ReturnsListActivity.
        logIn(server, "demo", "123456");
        ShipmentsListActivity list = openList();
        ActionBar bar = list.getSupportActionBar();
        assertEquals(7, bar.getNavigationItemCount());
        bar.setSelectedNavigationItem(2);
        waitFor(() -> list.isFinishing());
        follow(list, ReturnsListActivity.class);

        // After logging in as the sales user, the orders screen's bar has five entries, two fewer
        // than the demo user's seven.
        logIn(server, "sales", "654321");
        OrdersListActivity home = Robolectric.buildActivity(OrdersListActivity.class).setup().get();
        // orders, product search, followed, history, settings
        assertEquals(5, home.getSupportActionBar().getNavigationItemCount());
    }

    /** Opens the button's popup and chooses the item of the given title. */
    static void pick(ShipmentsListActivity list, android.view.View button, String title) {
        button.performClick();
        Screens.pick(button == list.showTypeButton ? list.timeRangeMenu : list.groupCodeMenu, title);
    }

    /**
     * Waits until the cache holds exactly the given number of children across all groups, for
     * example 25 after "全部" and 30 after one more page, then returns the adapter's labels. A count
     * that is never reached ends in "timed out".
     */
    static String shown(ShipmentsListActivity list, int rows) {
        waitFor(() -> DispatchListCache.getInstance().getOrderGroups().stream().mapToInt(List::size).sum() == rows);
        return codes(list.shipmentsAdapter);
    }

    @Test
    public void listLoadsFiltersGroupsPagesAndRefreshes() {
        logIn(server, "demo", "123456");
        ShipmentsListActivity list = openList();
        String shown = codes(list.shipmentsAdapter);
        // first load: this week's dispatches (two of today at least), newest first, by date
        assertTrue(shown, shown.startsWith("FH0001 FH0002 "));
        assertFalse(shown, shown.contains("FH0030"));

        // Choosing "全部" relabels the button and loads a first page of 25 dispatches.
        pick(list, list.showTypeButton, "全部");
        assertEquals("全部", list.showTypeButton.getText().toString());
        assertTrue(shown(list, 25).startsWith("FH0001 FH0002 "));
        // load more when the list rests on its last row: the next 5
        ShipmentsListActivity.orderListView.setSelection(ShipmentsListActivity.orderListView.getCount() - 1);
        // Idling the looper lets the selection take effect before the scroll event arrives.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShipmentsListActivity.orderListView).getOnScrollListener()
                .onScrollStateChanged(ShipmentsListActivity.orderListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(shown(list, 30).endsWith("FH0029 FH0030 "));

        // Grouping by "客户" reloads from the first page, so 25 rows again, under three customer
        // groups in the order asserted.
        pick(list, list.handleTypeButton, "客户");
        shown(list, 25);
        assertEquals(List.of("北方商行", "华东贸易公司", "南海百货"), DispatchListCache.getInstance().getGroupNames());
        // pull-to-refresh (the new grouping shows the list from its top) starts again from the first page
        long t = SystemClock.uptimeMillis();
        // A down at y 0 and an up at y 600, both at the same time, form a pull gesture. The cache
        // is emptied at once, before the reload brings back 25 rows.
        ShipmentsListActivity.orderListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        ShipmentsListActivity.orderListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        assertTrue(DispatchListCache.getInstance().getGroupNames().isEmpty());
        shown(list, 25);
    }

    @Test
    public void searchKeepsHistoryAndShowsTheEmptyView() {
        logIn(server, "demo", "123456");
        ShipmentsListActivity list = openList();
        EditText edit = list.searchBar.findViewById(R.id.searchtext);
        // Searching for "华东" keeps FH0001 and drops FH0002. The wait also requires adapter groups,
        // because codes reads the adapter directly.
        edit.setText("华东");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> list.shipmentsAdapter.getGroupCount() > 0 && !DispatchListCache.getInstance().getGroupNames().isEmpty());
        String shown = codes(list.shipmentsAdapter);
        assertTrue(shown, shown.startsWith("FH0001 ") && !shown.contains("FH0002"));

        // A search with no match puts one child into the empty layout.
        edit.setText("无此单");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        LinearLayout empty = list.findViewById(R.id.orderslist_nulllinearlayout_order);
        waitFor(() -> empty.getChildCount() == 1);

        // the history lists both searches; picking one searches it again
        edit.performClick();
        edit.performClick();
        ListView history = list.findViewById(R.id.search_listview_order);
        // The newest search is at item 0 and the earlier one at item 1.
        assertEquals("无此单", history.getAdapter().getItem(0));
        assertEquals("华东", history.getAdapter().getItem(1));
        shadowOf(history).performItemClick(1);
        // Choosing item 1 runs that search again: the empty view goes away, the groups return and
        // the field shows the chosen text.
        waitFor(() -> empty.getChildCount() == 0 && !DispatchListCache.getInstance().getGroupNames().isEmpty());
        assertEquals("华东", edit.getText().toString());
    }

    /**
     * Works like the returns helper. The packed position of group 0, child 0 is converted to a
     * flat position for the click, and the detail's "附件行 ( 1 ) " row is awaited as the sign that
     * its answer arrived. Here the list view is a static field of ShipmentsListActivity.
     */
    static ShipmentDetailActivity openFirst(ShipmentsListActivity list) {
        WAEXLoadListView lv = ShipmentsListActivity.orderListView;
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        ShipmentDetailActivity detail = follow(list, ShipmentDetailActivity.class);
        waitFor(() -> texts(detail).contains("附件行 ( 1 ) "));
        return detail;
    }

    /**
     * Reads the selected flag of the first child of the first group in the cache. If the cache is
     * empty, get(0) throws instead of returning false.
     */
    static boolean firstSelected() {
        return DispatchListCache.getInstance().getOrderGroups().get(0).get(0).isSelected();
    }

    @Test
    public void detailFollowsAndTheListMarksIt() {
        logIn(server, "demo", "123456");
        ShipmentsListActivity list = openList();
        ShipmentDetailActivity detail = openFirst(list);
        String shown = texts(detail);
        for (String part : new String[]{"FH0001", "客户", "华东贸易公司", "业务员", "张伟", "1000.00", "   备注 : 加急发货", "(2)"})
            assertTrue(part + " in " + shown, shown.contains(part));

        // Following sets the label to the attend string and stores D001. The back key's result,
        // passed by hand to onActivityResult with request code 1, then marks the first list item.
        detail.attendStar.performClick();
        assertEquals(detail.getString(R.string.attend), detail.attendText.getText().toString());
        assertTrue(AttentionManager.getInstance().getDispatchIds().contains("D001"));
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.onActivityResult(1, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(firstSelected());

        // a new list marks it from the table; unfollowing there clears it
        list = openList();
        assertTrue(firstSelected());
        // Tapping the star again unfollows: the label switches to unattend and D001 leaves
        // AttentionManager, so a list opened afterwards no longer marks the first item.
        detail = openFirst(list);
        detail.attendStar.performClick();
        assertEquals(detail.getString(R.string.unattend), detail.attendText.getText().toString());
        assertFalse(AttentionManager.getInstance().getDispatchIds().contains("D001"));
        assertFalse(openListAgain());
    }

    /**
     * Opens a new list, destroying the current one, and reports whether its first item is marked.
     */
    static boolean openListAgain() {
        openList();
        return firstSelected();
    }

    @Test
    public void detailLinksOpenCustomerSalesmanAttachmentsAndRows() {
        logIn(server, "demo", "123456");
        ShipmentDetailActivity detail = openFirst(openList());
        // The customer link passes the customer code C01 under the "data" extra.
        click(detail, "华东贸易公司");
        Intent customer = next();
        assertEquals(CustomerDetailActivity.class.getName(), customer.getComponent().getClassName());
        assertEquals("C01", customer.getStringExtra("data"));

        click(detail, "张伟");
        // The salesman screen lists the name, title and department first. In the mobile number's
        // chooser, item 1 gives an smsto: intent; in the phone number's chooser, item 0 gives a
        // tel: intent; the mail address opens a dialog titled with that address.
        ShipmentEmpDetailActivity emp = follow(detail, ShipmentEmpDetailActivity.class);
        waitFor(() -> texts(emp).contains("13800000001"));
        assertTrue(texts(emp).startsWith("张伟|销售经理|华东销售部|"));
        click(emp, "13800000001");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("smsto:13800000001", next().getDataString());
        click(emp, "021-5550001");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("tel:021-5550001", next().getDataString());
        click(emp, "zhangwei@example.com");
        assertEquals("zhangwei@example.com", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        click(detail, "附件行 ( 1 ) ");
        AttachmentListActivity files = follow(detail, AttachmentListActivity.class);
        click(files, "发货说明.txt");
        // Opening the file starts its detail screen asynchronously, so the test waits for a
        // started activity before following it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AttachmentDetailActivity text = follow(files, AttachmentDetailActivity.class);
        waitFor(() -> texts(text).contains("请于周五前送达。"));

        click(detail, "(2)");
        ShipmentRowActivity rows = follow(detail, ShipmentRowActivity.class);
        waitFor(() -> texts(rows).startsWith("冰箱 BCD-215|10|D001-1|"));   // the product leads each row
        ListView rowList = rows.findViewById(R.id.orderrow_listview);
        // The first row opens the line detail, where the total 19990.00 marks a finished load. Its
        // execute entry, found by string resource, leads to a screen that shows a quantity of 4.
        shadowOf(rowList).performItemClick(0);
        ShipmentProDetailActivity line = follow(rows, ShipmentProDetailActivity.class);
        waitFor(() -> texts(line).contains("19990.00"));
        assertTrue(texts(line).contains(line.getString(R.string.attachment_row) + " ( 1 ) "));
        click(line, line.getString(R.string.shipments_execute));
        ShipmentExecuteActivity execute = follow(line, ShipmentExecuteActivity.class);
        waitFor(() -> texts(execute).contains("未出库数量|4|"));
    }

    @Test
    public void addAndEditNeedTheirPermissionAndModifyAuth() {
        logIn(server, "demo", "123456");
        ShipmentsListActivity list = openList();
        // The list's add item starts SoHtmlActivity with action neworder. The detail's edit item
        // starts it with editorder and orderId D001.
        shadowOf(list).clickMenuItem(R.id.action_add);
        Intent add = next();
        assertEquals(SoHtmlActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("neworder", add.getStringExtra("action"));

        ShipmentDetailActivity detail = openFirst(list);
        shadowOf(detail).clickMenuItem(R.id.action_edit_cancel);
        Intent edit = next();
        assertEquals("editorder", edit.getStringExtra("action"));
        assertEquals("D001", edit.getStringExtra("orderId"));
        // the page's result 100 with needReload loads the dispatch again, in place of the old fields
        detail.onActivityResult(0, 100, new Intent().putExtra("needReload", true));
        // The old fields are cleared at once and come back after the reload. Splitting on the
        // customer text between separators counts its occurrences, which must be exactly one, so
        // the reload did not add a second copy.
        assertFalse(texts(detail).contains("华东贸易公司"));
        waitFor(() -> texts(detail).contains("华东贸易公司"));
        assertEquals(1, texts(detail).split("\\|华东贸易公司\\|", -1).length - 1);

        // D003 may be changed only with SA03020199, which the user lacks
        ShipmentDetailActivity locked = Robolectric.buildActivity(ShipmentDetailActivity.class, new Intent()
                .putExtra("OrderId", "D003").putExtra("OrderCode", "FH0003")).setup().get();
        // Waits for the detail's answer to set authCode before trying to edit. After that, no
        // activity starts and the no_permission toast is shown.
        waitFor(() -> "SA03020199".equals(locked.authCode));
        shadowOf(locked).clickMenuItem(R.id.action_edit_cancel);
        assertNull(next());
        assertEquals(locked.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalsLeaveTheScreensEmpty() {
        logIn(server, "demo", "123456");
        // the server refuses an unknown dispatch (flag 1, "发货单不存在：D999"): no fields, no rows, no attachments
        ShipmentDetailActivity detail = Robolectric.buildActivity(ShipmentDetailActivity.class, new Intent()
                .putExtra("OrderId", "D999").putExtra("OrderCode", "FH9999")).setup().get();
        // Once the attachment row reads zero, the refused answer has been handled.
        waitFor(() -> texts(detail).contains("附件行 ( 0 ) "));
        assertFalse(texts(detail).contains("客户"));

        // without SA03020301 the list loads nothing
        logIn(server, "sales", "654321");
        // The list is built directly rather than through openList, which would wait for groups
        // that never load.
        ShipmentsListActivity list = Robolectric.buildActivity(ShipmentsListActivity.class, new Intent().putExtra("menuIndex", 1)).setup().get();
        assertEquals(list.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(DispatchListCache.getInstance().getGroupNames().isEmpty());
    }
}
