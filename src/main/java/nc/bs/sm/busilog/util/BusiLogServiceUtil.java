/*
 * Helpers for recording business logs. The insertBusiLog overloads and the smart variants wrap
 * records into BusinessLogContext objects and pass them to BusinessLogServiceUtil for batch
 * insertion after the transaction. insertWhenTransactionSucceed instead attaches them to a
 * per-thread BusiLogPostProcess. getNeedRecordLogs decides for each record whether to keep it, by
 * matching the record's group to a type-1 log mode and, for record model 2, to the detail rules. A
 * per-thread flag set through setIgnoreInsertLog makes both insert paths skip inserting.
 */
package nc.bs.sm.busilog.util;

import java.util.ArrayList;
import java.util.List;

import nc.bs.busilog.util.BusinessLogServiceUtil;
import nc.bs.busilog.vo.BusinessLogContext;
import nc.bs.dao.BaseDAO;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.RuntimeEnv;
import nc.bs.framework.component.RemoteProcessComponent;
import nc.bs.framework.component.RemoteProcessComponetFactory;
import nc.bs.logging.Logger;
import nc.bs.pub.logconfig.vo.LogModeVO;
import nc.bs.sm.busilog.itf.IBusiLogService;
import nc.bs.sm.logconfig.vo.BusilogRuleVO;
import nc.bs.sm.logoperation.itf.ILogOperationQueryService;
import nc.bs.sm.logoperation.vo.LogOperationVO;
import nc.md.MDBizQueryFacade;
import nc.md.model.IOperation;
import nc.ui.dbcache.DBCacheFacade;
import nc.vo.pub.BusinessException;
import nc.vo.sm.busilog.BusiLogSmartVO;
import nc.vo.sm.busilog.BusiLogVO;
import nc.vo.sm.busilog.BusiobjURL;

/**
 * 业务日志util
 */
public class BusiLogServiceUtil {

  /**
   * Per-thread flag read by isIgnoreInsertLog. An unset value counts as false, and a set value
   * stays on that thread until it is set again.
   */
  private static ThreadLocal<Boolean> ignoreLog = new ThreadLocal<Boolean>();

  /**
   * 将业务日志VO转换为业务日志上下文
   * 
   * @param vo
   * @return
   */
  public static BusinessLogContext convertBusiLogVO2BusinessLogContext(
      BusiLogVO vo) {
    BusinessLogContext context = new BusinessLogContext();
    context.setBusiobjcode(vo.getBusiobjcode());
    context.setBusiobjname(vo.getBusiobjname());
    context.setPk_busiobj(vo.getPk_busiobj());
    context.setLogmsg(vo.getLogmsg());
    context.setOrgpk_busiobj(vo.getOrgpk_busiobj());
    context.setTypepk_busiobj(vo.getTypepk_busiobj());
    // A null or blank operation key is replaced by the fixed placeholder "temPkOperation", so
    // every context carries a non-null key.
    if (vo.getPk_operation() != null
        && vo.getPk_operation().trim().length() > 0) {
      context.setPk_operation(vo.getPk_operation());
    }
    else {
      context.setPk_operation("temPkOperation");
    }
    context.setHasjudged(true);
    return context;
  }

  private static IBusiLogService getBusiLogService() {
    return NCLocator.getInstance().lookup(IBusiLogService.class);
  }

  /**
   * 根据集团获取匹配的日志附加模式
   * 
   * @param pkGroup
   * @param modes
   * @return
   * @throws BusinessException
   */
  private static LogModeVO getLogMode(String pkGroup, LogModeVO[] modes)
      throws BusinessException {

    if (modes == null || modes.length == 0) {
      return null;
    }

    for (LogModeVO vo : modes) {

      // The first mode whose group equals pkGroup wins, and later modes for the same group are
      // ignored. A null pkGroup matches only a mode with a null group.
      if (pkGroup != null ? pkGroup.equals(vo.getPk_group()) : vo.getPk_group() == null) {
        return vo;
      }
    }
    return null;
  }

