/*
 * Stand-in for the platform's business-log utility: contexts queued during a remote call (a
 * post-process under the key "BUSINESSLOG") are written to sm_busilog when the call ends well and
 * dropped when it fails.
 */
package nc.bs.busilog.util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import nc.bs.busilog.vo.BusinessLogContext;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.component.RemoteProcessComponent;
import nc.bs.framework.component.RemoteProcessComponetFactory;
import nc.bs.sm.busilog.impl.BusiLogServiceImpl;

public class BusinessLogServiceUtil {
    public static void insertBatchBusiLogAfterTransaction(List<BusinessLogContext> contexts) {
        RemoteProcessComponetFactory factory =
                (RemoteProcessComponetFactory) NCLocator.getInstance().lookup("RemoteProcessComponetFactory");
        AfterTransaction queue = (AfterTransaction) factory.getThreadScopePostProcess("BUSINESSLOG");
        if (queue == null) {
            queue = new AfterTransaction();
            factory.addThreadScopePostProcess("BUSINESSLOG", queue);
        }
        queue.contexts.addAll(contexts);
    }

    private static class AfterTransaction implements RemoteProcessComponent {
        final List<BusinessLogContext> contexts = new ArrayList<>();

        public void preProcess() {
        }

        public void postProcess() {
            try {
                for (BusinessLogContext c : contexts) {
                    BusiLogServiceImpl.write(null, c.getPk_busiobj(), c.getBusiobjcode(), c.getBusiobjname(),
                            c.getOrgpk_busiobj(), c.getTypepk_busiobj(), c.getPk_operation(), c.getLogmsg());
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        public void postErrorProcess(Throwable e) {
        }
    }
}
