/*
 * Click handler for a row's check icon in edit mode, keeping at most one row selected. It updates
 * the adapter's shared selectedHolder, selectedPosition and checked list, then redraws. Example:
 * with row 2 selected, a click on row 5 sets checked[2] false and checked[5] true; a second click
 * on row 5 sets it false and resets selectedPosition to -1.
 */
package wa.android.ordersandproducts.adapter;

import android.view.View;

import wa.android.u8.orderandproduct.R;

class OPItemClickListener implements View.OnClickListener {

	final OPListAdapter adapter;
	private final int position;

	OPItemClickListener(OPListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The icon's tag is its row holder, set in OPListAdapter.getView.
		OPListAdapter.OPListViewHolder tag = (OPListAdapter.OPListViewHolder) v
				.getTag();
		if (adapter.selectedHolder==null && adapter.selectedPosition==-1) {
			tag.checkIcon
					.setImageResource(R.drawable.commonkit_listdeleteok);
			adapter.holder.deleteView.setVisibility(View.VISIBLE);
			adapter.holder.extraText.setTextColor(adapter.context.getResources().getColor(R.color.black));
			adapter.selectedHolder = tag;
			adapter.selectedPosition = position;
			adapter.checked.set(adapter.selectedPosition, true);
		} else {
			adapter.selectedHolder.checkIcon
					.setImageResource(R.drawable.commonkit_listdelete);
			adapter.holder.extraText.setTextColor(adapter.context.getResources().getColor(R.color.attention_del));
			adapter.holder.deleteView.setVisibility(View.INVISIBLE);
			adapter.checked.set(adapter.selectedPosition, false);
			if (adapter.selectedPosition!=position) {
				tag.checkIcon
						.setImageResource(R.drawable.commonkit_listdeleteok);
				adapter.holder.extraText.setTextColor(adapter.context.getResources().getColor(R.color.black));
				adapter.selectedHolder = tag;
				adapter.selectedPosition = position;
				adapter.checked.set(adapter.selectedPosition, true);
			} else {
				adapter.selectedHolder = null;
				adapter.selectedPosition=-1;
			}
		}
		// Redrawing lets getView paint every icon again from the checked list.
		adapter.notifyDataSetChanged();
		
	}
}
