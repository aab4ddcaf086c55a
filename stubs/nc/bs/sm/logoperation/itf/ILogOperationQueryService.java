/* Stand-in for the platform's query service of log operations. */
package nc.bs.sm.logoperation.itf;

import nc.bs.sm.logoperation.vo.LogOperationVO;
import nc.vo.pub.BusinessException;

public interface ILogOperationQueryService {
    LogOperationVO queryLogOperationByCode(String code, String pkGroup) throws BusinessException;

    LogOperationVO queryLogOperationByName(String name, String pkGroup) throws BusinessException;
}
