/*
 * Keeps one shared permission object with three lookups: function codes parsed by position from a
 * comma-separated string, module flags held only in memory, and dispatch flags also saved to
 * preferences. With a new string, initPermissions replaces the object and saves the string under
 * SAVED_PERMISSION_STR. With null, it rebuilds a missing object from the saved string and the
 * saved dispatch values. clearPermissions blanks those saved values and drops the shared object.
 */
package wa.android.config;

import android.content.Context;

import java.util.HashMap;

import wa.android.common.activity.BadgeActionBarActivity;

public class PermissionManager {
    private static PermissionManager instance = null;
    private boolean loaded = false;
    private HashMap<String, String> permissionMap = null;// 扣掉产品移动端分级后的权限Map(下发单列权限)

    private HashMap<String, String> moduleAccessMap = null;// 底部模块
    private HashMap<String, String> dispatchAccessMap = null;

    /**
     * Without a comma, as with an empty saved string or a single value, permissionMap stays empty
     * and hasPermission denies every code. permissionStr must not be null, or contains throws
     * NullPointerException.
     */
    private PermissionManager(String permissionStr) {
        String[] codes = getPermissionCodes();
        permissionMap = new HashMap<String, String>(codes.length);
        if (permissionStr.contains(",")) {
            // 逗号分隔的权限值按权限编码顺序对应，缺少的记为 N
            String[] values = permissionStr.split(",");
            int i = 0;
            for (String code : codes) {
                // Values past codes.length are ignored and missing trailing values become "N". A
                // duplicated code keeps the value at its last position. For example, "SA03010201"
                // sits at index 3 and 4, so it ends up with values[4].
                permissionMap.put(code, i < values.length ? values[i] : "N");
                i++;
            }
        }
    }

    /**
     * A new string replaces the shared object, dropping the module and dispatch maps of the
     * previous one; only the restore branch reloads dispatch values. With null and an existing
     * object, that object is returned as it is. The context is cast to BadgeActionBarActivity, so
     * any other Context throws ClassCastException.
     */
    public static PermissionManager initPermissions(Context context, String permissionStr) {
        String[] dispatchKeys = null;

        if (permissionStr != null) {
            instance = new PermissionManager(permissionStr);
            ((BadgeActionBarActivity) context).writePreference("SAVED_PERMISSION_STR", permissionStr);
        } else if (instance == null) {
            String savedPermissionStr = ((BadgeActionBarActivity) context).readPreference("SAVED_PERMISSION_STR");
            instance = new PermissionManager(savedPermissionStr);

            dispatchKeys = getDispatchKeys();
            if (instance.dispatchAccessMap == null) {
                String[] keys = getDispatchKeys();
                instance.dispatchAccessMap = new HashMap<String, String>(keys.length);
            }
            String value = null;

            // Reading each dispatch key back lets values saved by putDispatchAccess survive a
            // restart. Whatever readPreference returns is stored, and hasDispatchAccess denies
            // anything but Y or y.
            for (int i = 0; i < dispatchKeys.length; ++i) {
                String key = dispatchKeys[i];
                value = ((BadgeActionBarActivity) context).readPreference(key);
                instance.dispatchAccessMap.put(key, value);
            }
        }

        return instance;
    }

