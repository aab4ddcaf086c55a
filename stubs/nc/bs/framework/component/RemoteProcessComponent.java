/* Stand-in for the application server's remote-call hook: run before a remote call and after it ends. */
package nc.bs.framework.component;

public interface RemoteProcessComponent {
    void preProcess();

    void postProcess();

    void postErrorProcess(Throwable e);
}
