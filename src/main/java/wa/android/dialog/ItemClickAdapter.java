/*
 * Row click handler that passes the tapped string and its position to the fragment's listener,
 * then calls i(). Without a listener, nothing happens.
 */
package wa.android.dialog;

import android.view.View;
import android.widget.AdapterView;

class ItemClickAdapter implements AdapterView.OnItemClickListener {
    final ListDialogFragment fragment;

    ItemClickAdapter(ListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.listener != null) {
            fragment.listener.onItemSelected(fragment.readItems()[position], position);
            fragment.i();
        }
    }
}
