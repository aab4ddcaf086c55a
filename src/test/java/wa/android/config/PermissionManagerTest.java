/*
 * Checks how PermissionManager reads a comma-separated Y/N string, mapping each code to the flag
 * at its position. It also checks that permissions and dispatch access outlast the loss of the
 * singleton, while module access does not. restart() clears the private static instance by
 * reflection, so the next initPermissions call has to build the manager from what was stored.
 */
package wa.android.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wa.android.common.activity.BadgeActionBarActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private static void restart() throws Exception {
        Field instance = PermissionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // For a static field, the target object passed to set is null.
        instance.set(null, null);
    }

    @Test
    public void codesTakeTheValueAtTheirPosition() {
        BadgeActionBarActivity activity = Robolectric.buildActivity(BadgeActionBarActivity.class).setup().get();
        // AS009Q=Y, SA0322_01=N, ST020107_01=y; the code at positions 3 and 4 keeps position 4's value
        PermissionManager manager = PermissionManager.initPermissions(activity, "Y,N,y,N,Y");
        assertTrue(manager.hasPermission("AS009Q"));
        assertFalse(manager.hasPermission("SA0322_01"));
        assertTrue(manager.hasPermission("ST020107_01"));
        assertTrue(manager.hasPermission("SA03010201"));
        assertFalse(manager.hasPermission("SA03010104"));
        assertFalse(PermissionManager.initPermissions(activity, "Y").hasPermission("AS009Q"));
    }

    @Test
    public void permissionsAndDispatchAccessSurviveARestart() throws Exception {
        BadgeActionBarActivity activity = Robolectric.buildActivity(BadgeActionBarActivity.class).setup().get();
        PermissionManager manager = PermissionManager.initPermissions(activity, "Y,N");
        // Dispatch access takes the activity, module access does not; after the restart only
        // dispatch access comes back.
        manager.putDispatchAccess("dispatchorder", "Y", activity);
        manager.putDispatchAccess("returnorder", "N", activity);
        manager.putModuleAccess("editorder", "Y");

        restart();
        // A null flag string reads back the stored permissions instead of parsing new ones.
        PermissionManager restored = PermissionManager.initPermissions(activity, null);
        assertTrue(restored.hasPermission("AS009Q"));
        assertFalse(restored.hasPermission("SA0322_01"));
        assertTrue(restored.hasDispatchAccess("dispatchorder"));
        assertFalse(restored.hasDispatchAccess("returnorder"));
        // editorder was granted before the restart, so this shows module access is not carried
        // across it.
        assertFalse(restored.hasModuleAccess("editorder"));
    }
}
