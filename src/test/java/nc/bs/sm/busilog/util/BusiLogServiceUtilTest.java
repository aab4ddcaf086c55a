/*
 * Checks BusiLogServiceUtil against the host's modes and rules: which logs getNeedRecordLogs keeps
 * and how it fills them in, how the insert methods queue logs until the remote call ends, the
 * ignore switch, and the operation lookups by code and name.
 */
package nc.bs.sm.busilog.util;

import static nc.example.BusiLogExample.endCall;
import static nc.example.BusiLogExample.log;
import static nc.example.BusiLogExample.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import nc.bs.framework.common.RuntimeEnv;
import nc.example.BusiLogExample;
import nc.vo.sm.busilog.BusiLogVO;
import nc.vo.sm.busilog.BusiobjURL;

import org.junit.Before;
import org.junit.Test;

public class BusiLogServiceUtilTest {
    @Before
    public void host() throws Exception {
        BusiLogExample.host();
    }

    /**
     * A G1 log with no operation type but with a metadata namespace, name and operation name,
     * which the host maps to type OP1 and the name Save order.
     */
    private static BusiLogVO byOperationName() {
        BusiLogVO vo = log("G1", null);
        vo.setMd_namespace("ns");
        vo.setMd_name("Order");
        vo.setOperationname("save");
        return vo;
    }

    @Test
    public void keepsLogsByGroupModeAndRuleOnServerAndClient() throws Exception {
        // Server and client mode must give the same result.
        for (boolean server : new boolean[] {true, false}) {
            RuntimeEnv.getInstance().setRunningInServer(server);
            BusiLogVO[] vos = {log("G1", "OP1"), log("G1", "OP2"), byOperationName(), log("G2", "OP1"),
                    log("G3", null), log("G4", null), log(null, null)};

            // Kept are G1 with its OP1 rule, G1 by operation name, G3 which records all, and the
            // null group, which is taken as the current group G3. Dropped are G1 with OP2, G2
            // whose model records none, and G4, whose only mode has type 2.
            assertEquals(Arrays.asList(vos[0], vos[2], vos[4], vos[6]), BusiLogServiceUtil.getNeedRecordLogs(vos));
            assertEquals("OP1", vos[2].getTypepk_busiobj());
            assertEquals("Save order", vos[2].getBusiobjtypename());
            assertEquals("G3", vos[6].getPk_group());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aRuleNeedsTheOperationType() throws Exception {
        // This G1 log falls under its group's rule, and with neither a type nor metadata to derive
        // one, filtering throws.
        BusiLogServiceUtil.getNeedRecordLogs(new BusiLogVO[] {log("G1", null)});
    }

    @Test
    public void insertsQueueContextsWrittenWhenTheCallEnds() throws Exception {
        BusiLogVO vo = log("G2", "OP9");
        vo.setBusiobjcode("SO-1");
        vo.setPk_operation("P1");
        // Each insert returns null and only queues its log; the rows stay empty until endCall.
        assertNull(BusiLogServiceUtil.insertBusiLog(vo));
        assertNull(BusiLogServiceUtil.insertBusiLog("ns", "Order", "b2", "SO-2", "Order 2", "org2",
                new BusiobjURL(), "save", "ok", "saved"));
        RuntimeEnv.getInstance().setRunningInServer(false);
        assertNull(BusiLogServiceUtil.insertBusiLog(Collections.singletonList(byOperationName())));
        assertTrue(rows("pk_busiobj").isEmpty());

        endCall(null);
        // The first log keeps its own operation P1 while the other two get temPkOperation. Only
        // the list-inserted log gets type OP1, and only the call given saved has a logmsg.
        assertEquals(Arrays.asList("null,SO-1,null,null,OP9,P1,null",
                "b2,SO-2,Order 2,org2,null,temPkOperation,saved", "null,null,null,null,OP1,temPkOperation,null"),
                rows("pk_busiobj, busiobjcode, busiobjname, orgpk_busiobj, typepk_busiobj, pk_operation, logmsg"));
    }

    @Test
    public void insertsDoNothingWhileIgnored() throws Exception {
        BusiLogServiceUtil.setIgnoreInsertLog(true);
        // With the switch on, both insert paths queue nothing, so ending the call writes no rows;
        // the switch is turned off again before endCall.
        BusiLogServiceUtil.insertBusiLog(log("G3", null));
        BusiLogServiceUtil.insertWhenTransactionSucceed(new BusiLogVO[] {log("G3", null)});
        BusiLogServiceUtil.setIgnoreInsertLog(false);
        endCall(null);
        assertTrue(rows("pk_busiobj").isEmpty());
    }

    @Test
    public void findsOperationsByCodeAndByName() throws Exception {
        assertEquals("Save order", BusiLogServiceUtil.queryLogOperationByCode("save", "G1").getName());
        assertEquals("save", BusiLogServiceUtil.queryLogOperationByName("Save order", "G1").getCode());
    }
}
