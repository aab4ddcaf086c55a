/* Stand-in for the application server's service locator: services registered by interface name or by plain name. */
package nc.bs.framework.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NCLocator {
    private static final NCLocator INSTANCE = new NCLocator();
    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public static NCLocator getInstance() {
        return INSTANCE;
    }

    /** Host side: registers a service under a name (an interface's full name for lookup(Class)). */
    public void register(String name, Object service) {
        services.put(name, service);
    }

    public <T> T lookup(Class<T> type) {
        return type.cast(lookup(type.getName()));
    }

    public Object lookup(String name) {
        Object service = services.get(name);
        if (service == null) {
            throw new IllegalStateException("no service registered as " + name);
        }
        return service;
    }
}
