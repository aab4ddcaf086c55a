/* Stand-in for the application server's runtime environment: whether code runs inside the server (default) or in a client. */
package nc.bs.framework.common;

public class RuntimeEnv {
    private static final RuntimeEnv INSTANCE = new RuntimeEnv();
    private volatile boolean runningInServer = true;

    public static RuntimeEnv getInstance() {
        return INSTANCE;
    }

    public boolean isRunningInServer() {
        return runningInServer;
    }

    public void setRunningInServer(boolean runningInServer) {
        this.runningInServer = runningInServer;
    }
}
