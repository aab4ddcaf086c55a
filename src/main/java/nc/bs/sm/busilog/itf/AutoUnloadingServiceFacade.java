/*
 * Gives one shared entry point for periodic log-unloading work and forwards each call unchanged to
 * one of three services found through NCLocator. Queries go to the query service, saving goes to
 * the manage service, and starting a background task goes to the monitor. Each service is looked
 * up on first use and kept in a field of the single instance, so later calls reuse that reference.
 */
package nc.bs.sm.busilog.itf;

import nc.bs.framework.common.NCLocator;
import nc.bs.sm.unloadinglog.vo.AutoUnloadingVO;
import nc.vo.pub.BusinessException;

public class AutoUnloadingServiceFacade {
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static AutoUnloadingServiceFacade instance = null;

    /**
     * Starts as null and is filled by getQryService. The field has package access, so other code
     * in this package can also set it.
     */
    IAutoUnloadingQryService qryService = null;

    IAutoUnloadingManageService manageService = null;

    IAutoUnloadingBackgroundWorkMonitor monitor = null;

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private AutoUnloadingServiceFacade() {
    }

    public static AutoUnloadingServiceFacade getInstance() {
        if (AutoUnloadingServiceFacade.instance == null) {
            AutoUnloadingServiceFacade.instance = new AutoUnloadingServiceFacade();
        }
        return AutoUnloadingServiceFacade.instance;
    }

    private IAutoUnloadingManageService getManageService() {
        // The lookup runs once per facade. If it returned null, the field would stay null and the
        // next call would look up again.
        if (this.manageService == null) {
            this.manageService = NCLocator.getInstance().lookup(IAutoUnloadingManageService.class);
        }
        return this.manageService;
    }

    private IAutoUnloadingBackgroundWorkMonitor getMonitor() {
        if (this.monitor == null) {
            this.monitor =
                    NCLocator.getInstance().lookup(IAutoUnloadingBackgroundWorkMonitor.class);
        }
        return this.monitor;
    }

    private IAutoUnloadingQryService getQryService() {
        if (this.qryService == null) {
            this.qryService = NCLocator.getInstance().lookup(IAutoUnloadingQryService.class);
        }
        return this.qryService;
    }

    /**
     * 根据卸载对象类型启动后台卸载任务
     */
    public String addTaskByObjType(final int objType) throws BusinessException {
        // The monitor's String result is passed back as is; the facade gives it no meaning of its
        // own.
        return this.getMonitor().addTaskByObjType(objType);
    }

    /**
     * 保存定期卸载配置信息
     * 
     * @throws BusinessException
     */
    public void intelligentSave(final AutoUnloadingVO[] vos) throws BusinessException {
        this.getManageService().saveVO(vos);
    }

    /**
     * 根据启用状态，卸载对象类型查询定期卸载配置信息
     * 
     * @throws BusinessException
     */
    public AutoUnloadingVO[] qryVOByEnableState(final int enableState, final int objType)
            throws BusinessException {
        return this.getQryService().qryVOByEnableStateAndObjType(enableState, objType);
    }

    /**
     * 根据卸载对象类型查询定期卸载配置信息
     * 
     * @throws BusinessException
     */
    public AutoUnloadingVO[] qryVOByObjType(final int objType) throws BusinessException {
        return this.getQryService().qryVOByObjType(objType);
    }

    /**
     * 根据集团查询定期卸载配置信息
     * 
     * @throws BusinessException
     */
    public AutoUnloadingVO[] qryVOByPk_Group(final String pk_group) throws BusinessException {
        return this.getQryService().qryVOByPk_Group(pk_group);
    }

    /**
     * 根据集团与卸载对象类型查询定期卸载配置信息
     * 
     * @return 定期卸载配置信息
     * @throws BusinessException
     */
    public AutoUnloadingVO[] qryVOByPk_GroupAndObjType(final String pk_group, final int objType,
            final boolean isAllRoleLog) throws BusinessException {
        // isAllRoleLog is passed straight through; the facade adds no filtering.
        return this.getQryService().qryVOByPk_GroupAndObjType(pk_group, objType, isAllRoleLog);
    }
}
