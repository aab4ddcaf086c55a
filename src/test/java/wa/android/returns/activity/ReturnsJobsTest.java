/*
 * Robolectric tests that drive the returns screens against a local WaServer, which is started and
 * stopped around each test and logged into as the demo user in setUp. Each test opens
 * ReturnsListActivity the way the menu does and waits on the ReturnIdMap singleton until it holds
 * loaded groups. It then acts on views and checks the rendered texts, the intents that were
 * started and the singleton's state. Other screens are reached by clicking a shown text and then
 * building, through Screens.follow, the activity whose intent the previous screen started. The
 * list controller lives in a static field, so openList can tear down the previous list before it
 * builds a new one.
 */
package wa.android.returns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wa.android.shipments.activity.Screens.click;
import static wa.android.shipments.activity.Screens.follow;
import static wa.android.shipments.activity.Screens.logIn;
import static wa.android.shipments.activity.Screens.next;
import static wa.android.shipments.activity.Screens.pick;
import static wa.android.shipments.activity.Screens.texts;
import static wa.android.shipments.activity.Screens.waitFor;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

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
import wa.android.ordersandproducts.activity.CustomerDetailActivity;
import wa.android.ordersandproducts.activity.SoHtmlActivity;
import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.returns.index.ReturnIdMap;
import wa.android.shipments.activity.ShipmentsListActivity;
import wa.android.u8.orderandproduct.R;
import wa.server.WaServer;

