/*
 * Checks that the unloading facade hands each save, query and task call to the services host()
 * registers. All of those services are one shared AutoUnloadingServiceImpl, so the three settings
 * saved first are what every query counts.
 */
package nc.bs.sm.busilog.itf;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import nc.bs.framework.common.NCLocator;
import nc.bs.sm.unloadinglog.impl.AutoUnloadingServiceImpl;
import nc.bs.sm.unloadinglog.vo.AutoUnloadingVO;
import nc.example.BusiLogExample;

import org.junit.Test;

public class AutoUnloadingServiceFacadeTest {
    @Test
    public void handsEachCallToItsService() throws Exception {
        BusiLogExample.host();
        AutoUnloadingServiceFacade facade = AutoUnloadingServiceFacade.getInstance();
        facade.intelligentSave(new AutoUnloadingVO[] {new AutoUnloadingVO("G1", 1, 1),
                new AutoUnloadingVO("G2", 2, 0), new AutoUnloadingVO("G2", 1, 0)});

        assertEquals(2, facade.qryVOByObjType(1).length);
        assertEquals(2, facade.qryVOByPk_Group("G2").length);
        assertEquals("G2", facade.qryVOByEnableState(0, 2)[0].getPk_group());
        assertEquals(1, facade.qryVOByPk_GroupAndObjType("G2", 2, true).length);
        String task = facade.addTaskByObjType(1);
        AutoUnloadingServiceImpl monitor =
                (AutoUnloadingServiceImpl) NCLocator.getInstance().lookup(IAutoUnloadingBackgroundWorkMonitor.class);
        // The task id is a position in the monitor's task list, and the entry there must be the
        // object type 1 passed in. The cast holds because host() registered the same object for
        // this interface.
        assertEquals(Arrays.asList(1), monitor.tasks.subList(Integer.parseInt(task), Integer.parseInt(task) + 1));
    }
}
