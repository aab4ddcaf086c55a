/* Stand-in for the platform's business log built from metadata names and an operation code. */
package nc.vo.sm.busilog;

public class BusiLogSmartVO extends BusiLogVO {
    public BusiLogVO getBusiLogVO() {
        return this;
    }
}
