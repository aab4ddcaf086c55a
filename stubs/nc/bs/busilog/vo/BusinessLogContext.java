/* Stand-in for the platform's business-log context, the form in which a log is queued for writing. */
package nc.bs.busilog.vo;

public class BusinessLogContext {
    private String busiobjcode, busiobjname, pk_busiobj, logmsg, orgpk_busiobj, typepk_busiobj, pk_operation;
    private boolean hasjudged;

    public String getBusiobjcode() { return busiobjcode; }
    public void setBusiobjcode(String v) { busiobjcode = v; }
    public String getBusiobjname() { return busiobjname; }
    public void setBusiobjname(String v) { busiobjname = v; }
    public String getPk_busiobj() { return pk_busiobj; }
    public void setPk_busiobj(String v) { pk_busiobj = v; }
    public String getLogmsg() { return logmsg; }
    public void setLogmsg(String v) { logmsg = v; }
    public String getOrgpk_busiobj() { return orgpk_busiobj; }
    public void setOrgpk_busiobj(String v) { orgpk_busiobj = v; }
    public String getTypepk_busiobj() { return typepk_busiobj; }
    public void setTypepk_busiobj(String v) { typepk_busiobj = v; }
    public String getPk_operation() { return pk_operation; }
    public void setPk_operation(String v) { pk_operation = v; }
    /** True when the log was already checked against the group's mode and rules. */
    public void setHasjudged(boolean v) { hasjudged = v; }
}
