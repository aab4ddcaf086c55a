/* Stand-in for the platform's log mode of a group (table sm_log_mode); recordmodel 1 records none, 2 by rule, others all. */
package nc.bs.pub.logconfig.vo;

public class LogModeVO {
    private String pk_logconfig, type, pk_group;
    private int recordmodel;

    public String getTableName() { return "sm_log_mode"; }
    public void setPk_logconfig(String v) { pk_logconfig = v; }
    public void setType(String v) { type = v; }
    public String getPk_group() { return pk_group; }
    public void setPk_group(String v) { pk_group = v; }
    public int getRecordmodel() { return recordmodel; }
    public void setRecordmodel(int v) { recordmodel = v; }
}
