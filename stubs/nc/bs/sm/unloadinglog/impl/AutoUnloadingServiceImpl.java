/*
 * Stand-in for the platform's log-unloading services: keeps the saved settings (one per group and
 * object type) and records the background tasks it is asked to start.
 */
package nc.bs.sm.unloadinglog.impl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import nc.bs.sm.busilog.itf.IAutoUnloadingBackgroundWorkMonitor;
import nc.bs.sm.busilog.itf.IAutoUnloadingManageService;
import nc.bs.sm.busilog.itf.IAutoUnloadingQryService;
import nc.bs.sm.unloadinglog.vo.AutoUnloadingVO;

public class AutoUnloadingServiceImpl implements IAutoUnloadingQryService,
        IAutoUnloadingManageService, IAutoUnloadingBackgroundWorkMonitor {
    private final Map<String, AutoUnloadingVO> settings = new ConcurrentHashMap<>();
    /** Object type of each started task; a task's id is its index. */
    public final List<Integer> tasks = new CopyOnWriteArrayList<>();

    public void saveVO(AutoUnloadingVO[] vos) {
        for (AutoUnloadingVO vo : vos) {
            settings.put(vo.getPk_group() + "/" + vo.getObjtype(), vo);
        }
    }

    public synchronized String addTaskByObjType(int objType) {
        tasks.add(objType);
        return String.valueOf(tasks.size() - 1);
    }

    public AutoUnloadingVO[] qryVOByEnableStateAndObjType(int enableState, int objType) {
        return query(vo -> vo.getEnablestate() == enableState && vo.getObjtype() == objType);
    }

    public AutoUnloadingVO[] qryVOByObjType(int objType) {
        return query(vo -> vo.getObjtype() == objType);
    }

    public AutoUnloadingVO[] qryVOByPk_Group(String pk_group) {
        return query(vo -> pk_group.equals(vo.getPk_group()));
    }

    /** isAllRoleLog has no bearing on these settings. */
    public AutoUnloadingVO[] qryVOByPk_GroupAndObjType(String pk_group, int objType, boolean isAllRoleLog) {
        return query(vo -> pk_group.equals(vo.getPk_group()) && vo.getObjtype() == objType);
    }

    private AutoUnloadingVO[] query(Predicate<AutoUnloadingVO> match) {
        return settings.values().stream().filter(match).toArray(AutoUnloadingVO[]::new);
    }
}
