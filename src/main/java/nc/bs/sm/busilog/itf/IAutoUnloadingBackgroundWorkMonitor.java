package nc.bs.sm.busilog.itf;

import nc.vo.pub.BusinessException;

/**
 * Starts background unloading tasks.
 */
public interface IAutoUnloadingBackgroundWorkMonitor {

    /** Starts a task for the object type and returns its id. */
    String addTaskByObjType(int objType) throws BusinessException;
}
