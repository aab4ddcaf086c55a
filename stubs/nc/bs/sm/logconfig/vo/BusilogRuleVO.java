/* Stand-in for the platform's business-log rule: a group logs one metadata type (table sm_log_busilogrule). */
package nc.bs.sm.logconfig.vo;

public class BusilogRuleVO {
    private String pk_busiconfig, pk_metadata, pk_group;

    public String getTableName() { return "sm_log_busilogrule"; }
    public void setPk_busiconfig(String v) { pk_busiconfig = v; }
    public String getPk_metadata() { return pk_metadata; }
    public void setPk_metadata(String v) { pk_metadata = v; }
    public String getPk_group() { return pk_group; }
    public void setPk_group(String v) { pk_group = v; }
}