  /**
   * 获取需要记录的日志
   * 
   * @param vos
   * @return
   * @throws BusinessException
   */
  public static List<BusiLogVO> getNeedRecordLogs(BusiLogVO[] vos)
      throws BusinessException {
    List<BusiLogVO> list = new ArrayList<BusiLogVO>();
    // A null array gives an empty list without querying. Otherwise modes and rules are each read
    // once and reused for every record.
    if (vos != null) {
      LogModeVO[] modes = queryRules();
      BusilogRuleVO[] rules = queryDetailsRules();
      for (BusiLogVO vo : vos) {
        if (isNeedLog(modes, rules, vo)) {
          list.add(vo);
        }
      }
    }
    return list;
  }

  /**
   * 获取远程过程组件工厂
   * 
   * @return
   */
  private static RemoteProcessComponetFactory getRemoteProcessComponetFactory() {
    return (RemoteProcessComponetFactory) NCLocator.getInstance().lookup(
        "RemoteProcessComponetFactory");
  }

  /**
   * Builds a smart VO from the given fields and inserts it through insertSmartBusiLog, so it ends
   * in insertBusiLog with judge set to true.
   */
  public static String insertBusiLog(String mdNamespace, String mdName,
      String pkBusiobj, String busiobjCode, String busiobjName,
      String orgPkBusiobj, BusiobjURL url, String operationCode,
      String operateResult, String logMsg) throws BusinessException {

    BusiLogSmartVO vo = new BusiLogSmartVO();
    vo.setBusiobjcode(busiobjCode);
    vo.setBusiobjname(busiobjName);
    vo.setBusiobjurl(url);
    vo.setPk_busiobj(pkBusiobj);
    vo.setMd_namespace(mdNamespace);
    vo.setMd_name(mdName);
    vo.setLogmsg(logMsg);
    vo.setOperateresult(operateResult);
    vo.setOperationcode(operationCode);
    vo.setOrgpk_busiobj(orgPkBusiobj);
    return BusiLogServiceUtil.insertSmartBusiLog(vo);
  }

  /**
   * 插入一条日志
   * 
   * @param vo
   * @return
   * @throws BusinessException
   */
  public static String insertBusiLog(BusiLogVO vo) throws BusinessException {
    return insertBusiLog(vo, true);
  }

  /**
   * 插入一条日志<BR>
   * 是否由调用者指定，判断操作日志类型是否注册
   * 
   * @param vo
   * @param judge
   * @return
   */
  public static String insertBusiLog(BusiLogVO vo, boolean judge)
      throws BusinessException {

    List<BusiLogVO> list = new ArrayList<BusiLogVO>();
    list.add(vo);
    String[] pks = BusiLogServiceUtil.insertBusiLog(list, judge);
    // The list overload returns null on every path, so this method returns null as well.
    return (pks != null && pks.length > 0 ? pks[0] : null);

  }

  /**
   * 插入多条日志<BR>
   * 操作日志类型是否注册将作为判断条件
   * 
   * @param list
   * @return
   * @throws BusinessException
   */
  public static String[] insertBusiLog(List<BusiLogVO> list)
      throws BusinessException {
    return insertBusiLog(list, true);
  }

  /**
   * 插入多条日志<BR>
   * 操作日志类型是否注册是否作为判断条件取决于参数
   * 
   * @param list
   * @return
   */
  static String[] insertBusiLog(List<BusiLogVO> list, boolean judge)
      throws BusinessException {

    // The thread's ignore flag comes first: nothing is converted or inserted, and only a debug
    // message is written.
    if (isIgnoreInsertLog()) {
      Logger.debug("业务日志被设置为忽略插入，将不插入日志");
    }
    else if (list != null && list.size() != 0) {
      // On the server with judge true, every record is converted and sent without checking modes
      // or rules.
      if (judge && RuntimeEnv.getInstance().isRunningInServer()) {
        // 等待事务成功后插入日志
        List<BusinessLogContext> contexts =
            new ArrayList<BusinessLogContext>();
        for (BusiLogVO vo : list) {
          contexts.add(convertBusiLogVO2BusinessLogContext(vo));
        }
        BusinessLogServiceUtil.insertBatchBusiLogAfterTransaction(contexts);
      }
      else {
        // The returned list is not used here. The call is made for its effects on the records: a
        // missing group is filled from the invocation context and, under record model 2, a missing
        // metadata type is resolved. After that, every record in the list is converted.
        getNeedRecordLogs(list.toArray(new BusiLogVO[]{}));

        // 等待事务成功后插入日志
        List<BusinessLogContext> contexts =
            new ArrayList<BusinessLogContext>();
        for (BusiLogVO vo : list) {
          contexts.add(convertBusiLogVO2BusinessLogContext(vo));
        }
        BusinessLogServiceUtil.insertBatchBusiLogAfterTransaction(contexts);

      }
    }
    return null;
  }

