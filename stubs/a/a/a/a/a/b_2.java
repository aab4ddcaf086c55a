/*
 * Stand-in for the outside dialog-fragment library that the app was built with (its base dialog
 * fragment and builder), written from the app's callers on the support library's DialogFragment.
 */
package a.a.a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Base dialog fragment: subclasses fill the builder in {@link #a(a_2)}. */
public abstract class b_2 extends DialogFragment {

    /** Builds the dialog's content. */
    public abstract a_2 a(a_2 builder);

    /** Shows the fragment under the tag. */
    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** Dismisses the fragment. */
    public void i() {
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return a(new a_2(getActivity())).build();
    }

    public static class a_2 {
        final AlertDialog.Builder builder;
        private final Context context;

        public a_2(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        /** Sets the title. */
        public a_2 a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Shows the adapter's items as a list; a tap goes to the listener. */
        public a_2 a(ListAdapter adapter, int selectedItem, AdapterView.OnItemClickListener listener) {
            ListView list = new ListView(context);
            list.setAdapter(adapter);
            list.setSelection(selectedItem);
            list.setOnItemClickListener(listener);
            builder.setView(list);
            return this;
        }

        /** Sets the negative button. */
        public a_2 a(CharSequence text, final View.OnClickListener listener) {
            builder.setNegativeButton(text, (dialog, which) -> listener.onClick(null));
            return this;
        }

        Dialog build() {
            return builder.create();
        }
    }
}
