/*
 * Passes the reference picker's parameters between screens as a Parcelable.
 */
package wa.android.common.conponets.ReferenceSelect;

import android.os.Parcel;
import android.os.Parcelable;

/** The reference picker's parameters ("reference.paramkey"); it carries no values yet. */
public class ReferenceSelVO implements Parcelable {
    /**
     * writeToParcel writes nothing and createFromParcel reads nothing, so each unparcelled
     * instance is a new empty object.
     */
    public static final Creator<ReferenceSelVO> CREATOR = new Creator<ReferenceSelVO>() {
        public ReferenceSelVO createFromParcel(Parcel in) {
            return new ReferenceSelVO();
        }

        public ReferenceSelVO[] newArray(int size) {
            return new ReferenceSelVO[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
