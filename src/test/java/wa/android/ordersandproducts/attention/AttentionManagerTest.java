/*
 * Robolectric tests of AttentionManager's followed lists. Orders and products are followed, then
 * saved and restored per login, and the order list is capped at 50 by dropping the oldest. setUp
 * logs in "u1", points OrderListCache at the application context and empties that cache and the
 * manager's lists, so each test starts empty.
 */
package wa.android.ordersandproducts.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static wa.android.ordersandproducts.index.OrderListCacheTest.answer;
import static wa.android.ordersandproducts.index.OrderListCacheTest.group;
import static wa.android.ordersandproducts.index.OrderListCacheTest.markFollowed;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wa.android.ordersandproducts.attention.AttentionManager.AttentionType;
import wa.android.ordersandproducts.index.OrderListCache;

@RunWith(RobolectricTestRunner.class)
public class AttentionManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AttentionManager manager = AttentionManager.getInstance();

    /**
     * Writes the user and group ids into the "COMMON" preferences; commit() is synchronous, so the
     * next restore already sees this login.
     */
    private void login(String user) {
        ctx.getSharedPreferences("COMMON", 0).edit().putString("USER_ID", user).putString("GROUP_ID", "g1").commit();
    }

    @Before
    public void setUp() {
        login("u1");
        OrderListCache.setContext(ctx);
        OrderListCache.getInstance().clear();
        manager.clearAll();
    }

    @Test
    public void followUnfollowAndRestoreKeepTheOrderPerListAndLogin() {
        manager.addOrder("a", ctx);
        manager.addOrder("b", ctx);
        manager.addOrder("c", ctx);
        // Following "a" again leaves it where it was: the asserted c, a means the list is newest
        // first and the repeat add changed nothing.
        manager.addOrder("a", ctx);
        manager.removeOrderAt(manager.indexOf("b", AttentionType.ORDER));
        // The later assertion shows that removing at the index of a never-followed id leaves the
        // list unchanged.
        manager.removeOrderAt(manager.indexOf("x", AttentionType.ORDER));
        manager.addProduct("p", ctx);
        AttentionManager.saveOrderAttention(ctx);
        AttentionManager.saveProductAttention(ctx);

        manager.clearAll();
        AttentionManager.restoreOrderAttention(ctx);
        AttentionManager.restoreProductAttention(ctx);
        AttentionManager.restoreDispatchAttention(ctx);
        assertEquals(List.of("c", "a"), manager.getOrderIds());
        assertEquals(List.of("p"), manager.getProductIds());
        assertTrue(manager.getDispatchIds().isEmpty());

        manager.clearAll();
        // A different user restores nothing, so saved follows are kept per login.
        login("u2");
        AttentionManager.restoreOrderAttention(ctx);
        assertTrue(manager.getOrderIds().isEmpty());
    }

    @Test
    public void theFiftyFirstFollowDropsTheOldestAndUnmarksIt() {
        String[] ids = new String[51];
        for (int i = 0; i < ids.length; i++)
            ids[i] = String.valueOf(i);
        OrderListCache.loadOrders(answer("WA00016", "getOrderList", 0, group("d", ids)), null);
        OrderListCache cache = OrderListCache.getInstance();
        // Order "0" is marked followed in both places that hold the flag, its table row and its
        // list item.
        markFollowed(new OrderAttentionTable(ctx), cache, "0");
        cache.getOrderGroups().get(0).get(0).setSelected(true);
        for (String id : ids)
            manager.addOrder(id, ctx);

        assertEquals(50, manager.getOrderIds().size());
        assertEquals("50", manager.getOrderIds().get(0));
        assertFalse(manager.getOrderIds().contains("0"));
        // Dropping the oldest also clears its item's selection and writes "false" into its table
        // row's focus column, index 6.
        assertFalse(cache.getOrderGroups().get(0).get(0).isSelected());
        OrderAttentionTable table = new OrderAttentionTable(ctx);
        table.open();
        Cursor row = table.findById(cache.getOrderIndexMap().get("0"));
        assertEquals("false", row.getString(6));
        row.close();
        table.close();
        manager.clearAll();
        // No explicit save precedes this restore, yet it brings back the 50 ids.
        AttentionManager.restoreOrderAttention(ctx);
        assertEquals(50, manager.getOrderIds().size());
    }
}
