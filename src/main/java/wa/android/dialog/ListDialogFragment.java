/*
 * Single-choice list dialog. show puts the title and items into the arguments bundle, keeps the
 * listener in a field, and shows the fragment under TAG. a(builder) fills the library builder from
 * those arguments with a row adapter and a cancel button. onActivityCreated finds a listener when
 * the field is empty, as it is on a recreated fragment, because the field is not stored in the
 * bundle.
 */
package wa.android.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import wa.android.u8.orderandproduct.R;

public class ListDialogFragment extends a.a.a.a.a.b_2 {
    public static String TAG = "list";
    private static String KEY_TITLE = "title";
    private static String KEY_ITEMS = "items";

    /**
     * Package-private so ItemClickAdapter can read it.
     */
    ItemSelectionListener listener;

    public static void show(String title, String[] items, FragmentActivity activity, ItemSelectionListener listener) {
        ListDialogFragment dialog = new ListDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putStringArray(KEY_ITEMS, items);
        dialog.listener = listener;
        dialog.setArguments(args);
        dialog.a(activity.getSupportFragmentManager(), TAG);
    }

    private String readTitle() {
        return getArguments().getString(KEY_TITLE);
    }

    final String[] readItems() {
        return getArguments().getStringArray(KEY_ITEMS);
    }

    @Override
    public a_2 a(a_2 builder) {
        builder.a(this.readTitle());
        // Items come from the arguments, so a clicked row's position indexes the same array that
        // ItemClickAdapter reads.
        builder.a(new ArrayAdapter<String>(this.getActivity(), R.layout.dialog_item_list, R.id.list_item_text, this.readItems()), 0, new ItemClickAdapter(this));
        builder.a(DialogHelper.cancelText, new DismissClickListener(this));

        return builder;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Fragment targetFragment = getTargetFragment();
        // Precedence is an explicitly set listener, then a target fragment that implements
        // ItemSelectionListener, then the activity. If none applies, the listener stays null.
        if (listener == null)
            if (targetFragment != null && targetFragment instanceof ItemSelectionListener)
                listener = (ItemSelectionListener) targetFragment;
            else if (getActivity() instanceof ItemSelectionListener)
                listener = (ItemSelectionListener) getActivity();
    }
}
