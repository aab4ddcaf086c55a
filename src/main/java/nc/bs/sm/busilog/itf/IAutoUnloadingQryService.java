/*
 * Four lookups of periodic-unloading records, filtering by enable state and object type, by object
 * type alone, by group key, or by group key with object type and the isAllRoleLog switch; each
 * returns an array.
 */
package nc.bs.sm.busilog.itf;

import nc.bs.sm.unloadinglog.vo.AutoUnloadingVO;
import nc.vo.pub.BusinessException;

/**
 * Queries the periodic-unloading configuration.
 */
public interface IAutoUnloadingQryService {

    AutoUnloadingVO[] qryVOByEnableStateAndObjType(int enableState, int objType)
            throws BusinessException;

    AutoUnloadingVO[] qryVOByObjType(int objType) throws BusinessException;

    AutoUnloadingVO[] qryVOByPk_Group(String pk_group) throws BusinessException;

    AutoUnloadingVO[] qryVOByPk_GroupAndObjType(String pk_group, int objType, boolean isAllRoleLog)
            throws BusinessException;
}
