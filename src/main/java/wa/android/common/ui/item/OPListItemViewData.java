/*
 * Holds the texts and flags of one list item and carries them across Parcel boundaries. The five
 * strings (label, value, subtitle, detail, extra) start as empty strings and the three flags start
 * as false. They are changed through single or grouped setters, and equals and hashCode compare
 * them by text alone. writeToParcel and the Parcel constructor must list the fields in the same
 * order, and CREATOR connects that constructor to Android's Parcelable machinery.
 */
package wa.android.common.ui.item;

import android.os.Parcel;
import android.os.Parcelable;

public class OPListItemViewData implements Parcelable {
    
    private boolean highlighted;
    private String subtitle;
    private String detail;
    private String extra;
    private String label;
    private String value;
    private boolean enabled;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(final String newLabel) {
        label = newLabel;
    }

    /**
     * Grouped setters leave every field they do not name unchanged.
     */
    public void setLabelAndValue(final String newLabel, final String newValue) {
        label = newLabel;
        value = newValue;
    }
    
    public void setLabelValueSubtitle(final String newLabel, final String newValue, final String newSubtitle) {
        label = newLabel;
        value = newValue;
        subtitle = newSubtitle;
    }
    
    public void setAllTexts(final String newLabel, final String newValue, final String newSubtitle, final String newDetail,
            final String newExtra) {
        label = newLabel;
        value = newValue;
        subtitle = newSubtitle;
        detail = newDetail;
        extra = newExtra;
    }

    public void setSelected(final boolean newSelected) {
        selected = newSelected;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String newValue) {
        value = newValue;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(final String detail) {
        this.detail = detail;
    }

    /**
     * Strings default to empty rather than null, so the getters of a fresh item never return null.
     */
    public OPListItemViewData() {
        extra = "";
        detail = "";
        subtitle = "";
        value = "";
        label = "";
        selected = false;
        enabled = false;
        highlighted = false;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(final String extra) {
        this.extra = extra;
    }

    /**
     * Two items are equal when their five texts match after trim(), so " a" equals "a", and a null
     * text equals "". The selected, enabled and highlighted flags are not compared.
     */
    @Override
    public boolean equals(final Object object) {
        boolean equals = true;
        // The same reference short-circuits to true without comparing any text.
        if (this != object) {
            if (object == null)
                equals = false;
            else if (!(object instanceof OPListItemViewData))
                equals = false;
            else {
                final OPListItemViewData other = (OPListItemViewData)object;
                if (((trimmed(this.getLabel()).equals(trimmed(other.getLabel()))) && (trimmed(this.getValue()).equals(trimmed(other
                        .getValue())))) && (trimmed(this.getSubtitle()).equals(trimmed(other.getSubtitle())))
                        && (trimmed(this.getDetail()).equals(trimmed(other.getDetail())))
                        && (trimmed(this.getExtra()).equals(trimmed(other.getExtra()))))
                    equals = true;
                else
                    equals = false;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Hashes the same trimmed, null-as-empty texts that equals compares, so equal items get
        // equal hash codes; a label of " a" and a label of "a" hash alike.
        return java.util.Arrays.asList(trimmed(label), trimmed(value), trimmed(subtitle), trimmed(detail), trimmed(extra))
                .hashCode();
    }

    private static String trimmed(final String text) {
        // Null becomes "" and any other text loses leading and trailing whitespace, which gives
        // equals and hashCode one normal form.
        return text == null ? "" : text.trim();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings, then selected, enabled and
     * highlighted as ints, where only 1 means true.
     */
    public OPListItemViewData(final Parcel parcel) {
        label = parcel.readString();
        value = parcel.readString();
        subtitle = parcel.readString();
        detail = parcel.readString();
        extra = parcel.readString();
        selected = parcel.readInt() == 1;
        enabled = parcel.readInt() == 1;
        highlighted = parcel.readInt() == 1;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(label);
        parcel.writeString(value);
        parcel.writeString(subtitle);
        parcel.writeString(detail);
        parcel.writeString(extra);
        // Flags are stored as 1 or 0 because the reading constructor tests for == 1.
        parcel.writeInt(selected ? 1 : 0);
        parcel.writeInt(enabled ? 1 : 0);
        parcel.writeInt(highlighted ? 1 : 0);
    }

    /**
     * Android looks up this public static field by name to rebuild items from a Parcel.
     */
    public static final Creator<OPListItemViewData> CREATOR;
    
    static {
        CREATOR = new OPListItemViewDataCreator();
    }
}
