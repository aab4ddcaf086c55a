package wa.android.common.conponets.ReferenceSelect;

import java.io.Serializable;

/** A reference picker's choice, returned under "reference.result": the caller's row and the value. */
public class ReferenceResult implements Serializable {
    public int rowPosition;
    public String selectedId;
    public String selectedValue;
}
