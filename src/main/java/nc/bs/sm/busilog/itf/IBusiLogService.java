/*
 * Contract that takes a whole list of business-log records in one insert call.
 */
package nc.bs.sm.busilog.itf;

import java.util.List;

import nc.vo.pub.BusinessException;
import nc.vo.sm.busilog.BusiLogVO;

/**
 * Writes business logs.
 */
public interface IBusiLogService {

    void insertBusiLog(List<BusiLogVO> vos) throws BusinessException;
}
