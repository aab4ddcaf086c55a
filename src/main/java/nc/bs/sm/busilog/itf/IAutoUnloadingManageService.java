/*
 * Contract for storing an array of periodic-unloading configuration records; failures surface as
 * BusinessException.
 */
package nc.bs.sm.busilog.itf;

import nc.bs.sm.unloadinglog.vo.AutoUnloadingVO;
import nc.vo.pub.BusinessException;

/**
 * Saves the periodic-unloading configuration.
 */
public interface IAutoUnloadingManageService {

    void saveVO(AutoUnloadingVO[] vos) throws BusinessException;
}