  /**
   * 插入一条日志
   * 
   * @param vo
   * @return
   * @throws BusinessException
   */
  public static String insertSmartBusiLog(BusiLogSmartVO vo)
      throws BusinessException {
    return insertBusiLog(vo.getBusiLogVO());
  }

  /**
   * 插入多条日志
   * 
   * @param list
   * @return
   */
  public static String[] insertSmartBusiLog(List<BusiLogSmartVO> list)
      throws BusinessException {
    String[] pks = null;
    // Null or empty input returns null without calling insertBusiLog.
    if (list != null && list.size() != 0) {
      List<BusiLogVO> logs = new ArrayList<BusiLogVO>();
      for (BusiLogSmartVO vo : list) {
        logs.add(vo.getBusiLogVO());
      }
      pks = insertBusiLog(logs);
    }
    return pks;
  }

  /**
   * 当事务执行成功后插入业务日志
   * 
   * @param vos
   */
  public static void insertWhenTransactionSucceed(BusiLogVO[] vos) {

    // With the flag set, no post-process component is created or updated.
    if (isIgnoreInsertLog()) {
      Logger.debug("业务日志被设置为忽略插入，将不插入日志");
    }
    else {
      RemoteProcessComponetFactory remoteProcessComponetFactory =
          getRemoteProcessComponetFactory();

      RemoteProcessComponent remoteProcessComponent =
          remoteProcessComponetFactory
              .getThreadScopePostProcess("BUSILOG");

      // There is one component per thread scope under "BUSILOG": the first call creates it with
      // these records, and later calls append to it. The cast expects that whatever is registered
      // under that key is a BusiLogPostProcess.
      if (remoteProcessComponent == null) {
        remoteProcessComponent = new BusiLogPostProcess(vos);
      }
      else {
        ((BusiLogPostProcess) remoteProcessComponent).addLogs(vos);
      }
      remoteProcessComponetFactory.addThreadScopePostProcess(
          "BUSILOG", remoteProcessComponent);
    }
  }

  /**
   * 当前线程是否忽略插入日志
   * 
   * @return
   */
  private static boolean isIgnoreInsertLog() {
    Boolean b = ignoreLog.get();
    // Null means the flag was never set on this thread, and it is read as false.
    return (b == null ? false : b.booleanValue());
  }

  /**
   * 是否需要记录日志
   * 
   * @param modes
   * @param rules
   * @param vo
   * @return
   */
  private static boolean isNeedLog(LogModeVO[] modes,
      BusilogRuleVO[] rules,
      BusiLogVO vo) {
    // flag starts as true. Record model 1 drops the record, model 2 checks the rules, and any
    // other model, such as 0 or 3, keeps it. A BusinessException also leaves flag true.
    boolean flag = true;
    String pk_group = vo.getPk_group();
    try {
      // A record without a group takes the current invocation's group, and the caller's VO is
      // changed in place. If there is still no group, or no mode matches the group, the record is
      // dropped.
      if (pk_group == null) {
        pk_group = InvocationInfoProxy.getInstance().getGroupId();
        vo.setPk_group(pk_group);
      }
      LogModeVO logModeVo = null;
      if (pk_group != null) {
        logModeVo = getLogMode(pk_group, modes);
      }
      if (logModeVo == null) {
        flag = false;
      }
      else {
        switch (logModeVo.getRecordmodel()) {
          case 1: {
            flag = false;
            break;
          }
          case 2: {
            flag = judgeByRule(vo, rules);
            break;
          }
          default: {
            break;
          }
        }
      }
    }
    catch (BusinessException e) {
      Logger.error(e.getMessage(), e);
    }
    return flag;
  }

