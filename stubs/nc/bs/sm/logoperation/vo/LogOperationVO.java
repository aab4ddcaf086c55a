/* Stand-in for the platform's log operation of a group: its code and its name. */
package nc.bs.sm.logoperation.vo;

public class LogOperationVO {
    private final String code, name, pk_group;

    public LogOperationVO(String code, String name, String pk_group) {
        this.code = code;
        this.name = name;
        this.pk_group = pk_group;
    }

    public String getCode() { return code; }
    public String getName() { return name; }
    public String getPk_group() { return pk_group; }
}
