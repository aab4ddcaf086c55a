/*
 * Stand-in for the application server's factory of remote-call hooks: post-processes kept per thread
 * by key (a new one replaces the old under its key) and run when the thread's remote call ends.
 */
package nc.bs.framework.component;

import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteProcessComponetFactory {
    private final ThreadLocal<Map<String, RemoteProcessComponent>> postProcesses =
            ThreadLocal.withInitial(LinkedHashMap::new);

    public RemoteProcessComponent getThreadScopePostProcess(String key) {
        return postProcesses.get().get(key);
    }

    public void addThreadScopePostProcess(String key, RemoteProcessComponent component) {
        postProcesses.get().put(key, component);
    }

    /** Host side: the thread's remote call ended, failed when failure is not null. */
    public void endRemoteCall(Throwable failure) {
        Map<String, RemoteProcessComponent> ended = postProcesses.get();
        postProcesses.remove();
        for (RemoteProcessComponent component : ended.values()) {
            if (failure == null) {
                component.postProcess();
            } else {
                component.postErrorProcess(failure);
            }
        }
    }
}
