/* Stand-in for the platform's periodic log-unloading setting of a group and object type. */
package nc.bs.sm.unloadinglog.vo;

import java.io.Serializable;

public class AutoUnloadingVO implements Serializable {
    private final String pk_group;
    private final int objtype, enablestate;

    public AutoUnloadingVO(String pk_group, int objtype, int enablestate) {
        this.pk_group = pk_group;
        this.objtype = objtype;
        this.enablestate = enablestate;
    }

    public String getPk_group() { return pk_group; }
    public int getObjtype() { return objtype; }
    public int getEnablestate() { return enablestate; }
}
