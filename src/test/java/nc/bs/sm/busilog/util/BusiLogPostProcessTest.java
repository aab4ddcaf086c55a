/*
 * Checks what happens to logs gathered with insertWhenTransactionSucceed when the remote call
 * ends. On success only the logs that pass their group's mode are written. On failure none are
 * written, and the whole batch is reported through the nc logger together with the failure.
 */
package nc.bs.sm.busilog.util;

import static nc.example.BusiLogExample.endCall;
import static nc.example.BusiLogExample.log;
import static nc.example.BusiLogExample.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import nc.example.BusiLogExample;
import nc.vo.sm.busilog.BusiLogVO;

import org.junit.Before;
import org.junit.Test;

public class BusiLogPostProcessTest {
    @Before
    public void host() throws Exception {
        BusiLogExample.host();
        BusiLogServiceUtil.insertWhenTransactionSucceed(new BusiLogVO[] {log("G1", "OP1"), log("G2", "OP1")});
        // A null batch adds nothing and must not break the batches around it.
        BusiLogServiceUtil.insertWhenTransactionSucceed(null);
        BusiLogServiceUtil.insertWhenTransactionSucceed(new BusiLogVO[] {log("G3", null)});
    }

    @Test
    public void writesTheGatheredLogsThatPassWhenTheCallEnds() throws Exception {
        assertTrue(rows("pk_group").isEmpty());
        endCall(null);
        // G2's log is dropped because its group's record model is 1; G1 passes through its OP1
        // rule, and G3 records all.
        assertEquals(Arrays.asList("G1", "G3"), rows("pk_group"));
    }

    @Test
    public void onAFailedCallOnlyLogsThem() throws Exception {
        List<String> errors = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                errors.add(r.getMessage() + " / " + r.getThrown().getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger nc = Logger.getLogger("nc");
        nc.addHandler(handler);
        // Parent handlers are turned off so the expected error stays out of the console, and the
        // finally block restores them for the other tests.
        nc.setUseParentHandlers(false);
        try {
            endCall(new Exception("rolled back"));
        } finally {
            nc.removeHandler(handler);
            nc.setUseParentHandlers(true);
        }
        assertEquals(Arrays.asList("事务异常,业务日志:\nBusiLogVO[G1,null,OP1]BusiLogVO[G2,null,OP1]"
                + "BusiLogVO[G3,null,null]录入失败 / rolled back"), errors);
        assertTrue(rows("pk_group").isEmpty());
    }
}