/**
 * The Robolectric runner gives each test a simulated main looper. Screens.waitFor idles that
 * looper between polls, which is how the server's answers reach the activities.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnsJobsTest {
    /**
     * A fresh server is used for each test and stopped in tearDown. logIn writes its port into the
     * app's SERVER_ADDRESS preference.
     */
    private WaServer server;
    /**
     * This field is static and is never reset between tests, so it can still hold a controller
     * from an earlier test; openList checks isDestroyed before tearing it down.
     */
    private static ActivityController<ReturnsListActivity> current;

    @Before
    public void setUp() throws Exception {
        server = WaServer.start(0);
        // Every test here starts logged in as the demo user; refusalsLeaveTheScreensEmpty switches
        // to the sales user part way through.
        logIn(server, "demo", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the list as the menu does (its entry's index), closing the one open before. */
    static ReturnsListActivity openList() {
        // If the previously opened list is still alive, it is taken through pause, stop and
        // destroy before the new list is built. A list that is already destroyed is skipped.
        if (current != null && !current.get().isDestroyed())
            current.pause().stop().destroy();
        // menuIndex 2 is the returns entry's index. The shipments test shows that the dispatch
        // entry sends index 1, and that choosing navigation item 2 there leads to this list.
        current = Robolectric.buildActivity(ReturnsListActivity.class, new Intent().putExtra("menuIndex", 2)).setup();
        // Loading is asynchronous, so this method returns only after the server's answer has
        // filled the group names; otherwise it fails with "timed out".
        waitFor(() -> !ReturnIdMap.getInstance().getGroupNames().isEmpty());
        return current.get();
    }

    /**
     * Returns every order label, in group order and each followed by a space, for example "TH0001
     * TH0002 ". It first waits until the adapter shows as many groups as ReturnIdMap holds, so it
     * never reads a half-applied load.
     */
    static String codes(ReturnsListActivity list) {
        waitFor(() -> list.adapter.getGroupCount() == ReturnIdMap.getInstance().getGroupNames().size());
        StringBuilder s = new StringBuilder();
        // The labels are read from the singleton's groups, not from the adapter, unlike the codes
        // helper in the shipments test.
        for (List<wa.android.common.ui.item.OPListItemViewData> group : ReturnIdMap.getInstance().getOrderGroups())
            for (wa.android.common.ui.item.OPListItemViewData item : group)
                s.append(item.getLabel()).append(' ');
        return s.toString();
    }

    /**
     * First asserts that the preceding action emptied ReturnIdMap right away, which shows that a
     * new request was started, and then waits for the answer to refill it. Calling this after an
     * action that does not empty the map fails at once.
     */
    static void reloaded() {
        assertTrue(ReturnIdMap.getInstance().getGroupNames().isEmpty());
        waitFor(() -> !ReturnIdMap.getInstance().getGroupNames().isEmpty());
    }

    /**
     * Takes one list through widening the time range, regrouping, pull-to-refresh and searching,
     * and checks each step after its reload has finished.
     */
    @Test
    public void listLoadsFiltersGroupsSearchesAndRefreshes() {
        ReturnsListActivity list = openList();
        // The first load is limited: it starts with TH0001 but lacks TH0006, which appears only
        // after the time range is widened.
        assertTrue(codes(list).startsWith("TH0001 "));
        assertFalse(codes(list).contains("TH0006"));

        // The show-type button opens timeRangeMenu. Choosing "全部" reloads the list with all six
        // codes in code order.
        list.showTypeButton.performClick();
        pick(list.timeRangeMenu, "全部");
        reloaded();
        assertEquals("TH0001 TH0002 TH0003 TH0004 TH0005 TH0006 ", codes(list));

        // The handle-type button opens groupCodeMenu. Grouping by "业务员" yields exactly two group
        // names.
        list.handleTypeButton.performClick();
        pick(list.groupCodeMenu, "业务员");
        reloaded();
        assertEquals(List.of("张伟", "王芳"), ReturnIdMap.getInstance().getGroupNames());

        // A down at y 0 and an up at y 600, both at the same time, imitate a pull-down on the
        // list, which must empty ReturnIdMap and reload it.
        long t = SystemClock.uptimeMillis();
        list.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        reloaded();

        // Pressing Enter in the search field runs the search. The text "南海" leaves two returns,
        // TH0003 and TH0006.
        EditText edit = list.searchBar.findViewById(R.id.searchtext);
        edit.setText("南海");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        reloaded();
        assertEquals("TH0003 TH0006 ", codes(list));
        // A search with no match adds one child to the empty-state layout instead of refilling the
        // groups, so the test waits on that layout rather than calling reloaded.
        edit.setText("无此单");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        LinearLayout empty = list.findViewById(R.id.orderslist_nulllinearlayout_order);
        waitFor(() -> empty.getChildCount() == 1);
        // Two clicks on the field bring up the search history. Item 1 is the earlier search, "南海";
        // the shipments test shows that the newest search sits at item 0.
        edit.performClick();
        edit.performClick();
        ListView history = list.findViewById(R.id.search_listview_order);
        assertEquals("南海", history.getAdapter().getItem(1));
        // Choosing the history entry searches again, which removes the empty view and fills the
        // groups.
        shadowOf(history).performItemClick(1);
        waitFor(() -> empty.getChildCount() == 0 && !ReturnIdMap.getInstance().getGroupNames().isEmpty());
    }

    /**
     * Clicks the first child of the first group, converting its packed position into the flat
     * position that the ListView click expects. It then builds the detail screen that the list
     * started and waits until the attachment row reads "附件行 ( 1 ) ", which shows that the detail
     * answer has arrived.
     */
    static ReturnsDetailActivity openFirst(ReturnsListActivity list) {
        list.listView.performItemClick(null, list.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        ReturnsDetailActivity detail = follow(list, ReturnsDetailActivity.class);
        waitFor(() -> texts(detail).contains("附件行 ( 1 ) "));
        return detail;
    }

    @Test
    public void detailFollowsLinksRowsAndEdits() {
        ReturnsListActivity list = openList();
        ReturnsDetailActivity detail = openFirst(list);
        String shown = texts(detail);
        // The detail of R001, the first return, must show its code, customer, salesman, amount,
        // remark line and row count "(1)".
        for (String part : new String[]{"TH0001", "华东贸易公司", "张伟", "500.00", "   备注 : 质量问题退货", "(1)"})
            assertTrue(part + " in " + shown, shown.contains(part));
        // Tapping the star follows the return, which puts its id R001 into AttentionManager.
        detail.attendStar.performClick();
        assertTrue(AttentionManager.getInstance().getReturnIds().contains("R001"));
        // Back finishes the detail with a result. Passing that result by hand to the list's
        // onActivityResult, with request code 1, makes the list mark its first item, and a freshly
        // opened list still marks it.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.onActivityResult(1, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(ReturnIdMap.getInstance().getOrderGroups().get(0).get(0).isSelected());
        openList();
        assertTrue(ReturnIdMap.getInstance().getOrderGroups().get(0).get(0).isSelected());

        // The customer link starts CustomerDetailActivity, which is only checked by class. The
        // salesman link's screen is actually built, and its two numbers each open a chooser whose
        // items 0 and 1 give tel: and smsto: intents.
        click(detail, "华东贸易公司");
        assertEquals(CustomerDetailActivity.class.getName(), next().getComponent().getClassName());
        click(detail, "张伟");
        ReturnsEmpDetailActivity emp = follow(detail, ReturnsEmpDetailActivity.class);
        waitFor(() -> texts(emp).contains("13800000001"));
        click(emp, "021-5550001");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("tel:021-5550001", next().getDataString());
        click(emp, "13800000001");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("smsto:13800000001", next().getDataString());

        // The attachment row leads to the file list. Opening the text file starts its detail
        // screen asynchronously, so the test waits for a started activity before following it.
        click(detail, "附件行 ( 1 ) ");
        AttachmentListActivity files = follow(detail, AttachmentListActivity.class);
        click(files, "退货原因.txt");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AttachmentDetailActivity text = follow(files, AttachmentDetailActivity.class);
        waitFor(() -> texts(text).contains("外壳破损，整件退回。"));

        // The row count "(1)" opens the rows screen. Its first row leads to the line detail, whose
        // attachment link and execute entry are found through their string resources.
        click(detail, "(1)");
        ReturnsRowActivity rows = follow(detail, ReturnsRowActivity.class);
        waitFor(() -> texts(rows).contains("空调 KFR-35"));
        shadowOf((ListView) rows.findViewById(R.id.orderrow_listview)).performItemClick(0);
        ReturnsProDetailActivity line = follow(rows, ReturnsProDetailActivity.class);
        waitFor(() -> texts(line).contains("5198.00"));
        click(line, line.getString(R.string.attachment_row) + " ( 1 ) ");
        assertEquals(AttachmentListActivity.class.getName(), next().getComponent().getClassName());
        click(line, line.getString(R.string.returns_execute));
        ReturnsExecuteActivity execute = follow(line, ReturnsExecuteActivity.class);
        waitFor(() -> texts(execute).contains("已入库数量|2|"));

        // The edit menu item hands the return to SoHtmlActivity with orderId R001. The list's add
        // item starts a new order with action "neworder".
        shadowOf(detail).clickMenuItem(R.id.action_edit_cancel);
        Intent edit = next();
        assertEquals(SoHtmlActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("R001", edit.getStringExtra("orderId"));
        shadowOf(list).clickMenuItem(R.id.action_add);
        assertEquals("neworder", next().getStringExtra("action"));
    }

    /**
     * Follows R001 from its detail, then checks that the followed list opens it, deletes it and
     * navigates through the slide menu.
     */
    @Test
    public void followedReturnsOpenDeleteAndNavigate() {
        ReturnsListActivity list = openList();
        ReturnsDetailActivity detail = openFirst(list);
        detail.attendStar.performClick();
        // The list's attention menu item opens the followed returns. R001's row shows its code,
        // amount and customer in view order.
        shadowOf(list).clickMenuItem(R.id.returns_attention);
        ReturnsAttentionActivity followed = follow(list, ReturnsAttentionActivity.class);
        ListView rows = followed.findViewById(R.id.myattention_listview);
        assertTrue(texts(followed).contains("TH0001|500.00|华东贸易公司|"));

        // A row click starts the detail with the id under the "OrderId" extra, the same key the
        // refusal test sets when it builds a detail directly.
        shadowOf(rows).performItemClick(0);
        Intent open = next();
        assertEquals(ReturnsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("R001", open.getStringExtra("OrderId"));

        // The main looper is idled after entering edit mode and after marking the row, so that
        // pending work runs before the row views are looked up by position.
        followed.editButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // mark the row by its circle, then delete it by the icon at the row's end
        rows.getChildAt(0).findViewById(R.id.layout_list_item_four_imageview).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.ViewGroup row = (android.view.ViewGroup) rows.getChildAt(0);
        row.getChildAt(row.getChildCount() - 1).performClick();
        // Deleting the only followed return empties AttentionManager and adds one child to the
        // empty layout.
        assertTrue(AttentionManager.getInstance().getReturnIds().isEmpty());
        assertEquals(1, ((LinearLayout) followed.findViewById(R.id.myattention_nulllinearlayout)).getChildCount());

        // the slide menu's dispatch entry opens the dispatch list at its own index
        followed.menuButton.performClick();
        click(followed, followed.getString(R.string.menu_dispatch));
        // The dispatch list is started asynchronously, so the test waits before reading the
        // intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent dispatch = next();
        assertEquals(ShipmentsListActivity.class.getName(), dispatch.getComponent().getClassName());
        assertEquals(1, dispatch.getIntExtra("menuIndex", 0));
    }

    @Test
    public void refusalsLeaveTheScreensEmpty() {
        // The server refuses a detail request for a dispatch id, so the attachment row settles at
        // zero and no customer is shown.
        ReturnsDetailActivity detail = Robolectric.buildActivity(ReturnsDetailActivity.class, new Intent()
                .putExtra("OrderId", "D001").putExtra("OrderCode", "FH0001")).setup().get();
        // a dispatch id is no return: flag 1, "退货单不存在：D001"
        waitFor(() -> texts(detail).contains("附件行 ( 0 ) "));
        assertFalse(texts(detail).contains("华东贸易公司"));

        // The sales user lacks the returns right, so building the list shows the no_permission
        // toast and leaves ReturnIdMap empty. The list is built directly rather than through
        // openList, which would wait for groups that never arrive.
        logIn(server, "sales", "654321");
        ReturnsListActivity list = Robolectric.buildActivity(ReturnsListActivity.class, new Intent().putExtra("menuIndex", 2)).setup().get();
        assertEquals(list.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(ReturnIdMap.getInstance().getGroupNames().isEmpty());
    }
}
