/*
 * Shows a list of OPListItemViewData rows in a three-text layout, reusing recycled row views
 * through a TextViewHolder stored on each view's tag. setItems turns null into an empty list and
 * must be called before the list is shown, because getCount reads items without a check.
 */
package wa.android.returns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.ui.item.OPListItemViewData;
import wa.android.u8.orderandproduct.R;

public class ThreeTextAdapter extends BaseAdapter{
	private List<OPListItemViewData> items;
	
	private Context context;
	private LayoutInflater inflater;
	
	public ThreeTextAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	
	public void setItems(List<OPListItemViewData> items) {
		this.items = items;
		if(this.items == null) this.items = new ArrayList<OPListItemViewData>();
	}


	public int getCount() {
		
		return items.size();
	}

	public Object getItem(int position) {
		
		return items.get(position);
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		TextViewHolder holder = null;
		
		// On first use the layout is inflated and its three text views are cached; later calls
		// reuse the cached holder.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_list_item_three_clickable, null);
			holder = new TextViewHolder();
			holder.text1 = (TextView)convertView.findViewById(R.id.layout_list_item_three_text1);
			holder.text2 = (TextView)convertView.findViewById(R.id.layout_list_item_three_text2);
			holder.text3 = (TextView)convertView.findViewById(R.id.layout_list_item_three_text3);
			convertView.setTag(holder);
		}else{
			holder = (TextViewHolder)convertView.getTag();
		}
		// Each row shows value first, then subtitle, then label.
		holder.text1.setText(items.get(position).getValue());
		holder.text2.setText(items.get(position).getSubtitle());
		holder.text3.setText(items.get(position).getLabel());
		
		return convertView;
	}

	public class TextViewHolder{
		TextView text1;
		TextView text2;
		TextView text3;
	}
}
