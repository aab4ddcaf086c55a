/*
 * Base application module whose hooks do nothing and whose lookups return fixed defaults:
 * findInstance gives null and isAvailable gives false. It stores a display name, title and
 * activity class, and only the activity class and title can be read back.
 */
package wa.android.common;

import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.config.PermissionManager;
import wa.android.common.activity.MainBoardActivity;
import wa.android.common.service.WAResidentService;

public class AppModule {
    protected String title;
    protected Class activityClass;
    protected String name;

    public AppModule(String name, Class activityClass) {
        this.activityClass = activityClass;
        this.name = name;
    }

    public Class<?> getActivityClass() {
        return this.activityClass;
    }

    /**
     * Always returns null here, whatever name and action are passed.
     */
    public WAComponentInstanceVO findInstance(String name, String action) {
        return null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void onResidentEvent(String conditionId, WAResidentService.ResidentCallback callback) {
    }

    public void onInstancesLoaded(WAComponentInstancesVO instances) {
    }

    public void onBoardLoaded(MainBoardActivity.BoardCallback callback, WAComponentInstancesVO instancesVO) {
    }


    /**
     * Always false here, so a module of this exact type counts as unavailable for any permission
     * set.
     */
    public boolean isAvailable(PermissionManager permissions) {
        return false;
    }

    public String getTitle() {
        return this.title;
    }

}