  /**
   * 是否满足规则条件
   * 
   * @param vo
   * @param rules
   * @return
   */
  private static boolean judgeByRule(BusiLogVO vo, BusilogRuleVO[] rules) {
    boolean flag = false;
    String pk_group = vo.getPk_group();
    String pk_metadata = vo.getTypepk_busiobj();
    // With no rules at all, nothing can match and the record is dropped.
    if (rules != null && rules.length != 0) {
      // A missing metadata key is resolved from namespace, name and operation name through the
      // metadata facade. The key and the type's display name are written back onto the record. A
      // missing part or a failed lookup raises IllegalArgumentException, which isNeedLog does not
      // catch.
      if (pk_metadata == null) {
        String md_namespace = vo.getMd_namespace();
        String md_name = vo.getMd_name();
        String operationname = vo.getOperationname();

        if (md_namespace != null && md_name != null && operationname != null) {
          try {
            IOperation op =
                MDBizQueryFacade.getInstance().getOperationByName(md_namespace,
                    md_name, operationname);
            if (op != null) {
              pk_metadata = op.getID();
              vo.setTypepk_busiobj(pk_metadata);
              vo.setBusiobjtypename(op.getDisplayName());
            }
            else {
              throw new IllegalArgumentException("无法获得操作对象类型:md_namespace="
                  + vo.getMd_namespace() + ";md_name=" + vo.getMd_name());
            }
          }
          catch (Exception e) {
            // The IllegalArgumentException thrown just above for a null operation also lands here,
            // so it is logged and then thrown again with the same message.
            Logger.error(e.getMessage(), e);
            throw new IllegalArgumentException("无法获得操作对象类型:md_namespace="
                + vo.getMd_namespace() + ";md_name=" + vo.getMd_name());
          }

        }
        else {
          throw new IllegalArgumentException("操作对象类型不能为空");
        }

      }

      // 遍历
      for (BusilogRuleVO ruleVo : rules) {
        // A match needs both the group and the metadata key to be equal. Each rule's group and
        // metadata are dereferenced, so they must be non-null.
        if (ruleVo.getPk_group().equals(pk_group)
            && ruleVo.getPk_metadata().equals(pk_metadata)) {
          return true;
        }
      }
    }
    return flag;
  }

  /**
   * 查询明细规则
   * 
   * @return
   * @throws BusinessException
   */
  private static BusilogRuleVO[] queryDetailsRules() throws BusinessException {
    BusilogRuleVO[] vos = null;
    // On the server, every rule row is read through BaseDAO. Elsewhere, the same three columns are
    // queried through DBCacheFacade and mapped by BusilogRuleResultSetProcessor.
    if (RuntimeEnv.getInstance().isRunningInServer()) {
      vos =
          (BusilogRuleVO[]) new BaseDAO().retrieveAll(BusilogRuleVO.class).toArray(
              new BusilogRuleVO[0]);
    }
    else {
      vos =
          (BusilogRuleVO[]) DBCacheFacade.runQuery(
              "select pk_busiconfig, pk_metadata, pk_group "
                  + " from sm_log_busilogrule",
              new BusilogRuleResultSetProcessor());
    }
    return vos;
  }

  public static LogOperationVO queryLogOperationByCode(String code,
      String pkGroup) throws BusinessException {
    // The query service is looked up again on each call; nothing is cached.
    return NCLocator.getInstance().lookup(ILogOperationQueryService.class)
        .queryLogOperationByCode(code, pkGroup);

  }

  public static LogOperationVO queryLogOperationByName(String name,
      String pkGroup) throws BusinessException {
    return NCLocator.getInstance().lookup(ILogOperationQueryService.class)
        .queryLogOperationByName(name, pkGroup);

  }

  /**
   * 查询定制规则
   * 
   * @return
   * @throws BusinessException
   */
  private static LogModeVO[] queryRules() throws BusinessException {
    LogModeVO[] vos = null;
    // Both routes read only modes of type 1. The non-server route maps the rows with
    // LogModeResultSetProcessor.
    if (RuntimeEnv.getInstance().isRunningInServer()) {
      vos =
          (LogModeVO[]) new BaseDAO().retrieveByClause(LogModeVO.class, "type='1'")
              .toArray(new LogModeVO[0]);
    }
    else {
      vos =
          (LogModeVO[]) DBCacheFacade.runQuery(
              "select pk_logconfig, recordmodel, "
                  + "type, pk_group "
                  + " from sm_log_mode where type =1",
              new LogModeResultSetProcessor());
    }
    return vos;
  }

  /**
   * Affects only the calling thread; other threads keep their own value.
   */
  public static void setIgnoreInsertLog(boolean ignore) {
    ignoreLog.set(ignore);
  }

}
