/*
 * Builds the main menu from two parallel lists: getMenuTitles returns the captions and
 * getActivityClass maps a tapped position to the activity to open. Both apply the same two
 * dispatch-access checks ("dispatchorder" and "returnorder") to drop the shipment and return
 * entries, so a position indexes the same entry in both. getMenuTitles must run first, because it
 * stores the Context that getActivityClass reads from the static appContext. Any change to one
 * list's order must be made in the other.
 */
package wa.android.common;

import android.content.Context;

import wa.android.config.PermissionManager;
import wa.android.common.activity.SettingActivity;
import wa.android.ordersandproducts.activity.MyAttentionActivity;
import wa.android.ordersandproducts.activity.OrdersListActivity;
import wa.android.ordersandproducts.activity.ProductSearchableActivity;
import wa.android.ordersandproducts.activity.ProductsHistoryActivity;
import wa.android.returns.activity.ReturnsListActivity;
import wa.android.shipments.activity.ShipmentsListActivity;
import wa.android.u8.orderandproduct.R;

/**
 * 菜单帮助类
 *
 */
public class MenuHelper {
    /**
     * Set only by getMenuTitles, and it stays null until that runs.
     */
    static Context appContext;

    @SuppressWarnings("unchecked")
    public static Class<?> getActivityClass(int position) {
        // If no case below matches the position, this default is returned unchanged.
        Class<?> cls = OrdersListActivity.class;
        // Uses appContext, which only getMenuTitles sets.
        boolean canDispatch = PermissionManager.initPermissions(appContext, null).hasDispatchAccess("dispatchorder");// 发运权限控制
        boolean canReturn = PermissionManager.initPermissions(appContext, null).hasDispatchAccess("returnorder");// 退货权限控制
        // 仅查询权限，结果未使用
        PermissionManager.initPermissions(appContext, null).hasPermission("SA03020301");
        PermissionManager.initPermissions(appContext, null).hasPermission("SA03020301");
        // Both stay null unless their permission is granted; only the non-null ones
        // are placed in the lists below.
        Class shipmentsClass = null, returnsClass = null;
        Class[] classes = null;
        if (canDispatch || canReturn) {
            if (canDispatch) {
                shipmentsClass = ShipmentsListActivity.class;
            }
            if (canReturn) {
                returnsClass = ReturnsListActivity.class;
            }
        }
        // Each of the three arrays keeps the order orders, [shipments], [returns], product search,
        // attention, history, settings, with entries left out when their access is missing. This
        // matches getMenuTitles.
        if (canDispatch || canReturn) {
            if (canDispatch && canReturn) {// 发运和退货都有权限
                classes = new Class[] { OrdersListActivity.class, shipmentsClass, returnsClass,
                        ProductSearchableActivity.class, MyAttentionActivity.class,
                        ProductsHistoryActivity.class, SettingActivity.class };
            } else {
                if (canDispatch) {// 发运有权限
                    classes = new Class[] { OrdersListActivity.class, shipmentsClass,
                            ProductSearchableActivity.class, MyAttentionActivity.class,
                            ProductsHistoryActivity.class, SettingActivity.class };
                } else {// 退货有权限
                    classes = new Class[] { OrdersListActivity.class, returnsClass,
                            ProductSearchableActivity.class, MyAttentionActivity.class,
                            ProductsHistoryActivity.class, SettingActivity.class };
                }
            }
        } else {
            classes = new Class[] { OrdersListActivity.class,// 订单列表
                    ProductSearchableActivity.class,// 类别浏览
                    MyAttentionActivity.class,// 我的关注
                    ProductsHistoryActivity.class,// 最近经手
                    SettingActivity.class };// 设置
        }

        // The position indexes the chosen array directly. For example, with dispatch access but no
        // return access, position 1 gives ShipmentsListActivity and position 2 gives
        // ProductSearchableActivity, the same entries as titles 1 and 2.
        switch (position) {
        case 0:
            cls = classes[0];
            break;
        case 1:
            cls = classes[1];
            break;
        case 2:
            cls = classes[2];
            break;
        case 3:
            cls = classes[3];
            break;
        case 4:
            cls = classes[4];
            break;
        case 5:
            cls = classes[5];
            break;
        case 6:
            cls = classes[6];
            break;
        }
        return cls;
    }

    /**
     * Also stores context for later calls to getActivityClass.
     */
    public static String[] getMenuTitles(Context context) {
        appContext = context;
        String myattention = appContext.getResources().getString(R.string.menu_myattention);
        String orderlist = appContext.getResources().getString(R.string.menu_orderlist);
        String productsearch = appContext.getResources().getString(R.string.menu_productsearch);
        String producthistory = appContext.getResources().getString(R.string.menu_producthistory);
        String dispatch = appContext.getResources().getString(R.string.menu_dispatch);
        String returns = appContext.getResources().getString(R.string.menu_return);
        String setting = appContext.getResources().getString(R.string.menu_setting);

        // This is the full seven-entry order, kept when both permissions are granted. Any
        // reordering must be mirrored in getActivityClass.
        String[] title = new String[] { orderlist, dispatch, returns,
                productsearch, myattention, producthistory, setting };
        // The full list is kept only when both checks pass. With neither, the five base entries
        // remain. With only one, that entry keeps index 1.
        if (PermissionManager.initPermissions(context, null).hasDispatchAccess("dispatchorder")
                || PermissionManager.initPermissions(context, null).hasDispatchAccess("returnorder")) {
            if (!PermissionManager.initPermissions(context, null).hasDispatchAccess("dispatchorder")) {
                title = new String[] { orderlist, returns, productsearch, myattention,
                        producthistory, setting };
            } else if (!PermissionManager.initPermissions(context, null).hasDispatchAccess(
                    "returnorder")) {
                title = new String[] { orderlist, dispatch,
                        productsearch, myattention, producthistory, setting };
            }
        } else {
            title = new String[] { orderlist, productsearch, myattention, producthistory,
                    setting };
        }

        return title;
    }
}
