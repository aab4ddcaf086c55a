/*
 * Robolectric tests of how list answers from the server fill OrderListCache, DispatchListCache and
 * ReturnIdMap, and how follow flags in the attention tables come back as selected list items. The
 * helpers answer and group build an XML answer and deserialize it with the app's XStream.
 * markFollowed writes a follow flag and selected reads the flags back, and AttentionManagerTest
 * reuses answer, group and markFollowed. setUp logs in "u1" and clears every cache and the
 * attention lists.
 */
package wa.android.ordersandproducts.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.order.OrderInfoVO;
import nc.vo.wa.component.order.OrderListVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.struct.WAGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.ordersandproducts.attention.OrderAttentionTable;
import wa.android.returns.attention.ReturnAttentionTable;
import wa.android.returns.index.ReturnIdMap;
import wa.android.shipments.attention.ShipmentDbHelper;
import wa.android.shipments.index.DispatchListCache;

@RunWith(RobolectricTestRunner.class)
public class OrderListCacheTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The server's answer to one list action, as it comes over the wire. */
    public static WAComponentInstancesVO answer(String component, String action, int flag, String groups) {
        // Starts from the app's own XStream setup and adds aliases for the short tag names below,
        // so the XML maps onto the real value classes.
        XStream x = BaseActivity.createXStream();
        x.alias("answer", WAComponentInstancesVO.class);
        x.alias("instance", WAComponentInstanceVO.class);
        x.alias("action", Action.class);
        x.alias("res", ServiceCodeRes.class);
        x.alias("orders", OrderListVO.class);
        x.alias("group", WAGroup.class);
        x.alias("order", OrderInfoVO.class);
        // groups is spliced in as raw XML inside orders/orderlist; the tests load data with flag
        // 0, and with flag 1 the desc "no rights" is what the refused-list test expects in a
        // dialog.
        return (WAComponentInstancesVO) x.fromXML("<answer><waci><instance><componentid>" + component
                + "</componentid><actions><actions><action><actiontype>" + action + "</actiontype><resresulttags><flag>"
                + flag + "</flag><desc>no rights</desc><servcieCodesRes><scres><res><resdata><list><orders><orderlist>"
                + groups + "</orderlist></orders></list></resdata></res></scres></servcieCodesRes></resresulttags>"
                + "</action></actions></actions></instance></waci></answer>");
    }

    /**
     * Each order gets ordercode "C"+id, amount 9, customer "k" and the group name as its date, so
     * for group("d2", "4") the item reads label C4, value 9, subtitle k, detail d2, extra 4.
     */
    public static String group(String name, String... ids) {
        StringBuilder xml = new StringBuilder("<group><name>" + name + "</name><orderlist>");
        for (String id : ids)
            xml.append("<order><orderid>").append(id).append("</orderid><ordercode>C").append(id)
                    .append("</ordercode><amount>9</amount><customer>k</customer><date>").append(name).append("</date></order>");
        return xml.append("</orderlist></group>").toString();
    }

    /** Follows an order as the detail screen does: its table row gets focus "true". */
    public static void markFollowed(OrderAttentionTable table, OrderListCache cache, String id) {
        // The index map gives the table row for the id; the id must already be loaded, since a
        // missing key unboxes null and throws.
        int row = cache.getOrderIndexMap().get(id);
        table.open();
        Cursor c = table.findById(row);
        // Columns 1 to 5 are written back unchanged and only the focus field is set to "true"; the
        // dispatch and return tables and caches are marked the same way.
        table.updateOrder(row, c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), "true");
        c.close();
        table.close();
    }

    /**
     * Gathers the extra, which holds the order id, of each selected item across all groups in
     * group order.
     */
    static List<String> selected(OrderListCache cache) {
        List<String> ids = new ArrayList<>();
        for (List<OPListItemViewData> group : cache.getOrderGroups())
            for (OPListItemViewData item : group)
                if (item.isSelected())
                    ids.add(item.getExtra());
        return ids;
    }

    @Before
    public void setUp() {
        ctx.getSharedPreferences("COMMON", 0).edit().putString("USER_ID", "u1").putString("GROUP_ID", "g1").commit();
        OrderListCache.setContext(ctx);
        OrderListCache.getInstance().clear();
        DispatchListCache.getInstance().clear();
        ReturnIdMap.getInstance().clear();
        AttentionManager.getInstance().clearAll();
    }

    @Test
    public void pagesMergeIntoGroupsAndTheCountIsTheLastPage() {
        // The second page repeats group d2, so its order 4 joins the existing d2 group after order
        // 3 rather than forming a new group.
        OrderListCache.loadOrders(answer("WA00016", "getOrderList", 0, group("d1", "1", "2") + group("d2", "3")), null);
        OrderListCache.loadOrders(answer("WA00016", "getOrderList", 0, group("d2", "4") + group("d3", "5")), null);
        OrderListCache cache = OrderListCache.getInstance();
        assertEquals(List.of("d1", "d2", "d3"), cache.getGroupNames());
        assertEquals(3, cache.getOrderGroups().size());
        OPListItemViewData fourth = cache.getOrderGroups().get(1).get(1);
        assertEquals("C4|9|k|d2|4", fourth.getLabel() + "|" + fourth.getValue() + "|" + fourth.getSubtitle() + "|"
                + fourth.getDetail() + "|" + fourth.getExtra());
        // The expected count is 2, the size of the last page (two groups of one order each), not
        // the five orders held.
        assertEquals(2, cache.getOrderCount());
        // Order "5", the fifth loaded across both pages, maps to 5.
        assertEquals(Integer.valueOf(5), cache.getOrderIndexMap().get("5"));
    }

    @Test
    public void followFlagComesBackFromTheTableOnANewStart() {
        WAComponentInstancesVO page = answer("WA00016", "getOrderList", 0, group("d1", "1", "2", "3"));
        OrderListCache.loadOrders(page, null);
        markFollowed(new OrderAttentionTable(ctx), OrderListCache.getInstance(), "2");
        AttentionManager.getInstance().addOrder("2", ctx);
        AttentionManager.saveOrderAttention(ctx);

        // a new start whose saved index map was never written (process killed)
        OrderListCache.getInstance().clear();
        AttentionManager.getInstance().clearAll();
        AttentionManager.restoreOrderAttention(ctx);
        // Order 2 comes back selected through its table row's focus flag, and the three-entry
        // index map is rebuilt from the page.
        OrderListCache.loadOrders(page, null);
        assertEquals(List.of("2"), AttentionManager.getInstance().getOrderIds());
        assertEquals(List.of("2"), selected(OrderListCache.getInstance()));
        assertEquals(3, OrderListCache.getInstance().getOrderIndexMap().size());
    }

    @Test
    public void dispatchAndReturnCachesReadTheirOwnComponentAndKeepTheirOwnFlags() {
        WAComponentInstancesVO dispatches = answer("WASADISPATCHVIEW", "getDispatchList", 0, group("d1", "1", "2"));
        WAComponentInstancesVO returns = answer("WASADISPATCHRETURNVIEW", "getDispatchReturnList", 0, group("r1", "1", "2"));
        // Feeding a dispatch answer to OrderListCache adds no groups, since it does not read the
        // WASADISPATCHVIEW component.
        OrderListCache.loadOrders(dispatches, null);
        DispatchListCache.saveResponse(dispatches);
        ReturnIdMap.saveResponse(returns);
        assertEquals(0, OrderListCache.getInstance().getOrderGroups().size());
        assertEquals(List.of("d1"), DispatchListCache.getInstance().getGroupNames());
        assertEquals(List.of("r1"), ReturnIdMap.getInstance().getGroupNames());
        // Both caches hold ids 1 and 2, so following 1 as a dispatch and 2 as a return checks that
        // each flag stays in its own table.
        markFollowed(new ShipmentDbHelper(ctx), DispatchListCache.getInstance(), "1");
        markFollowed(new ReturnAttentionTable(ctx), ReturnIdMap.getInstance(), "2");

        DispatchListCache.getInstance().clear();
        ReturnIdMap.getInstance().clear();
        // After clearing, the reload's selections can only come from the tables.
        DispatchListCache.saveResponse(dispatches);
        ReturnIdMap.saveResponse(returns);
        assertEquals(List.of("1"), selected(DispatchListCache.getInstance()));
        assertEquals(List.of("2"), selected(ReturnIdMap.getInstance()));
    }

    @Test
    public void aRefusedListShowsTheServersWordsAndKeepsTheCache() {
        // A live activity is passed so the refusal has somewhere to show its dialog.
        BaseActivity act = Robolectric.buildActivity(BaseActivity.class).setup().get();
        OrderListCache.loadOrders(answer("WA00016", "getOrderList", 0, group("d1", "1")), act);
        // Flag 1 marks this page as refused; its desc must become the dialog message while the
        // cached d1 group survives.
        OrderListCache.loadOrders(answer("WA00016", "getOrderList", 1, ""), act);
        // Runs pending main-thread work so the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("no rights", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(List.of("d1"), OrderListCache.getInstance().getGroupNames());
    }
}
