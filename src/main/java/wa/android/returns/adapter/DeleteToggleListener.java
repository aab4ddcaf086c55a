/*
 * Toggles which single row of a ReturnsAdapter is marked for deletion. It updates the icons of the
 * tapped row and of the previously marked row, along with the adapter's checked flags. For
 * example, tapping row 2 marks it; tapping row 5 then unmarks 2 and marks 5; tapping row 5 again
 * unmarks it and leaves nothing selected.
 */
package wa.android.returns.adapter;

import android.view.View;
import android.widget.ImageView;

import wa.android.u8.orderandproduct.R;

class DeleteToggleListener implements View.OnClickListener {
	
	final ReturnsAdapter adapter;	
	private final int position;
	
	DeleteToggleListener(ReturnsAdapter adapter, int position) {
		this.adapter = adapter;		
		this.position = position;
	}
	
	public void onClick(View v) {
		ImageView iv = (ImageView) v;
		// The holder comes from the icon's tag, which ReturnsAdapter.getView sets to the row's
		// ItemViewHolder.
		ReturnsAdapter.ItemViewHolder holder = (ReturnsAdapter.ItemViewHolder) iv.getTag();
		
		// A null holder together with position -1 means no row is currently marked.
		if(adapter.selectedHolder == null &&
				adapter.selectedPosition == -1){
			
			holder.icon.setImageResource(R.drawable.delete_circle1);	
			holder.deleteIcon.setImageResource(R.drawable.delete);	
			adapter.selectedHolder = holder;
			adapter.selectedPosition = position;
			adapter.checked.set(adapter.selectedPosition, true);	
		} else {
			// The previously marked row is reset first, even when it is the row just tapped.
			adapter.selectedHolder.icon.setImageResource(R.drawable.delete_circle2); 
			adapter.selectedHolder.deleteIcon.setImageResource(R.drawable.changerow);
			adapter.checked.set(adapter.selectedPosition, false);	
			if (adapter.selectedPosition != position) {
				holder.icon.setImageResource(R.drawable.delete_circle1);	
				holder.deleteIcon.setImageResource(R.drawable.delete);
				adapter.selectedHolder = holder;
				adapter.selectedPosition = position;
				adapter.checked.set(adapter.selectedPosition, true);	
			} else {
				//取消删除
				adapter.selectedHolder = null;
				adapter.selectedPosition = -1;
			}
		}
		adapter.notifyDataSetChanged();

	}
}
