/*
 * Sets up the host that the business-log tests and main() run against: an H2 schema with the mode,
 * rule and log tables, services registered in NCLocator, operation metadata and the current group.
 * Tests call host() first, then queue logs through BusiLogServiceUtil. They call endCall to finish
 * the remote call so the queue is written, and read sm_busilog back with rows().
 */
package nc.example;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.RuntimeEnv;
import nc.bs.framework.component.RemoteProcessComponetFactory;
import nc.bs.sm.busilog.impl.BusiLogServiceImpl;
import nc.bs.sm.busilog.itf.AutoUnloadingServiceFacade;
import nc.bs.sm.busilog.itf.IAutoUnloadingBackgroundWorkMonitor;
import nc.bs.sm.busilog.itf.IAutoUnloadingManageService;
import nc.bs.sm.busilog.itf.IAutoUnloadingQryService;
import nc.bs.sm.busilog.itf.IBusiLogService;
import nc.bs.sm.busilog.util.BusiLogServiceUtil;
import nc.bs.sm.logoperation.impl.LogOperationQueryServiceImpl;
import nc.bs.sm.logoperation.itf.ILogOperationQueryService;
import nc.bs.sm.logoperation.vo.LogOperationVO;
import nc.bs.sm.unloadinglog.impl.AutoUnloadingServiceImpl;
import nc.bs.sm.unloadinglog.vo.AutoUnloadingVO;
import nc.md.MDBizQueryFacade;
import nc.vo.pub.trashmanager.ColumnVO;
import nc.vo.pub.trashmanager.TableVO;
import nc.vo.pub.util.a0.UFDateExchang;
import nc.vo.sm.busilog.BusiLogVO;

/** Runs the business-log library's jobs on the host's stand-ins (H2, services, one remote call). */
public class BusiLogExample {

    /** The host's part: tables and rows on H2, the services registered, the current group G3. */
    public static void host() throws Exception {
        try (Connection con = BaseDAO.getConnection(); Statement st = con.createStatement()) {
            // Every host() call starts from an empty database, so rows from an earlier test never
            // show up.
            st.execute("drop all objects");
            st.execute("create table sm_log_mode (pk_logconfig varchar primary key, recordmodel int, type int, pk_group varchar)");
            st.execute("create table sm_log_busilogrule (pk_busiconfig varchar primary key, pk_metadata varchar, pk_group varchar)");
            st.execute("create table sm_busilog (pk_group varchar, pk_busiobj varchar, busiobjcode varchar, busiobjname varchar,"
                    + " orgpk_busiobj varchar, typepk_busiobj varchar, pk_operation varchar, logmsg varchar)");
            // record model 2 = by rule, 1 = none, 0 = all; G4's mode is not of type 1
            st.execute("insert into sm_log_mode values ('m1', 2, 1, 'G1'), ('m2', 1, 1, 'G2'), ('m3', 0, 1, 'G3'), ('m4', 0, 2, 'G4')");
            // The only rule: group G1 records operation type OP1.
            st.execute("insert into sm_log_busilogrule values ('r1', 'OP1', 'G1')");
        }
        NCLocator locator = NCLocator.getInstance();
        // Registered under the very name endCall looks up, so endCall reaches this factory
        // instance.
        locator.register("RemoteProcessComponetFactory", new RemoteProcessComponetFactory());
        locator.register(IBusiLogService.class.getName(), new BusiLogServiceImpl());
        LogOperationQueryServiceImpl operations = new LogOperationQueryServiceImpl();
        // One operation, with code save and name Save order in G1, serves the lookups by code and
        // by name.
        operations.add(new LogOperationVO("save", "Save order", "G1"));
        locator.register(ILogOperationQueryService.class.getName(), operations);
        AutoUnloadingServiceImpl unloading = new AutoUnloadingServiceImpl();
        locator.register(IAutoUnloadingQryService.class.getName(), unloading);
        locator.register(IAutoUnloadingManageService.class.getName(), unloading);
        // One object serves the query, manage and monitor interfaces, so the settings saved
        // through the facade and the tasks it adds share this object's state.
        locator.register(IAutoUnloadingBackgroundWorkMonitor.class.getName(), unloading);
        // Maps namespace ns, entity Order and operation save to type OP1 and the name Save order;
        // this is how a log without a type gets one.
        MDBizQueryFacade.getInstance().addOperation("ns", "Order", "save", "OP1", "Save order");
        // Logs with a null group are counted as this group, which records all.
        InvocationInfoProxy.getInstance().setGroupId("G3");
        // Server mode is the default; tests that need client mode switch to it themselves.
        RuntimeEnv.getInstance().setRunningInServer(true);
    }

    /**
     * Only the group and the type are set, so the other columns of a written log read as null.
     */
    public static BusiLogVO log(String pkGroup, String typepk) {
        BusiLogVO vo = new BusiLogVO();
        vo.setPk_group(pkGroup);
        vo.setTypepk_busiobj(typepk);
        return vo;
    }

    /** Host side: the remote call ends, failed when failure is not null. */
    public static void endCall(Throwable failure) {
        ((RemoteProcessComponetFactory) NCLocator.getInstance().lookup("RemoteProcessComponetFactory")).endRemoteCall(failure);
    }

    /** The written logs, each as its columns joined by commas. */
    public static List<String> rows(String columns) throws Exception {
        List<String> rows = new ArrayList<>();
        // columns is put into the select as given, so it may be any comma-separated list of
        // sm_busilog columns.
        try (Connection con = BaseDAO.getConnection(); Statement st = con.createStatement();
                ResultSet rs = st.executeQuery("select " + columns + " from sm_busilog")) {
            while (rs.next()) {
                // String.valueOf and StringBuilder.append both turn a null column into the text
                // null, so a row such as null,SO-1 keeps every column in its place.
                StringBuilder row = new StringBuilder(String.valueOf(rs.getString(1)));
                for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.append(',').append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    public static void main(String[] args) throws Exception {
        host();
        // Each printed line shows the result of one job: a date read from XML text, a deep table
        // copy, the filtered logs, the queued logs written at endCall, an operation lookup, and an
        // unloading setting with its task.
        System.out.println("XML text to date: " + new UFDateExchang().getObjectValueFromString("2024-02-29 10:00:00"));
        TableVO table = new TableVO("T1", new ColumnVO[] {new ColumnVO()}, "");
        System.out.println("table copy has its own columns: " + (((TableVO) table.clone()).getColVOs()[0] != table.getColVOs()[0]));
        BusiLogVO[] logs = {log("G1", "OP1"), log("G1", "OP2"), log("G2", "OP1"), log(null, null)};
        System.out.println("logs to record: " + BusiLogServiceUtil.getNeedRecordLogs(logs));
        BusiLogServiceUtil.insertWhenTransactionSucceed(logs);
        BusiLogServiceUtil.insertBusiLog("ns", "Order", "b1", "SO-1", "Order 1", "org1", null, "save", "ok", "saved");
        // The batch and the single log are both written only here.
        endCall(null);
        System.out.println("written when the call ended: " + rows("pk_group, busiobjcode, typepk_busiobj, pk_operation"));
        System.out.println("operation named 'Save order': " + BusiLogServiceUtil.queryLogOperationByName("Save order", "G1").getCode());
        AutoUnloadingServiceFacade facade = AutoUnloadingServiceFacade.getInstance();
        facade.intelligentSave(new AutoUnloadingVO[] {new AutoUnloadingVO("G1", 1, 1)});
        System.out.println("unloading settings of G1: " + facade.qryVOByPk_Group("G1").length + ", task " + facade.addTaskByObjType(1));
    }
}
