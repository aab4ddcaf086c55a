/* Stand-in for the platform's log-operation service: the operations the host adds, found by group and code or name. */
package nc.bs.sm.logoperation.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import nc.bs.sm.logoperation.itf.ILogOperationQueryService;
import nc.bs.sm.logoperation.vo.LogOperationVO;

public class LogOperationQueryServiceImpl implements ILogOperationQueryService {
    private final List<LogOperationVO> operations = new CopyOnWriteArrayList<>();

    public void add(LogOperationVO vo) {
        operations.add(vo);
    }

    public LogOperationVO queryLogOperationByCode(String code, String pkGroup) {
        return find(pkGroup, vo -> code.equals(vo.getCode()));
    }

    public LogOperationVO queryLogOperationByName(String name, String pkGroup) {
        return find(pkGroup, vo -> name.equals(vo.getName()));
    }

    private LogOperationVO find(String pkGroup, Predicate<LogOperationVO> match) {
        for (LogOperationVO vo : operations) {
            if (pkGroup.equals(vo.getPk_group()) && match.test(vo)) {
                return vo;
            }
        }
        return null;
    }
}
