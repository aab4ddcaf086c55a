/*
 * Rebuilds OPListItemViewData items from a Parcel and allocates arrays of them for the raw
 * Parcelable.Creator interface. The interface's two methods forward to the typed helpers.
 */
package wa.android.common.ui.item;

import android.os.Parcel;
import android.os.Parcelable;

class OPListItemViewDataCreator implements Parcelable.Creator {
    
    public OPListItemViewData readItem(final Parcel source) {
        return new OPListItemViewData(source);
    }

    public OPListItemViewData[] newItemArray(final int count) {
        return new OPListItemViewData[count];
    }

    @Override
    public Object createFromParcel(final Parcel source) {
        return readItem(source);
    }

    @Override
    public Object[] newArray(final int count) {
        return newItemArray(count);
    }
}