    /**
     * Order is the contract with the permission string: the i-th value belongs to the i-th of
     * these 25 entries, so inserting or removing one shifts every later value. SA03020301 sits at
     * positions 15 and 20, so it takes the value at 20. Each call builds a new array.
     */
    public static String[] getPermissionCodes() {
        // sa,st,mk
        final String[] codes = new String[]{
                // SFA移动端
                "AS009Q",            // 移动考勤打卡
                "SA0322_01",            // 拜访管理-设置-电子围栏
                "ST020107_01",        // 拜访门店
                "SA03010201",            // 客户信息-基本信息-新增
                "SA03010201",            // 客户信息-基本信息-编辑
                "SA03010104",            // 客户信息-基本信息-查询
                "MK0201_04",            // 客户信息-拜访
                "SA030105_01",        // 客户信息-基本信息-新增定位|客户编码
                "CB0401_17",    // 客户信息跟进

                // SCRM移动端
                "SA03010101",      // 线索信息-新增
                "SA03010101",      // 线索信息-编辑
                "SA03010116",      // 我的线索-客户汇总表-跟进
                "SA03020101",            // 商机管理-新增
                "SA03020101",            // 商机管理-编辑
                "SA03020107",            // 商机管理-跟进
                "SA03020301",
                "SA03020104",     // 我的商机-签约情况表
                "SA03020201",            // 客户信息-基本信息-新增
                "SA03020201",            // 客户信息-基本信息-编辑
                "SA03020207",            // 客户信息-跟进
                "SA03020301",
                "SA03020204",     // 客户信息-查阅-客户签约情况表
                "SA03010114",     // 泛销售——泛销售业务员详细信息
                "SA03020109",     // 商机管理-详情-移动考勤
                "SA03020209"      // 客户信息-详情-移动考勤
        };
        return codes;
    }

    public static String[] getModuleKeys() {
        final String[] keys = new String[]{
                "gps", "record", "camera", "video", "bluetooth", "telephone", "shortmessage", "email", "showclue", "showorder", "showproduct", "editclue", "editorder", "editproduct"
        };
        return keys;
    }

    public static String[] getDispatchKeys() {
        final String[] keys = new String[]{
                "dispatchorder", "returnorder", "changepassword", "samodifyauth"
        };
        return keys;
    }

    /**
     * Saved values are overwritten with empty strings, not removed. Only the shared reference is
     * cleared; this object's maps are untouched, so code still holding it keeps its old answers.
     */
    public void clearPermissions(Context context) {
        ((BadgeActionBarActivity) context).writePreference("SAVED_PERMISSION_STR", "");

        String[] keys = getDispatchKeys();
        for (int i = 0; i < keys.length; ++i) {
            String key = keys[i];
            ((BadgeActionBarActivity) context).writePreference(key, "");
        }
        instance = null;
    }

    /**
     * The map is created even when key or value is null, and a repeated key overwrites its earlier
     * value; nothing is saved to preferences.
     */
    public void putModuleAccess(String key, String value) {
        if (moduleAccessMap == null) {
            String[] keys = getModuleKeys();
            moduleAccessMap = new HashMap<String, String>(keys.length);
        }
        if (key == null || value == null) {
            return;
        }
        this.moduleAccessMap.put(key, value);
    }

    public void putDispatchAccess(String key, String value, BadgeActionBarActivity activity) {
        if (dispatchAccessMap == null) {
            String[] keys = getDispatchKeys();
            dispatchAccessMap = new HashMap<String, String>(keys.length);
        }
        if (key == null || value == null) {
            return;
        }
        dispatchAccessMap.put(key, value);
        activity.writePreference(key, value);

    }

    /**
     * Denies a missing code or N in any case; any other value, such as Y, 1 or an empty string,
     * grants. The two access checks below take the opposite default and grant only on Y.
     */
    public boolean hasPermission(String key) {
        String value = permissionMap.get(key);
        if (value == null || value.equalsIgnoreCase("N")) { // 为null，说明按钮未确认，为N说明无权限
            return false;
        }
        return true;
    }

    public boolean hasModuleAccess(String key) {
        String value = null;
        if (moduleAccessMap != null)
            value = moduleAccessMap.get(key);
        if (value != null && value.equalsIgnoreCase("Y"))
            return true;
        else
            return false;
    }

    public boolean hasDispatchAccess(String key) {
        String value = null;
        if (dispatchAccessMap != null) {
            value = dispatchAccessMap.get(key);
        }
        if (value == null || !value.equalsIgnoreCase("Y")) {// null、N
            return false;
        }
        return true;
    }
}
