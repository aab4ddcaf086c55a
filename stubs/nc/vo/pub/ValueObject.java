/* Stand-in for the platform's base value object: serializable, cloned field by field. */
package nc.vo.pub;

import java.io.Serializable;

public abstract class ValueObject implements Cloneable, Serializable {
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
