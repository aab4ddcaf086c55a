package wa.android.common.conponets.FreeTermReferenceSelect;

import android.view.View;
import android.widget.AdapterView;

class ReferenceItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ReferenceSelectActivity activity;

    ReferenceItemClickListener(ReferenceSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list positions here are one ahead of the adapter indexes, so position - 1 is toggled.
        activity.adapter.toggleSelection(position - 1);
        activity.refreshList();
    }
}
