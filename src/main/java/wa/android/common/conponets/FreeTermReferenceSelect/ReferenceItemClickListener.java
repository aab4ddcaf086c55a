package wa.android.common.conponets.FreeTermReferenceSelect;

import android.view.View;
import android.widget.AdapterView;

class ReferenceItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ReferenceSelectActivity activity;

    ReferenceItemClickListener(ReferenceSelectActivity activity2) {
        super();
        activity = activity2;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The list positions here are one ahead of the adapter indexes, so row i - 1 is toggled.
        activity.adapter.toggleSelection(i - 1);
        activity.refreshList();
    }
}
