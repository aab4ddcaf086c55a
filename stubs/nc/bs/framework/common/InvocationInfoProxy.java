/* Stand-in for the application server's invocation info: the group of the current call, per thread. */
package nc.bs.framework.common;

public class InvocationInfoProxy {
    private static final InvocationInfoProxy INSTANCE = new InvocationInfoProxy();
    private final ThreadLocal<String> groupId = new ThreadLocal<>();

    public static InvocationInfoProxy getInstance() {
        return INSTANCE;
    }

    public String getGroupId() {
        return groupId.get();
    }

    public void setGroupId(String pkGroup) {
        groupId.set(pkGroup);
    }
}
