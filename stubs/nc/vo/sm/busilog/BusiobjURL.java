/* Stand-in for the platform's link to a business object's page. */
package nc.vo.sm.busilog;

import java.io.Serializable;

public class BusiobjURL implements Serializable {
}
