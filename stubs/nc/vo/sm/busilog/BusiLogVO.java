/* Stand-in for the platform's business log: one operation on one business object. */
package nc.vo.sm.busilog;

import java.io.Serializable;

public class BusiLogVO implements Serializable {
    private String pk_group, pk_busiobj, busiobjcode, busiobjname, orgpk_busiobj, logmsg;
    private String typepk_busiobj, busiobjtypename, md_namespace, md_name;
    private String pk_operation, operationcode, operationname, operateresult;
    private BusiobjURL busiobjurl;

    public String getPk_group() { return pk_group; }
    public void setPk_group(String v) { pk_group = v; }
    public String getPk_busiobj() { return pk_busiobj; }
    public void setPk_busiobj(String v) { pk_busiobj = v; }
    public String getBusiobjcode() { return busiobjcode; }
    public void setBusiobjcode(String v) { busiobjcode = v; }
    public String getBusiobjname() { return busiobjname; }
    public void setBusiobjname(String v) { busiobjname = v; }
    public String getOrgpk_busiobj() { return orgpk_busiobj; }
    public void setOrgpk_busiobj(String v) { orgpk_busiobj = v; }
    public String getLogmsg() { return logmsg; }
    public void setLogmsg(String v) { logmsg = v; }
    public String getTypepk_busiobj() { return typepk_busiobj; }
    public void setTypepk_busiobj(String v) { typepk_busiobj = v; }
    public String getBusiobjtypename() { return busiobjtypename; }
    public void setBusiobjtypename(String v) { busiobjtypename = v; }
    public String getMd_namespace() { return md_namespace; }
    public void setMd_namespace(String v) { md_namespace = v; }
    public String getMd_name() { return md_name; }
    public void setMd_name(String v) { md_name = v; }
    public String getPk_operation() { return pk_operation; }
    public void setPk_operation(String v) { pk_operation = v; }
    public void setOperationcode(String v) { operationcode = v; }
    public String getOperationname() { return operationname; }
    public void setOperationname(String v) { operationname = v; }
    public void setOperateresult(String v) { operateresult = v; }
    public void setBusiobjurl(BusiobjURL v) { busiobjurl = v; }

    public String toString() {
        return "BusiLogVO[" + pk_group + "," + busiobjcode + "," + typepk_busiobj + "]";
    }
}
