/* Stand-in for the application server's logger, on java.util.logging (logger "nc"). */
package nc.bs.logging;

import java.util.logging.Level;

public class Logger {
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("nc");

    public static void debug(Object msg) {
        LOG.fine(String.valueOf(msg));
    }

    public static void error(Object msg, Throwable t) {
        LOG.log(Level.SEVERE, String.valueOf(msg), t);
    }
}
