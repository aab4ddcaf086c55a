/*
 * Backs the free-term value list. It holds ReferenceItem rows in insertion order and draws each
 * one as a value label with a check icon and row colors. toggleSelection enforces single
 * selection: selecting a row clears every other row. Callers add rows with addItem and clear them
 * on refresh, then must call notifyDataSetChanged themselves, since neither method does so.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.u8.orderandproduct.R;

public class FreeTermReferenceAdapter extends BaseAdapter {

    /**
     * Rows in display order; an item's index is both its list position and its item id.
     */
    private List<ReferenceItem> items;
    private LayoutInflater inflater;
    private Context context;
    private boolean multiSelect;

    public FreeTermReferenceAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
        this.multiSelect = false;
    }

    public void clear() {
        this.items.clear();
    }

    /**
     * Flips the row's flag. If the row is now selected, every other row is cleared; deselecting
     * leaves the rest unchanged. Example: with row 1 selected, toggling row 2 selects 2 and clears
     * 1, and toggling row 2 again leaves no row selected.
     */
    public void toggleSelection(int position) {
        this.items.get(position).selected = (!this.items
                .get(position).selected);
        if (this.items.get(position).selected)
            for (int i = 0; i < this.items.size(); i++)
                if (i != position)
                    this.items.get(i).selected = false;
    }

    public void addItem(ReferenceItem referItem) {
        this.items.add(referItem);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New views are inflated once and their child lookups are cached in a ViewHolder tag;
        // recycled views reuse that holder.
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    R.layout.activity_referenceselect_listcell_freeterm, null);
            holder = new ViewHolder();

            holder.valueText = ((TextView) convertView
                    .findViewById(R.id.createedit_referselvalue));
            holder.checkIcon = ((ImageView) convertView
                    .findViewById(R.id.createedit_referselcheck));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every visual property is set on both branches, because a recycled view still shows the
        // state of the row it last displayed.
        boolean selected = this.items.get(position).selected;

        if (selected)
            holder.checkIcon.setVisibility(View.VISIBLE);
        else {
            // INVISIBLE keeps the icon's space, so the value text does not shift when the
            // selection changes.
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        //设置当前选中项的背景色与字体颜色

        if (selected) {
            convertView.setBackgroundColor(Color.rgb(13, 90, 244));
            holder.valueText.setTextColor(Color.WHITE);
        } else {
            holder.valueText.setTextColor(Color.BLACK);
            // Unselected rows alternate backgrounds: even positions use list_item_bg2 and odd
            // positions use list_item_bg1.
            if (position % 2 == 0)
                convertView.setBackgroundResource(R.drawable.list_item_bg2);
            else {
                convertView.setBackgroundResource(R.drawable.list_item_bg1);
            }
        }
        String value = this.items.get(position).value;
        holder.valueText.setText(value);
        return convertView;
    }

    public class ViewHolder {
        ImageView checkIcon;
        TextView valueText;
    }
}
