/*
 * Factory for the library's wait dialog. create builds a Builder from the activity's base context
 * and its support fragment manager, and the Builder only passes both to the library builder.
 */
package wa.android.dialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class WaitDialog extends a.a.a.a.a.e {

    public static WaitDialog.Builder create(FragmentActivity activity) {
        return new WaitDialog.Builder(activity.getBaseContext(), activity.getSupportFragmentManager());
    }

    public static class Builder extends a.a.a.a.a.e.a_2 {
        protected Builder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }
    }
}
