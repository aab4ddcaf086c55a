/*
 * Shows order, return or product attention items in a flat list, choosing the layout and field
 * mapping from type. In delete mode it adds per-row controls handled by DeleteToggleListener and
 * DeleteClickListener. items and checked are parallel lists: checked.get(i) says whether row i is
 * marked for deletion. selectedPosition and selectedHolder record the single marked row, or hold
 * -1 and null when none is marked. The listeners change these package-private fields directly and
 * then call notifyDataSetChanged. setItems and setType must be called before the list is shown,
 * because getView uses both without null checks.
 */
package wa.android.returns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.ui.item.OPListItemViewData;
import wa.android.ordersandproducts.attention.AttentionManager.AttentionType;
import wa.android.u8.orderandproduct.R;

public class ReturnsAdapter extends BaseAdapter {
	List<OPListItemViewData> items;
	/**
	 * Kept the same length as items by setItems, resetChecked and DeleteClickListener.
	 */
	List<Boolean>checked;
	AttentionType type;
	private ItemViewHolder holder;
	ItemViewHolder selectedHolder = null;
	int selectedPosition = -1;
	Context context;
	
	private LayoutInflater inflater;	
	private boolean deleteMode;
	
	public ReturnsAdapter(Context context, boolean deleteMode){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.deleteMode = deleteMode;
	}
	
	/**
	 * Clears every mark without replacing items, and does nothing before items has been set.
	 */
	public void resetChecked(){	
		if(null == items) return;
		if(checked == null) checked = new ArrayList<Boolean>();
		checked.clear();				
		int size = items.size();
		for(int i = 0; i < size; i++){
			checked.add(false);
		}
	}
	
	public void setItems(List<OPListItemViewData> items) {
		this.items = items;		
		if(this.items == null) this.items = new ArrayList<OPListItemViewData>();
		
		// Builds a fresh list with one false flag per item, so earlier marks are discarded;
		// selectedPosition is not reset here.
		checked = new ArrayList<Boolean>();				
		int size = this.items.size();
		for(int i = 0; i < size; i++){
			checked.add(false);
		}
	}
	
	public void setType(AttentionType type) {
		this.type = type;
	}

	public void setDeleteMode(boolean deleteMode){
		this.deleteMode = deleteMode;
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

	/**
	 * Recycled views are not reused: each call inflates a fresh row and adds a new delete icon to
	 * it, so delete icons never pile up on one view.
	 */
	public View getView(final int position, View convertview, ViewGroup parent) {
					
		holder = new ItemViewHolder(); 
        // Returns and orders share the four-text layout. Products use the three-text layout and
        // leave text4 null.
        switch(type){		
		case RETURNS:
		case ORDER:
			convertview = inflater.inflate(R.layout.layout_list_item_four_icon_clickable, null);
			holder.icon = (ImageView) convertview.findViewById(R.id.layout_list_item_four_imageview);
			holder.icon.setVisibility(View.INVISIBLE);
			holder.text1 = (TextView) convertview.findViewById(R.id.layout_list_item_four_text1);
			holder.text2 = (TextView) convertview.findViewById(R.id.layout_list_item_four_text2);
			holder.text3 = (TextView) convertview.findViewById(R.id.layout_list_item_four_text3);
			holder.text4 = (TextView) convertview.findViewById(R.id.layout_list_item_four_text4);
			break;		
		case PRODUCT:
			convertview = inflater.inflate(R.layout.layout_list_item_three_icon_clickable, null);
			holder.icon = (ImageView) convertview.findViewById(R.id.layout_list_item_three_icon_imageview);
			holder.icon.setVisibility(View.INVISIBLE);
			holder.text1 = (TextView) convertview.findViewById(R.id.layout_list_item_three_icon_text1);
			holder.text2 = (TextView) convertview.findViewById(R.id.layout_list_item_three_icon_text2);
			holder.text3 = (TextView) convertview.findViewById(R.id.layout_list_item_three_icon_text3);
			break;					
		}		
		holder.deleteIcon = new ImageView(context);
		((ViewGroup) convertview).addView(holder.deleteIcon);
		convertview.setTag(holder);
		// DeleteToggleListener reads this tag to find the row's holder.
		holder.icon.setTag(holder);
		
		switch(type){		
		case RETURNS:
		case ORDER:
			holder.text1.setText(items.get(position).getLabel());
			holder.text2.setText(items.get(position).getValue());			
			holder.text3.setText(items.get(position).getSubtitle());
			holder.text4.setText(items.get(position).getDetail());			
			break;					
		case PRODUCT:
			// Product rows show subtitle, value and detail; the label is not shown.
			holder.text1.setText(items.get(position).getSubtitle());
			holder.text2.setText(items.get(position).getValue());			
			holder.text3.setText(items.get(position).getDetail());				
			break;		
		}			
		
		// Even rows get list_item_bg2 and odd rows get list_item_bg1; for example, row 0 gets bg2
		// and row 3 gets bg1.
		if(position % 2 == 0){
			convertview.setBackgroundResource(R.drawable.list_item_bg2);
		}else{
			convertview.setBackgroundResource(R.drawable.list_item_bg1);
		}
		
		if(deleteMode){	
			holder.icon.setVisibility(View.VISIBLE);	
			holder.deleteIcon.setFocusable(true);
			// The marked row shows the delete_circle1 and delete images, and all other rows show
			// delete_circle2 and changerow, the same images DeleteToggleListener sets.
			if(checked.get(position)){
				holder.icon.setImageResource(R.drawable.delete_circle1);
				holder.deleteIcon.setImageResource(R.drawable.delete);
			}else{
				holder.icon.setImageResource(R.drawable.delete_circle2);	
				holder.deleteIcon.setImageResource(R.drawable.changerow);	
			}
      		
			holder.icon.setOnClickListener(new DeleteToggleListener(this, position));		
        			
			// Both position arguments are equal here, so DeleteClickListener checks and removes
			// the same index.
			holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, position, position));  
	
		} else {
			holder.icon.setVisibility(View.INVISIBLE);			
			holder.deleteIcon.setFocusable(false);
			// Leaving delete mode drops the selection and changes its delete icon, but that row's
			// checked flag stays set until resetChecked or setItems runs.
			if (selectedHolder != null) {
				selectedHolder.deleteIcon.setImageResource(R.drawable.wadetail_row_array);
				selectedHolder = null;
				selectedPosition = -1;
			}
			
		}	
		
        return convertview;
	}

	/**
	 * Holds one row's views; text4 stays null for product rows.
	 */
	public  class ItemViewHolder{
		ImageView icon;
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
		ImageView deleteIcon;		
	}
}
