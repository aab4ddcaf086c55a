/*
 * Covers the helpers of the dialog package on a bare AppCompatActivity. These are button dialogs
 * that report through a ResultListener, alerts that close the activity after OK, a dialog with a
 * timer, ListDialogFragment, WaitDialog and ActionBarHelper. recorder appends each button type's
 * name, or CANCEL, to events, so a single list records the order of callbacks across several
 * dialogs. shown() and click() drain the main looper, so queued work has run before a dialog is
 * read or a result is checked.
 */
package wa.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelpersTest {
    private AppCompatActivity activity;
    private final List<String> events = new ArrayList<>();

    private final DialogHelper.ResultListener recorder = new DialogHelper.ResultListener() {
        @Override
        public void onResult(DialogHelper.ButtonType type) {
            events.add(type.name());
        }

        @Override
        public void onCancel() {
            events.add("CANCEL");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static AlertDialog shown() {
        // Idling first lets a dialog shown by a posted task or a fragment transaction appear
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast throws ClassCastException if the latest dialog is not a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(int button) {
        // button is one of the DialogInterface.BUTTON_ constants.
        shown().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showButtonsReportsEachButtonAndTheCancel() {
        // The three captions go to the positive, negative and neutral buttons; the caption check
        // on the positive button confirms the first.
        String[] captions = {"a", "b", "c"};
        DialogHelper.showButtons("t", "m", captions, activity, recorder);
        assertEquals("a", shown().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        DialogHelper.showButtons("t", "m", captions, activity, recorder);
        click(DialogInterface.BUTTON_NEGATIVE);
        DialogHelper.showButtons("t", "m", captions, activity, recorder);
        click(DialogInterface.BUTTON_NEUTRAL);
        // This variant is used for the cancel check, and its cancel must come back as CANCEL.
        DialogHelper.showButtonsWithOptions("t", "m", captions, activity, recorder, true, true);
        shown().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // One entry per dialog, in the order the dialogs were shown, proves that each button
        // reports its own type.
        assertEquals(List.of("POSITIVE", "NEGATIVE", "NEUTRAL", "CANCEL"), events);
    }

    @Test
    public void showOkFinishFinishesOnlyWhenAsked() {
        // With false the activity has to stay open after OK.
        DialogHelper.showOkFinish("t", "m", activity, false);
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
        // Both helpers show a single positive button that is clicked the same way.
        DialogHelper.showAlertWithFinish("m", activity, true);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showTimedButtonsDismissesByItself() throws InterruptedException {
        // The last argument is the delay in milliseconds; the 2000 ms sleep outlasts the 1500 ms
        // delay before the looper is drained.
        DialogHelper.showTimedButtons("t", "m", new String[]{"ok"}, activity, recorder, false, false, 1500);
        Dialog dialog = shown();
        assertTrue(dialog.isShowing());
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Closing by timer reports neither a button nor a cancel.
        assertTrue(events.isEmpty());
    }

    @Test
    public void listDialogReportsTheTappedItemAndItsCancelReportsNothing() {
        List<String> picked = new ArrayList<>();
        ListDialogFragment.show("pick", new String[]{"x", "y"}, activity, (item, position) -> picked.add(item + position));
        // The dialog's list is found by walking its views, not by id.
        ListView list = findList(shown());
        // Position 1 is y, and the listener records item plus position, giving y1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("y1"), picked);
        // Tapping an item also removes the fragment, so no fragment with that tag is left.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ListDialogFragment.TAG));

        ListDialogFragment.show("pick", new String[]{"x"}, activity, (item, position) -> picked.add(item));
        // The negative button closes the dialog without picking, so picked keeps only the earlier
        // entry.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("y1"), picked);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ListDialogFragment.TAG));
    }

    /**
     * Walks the dialog's view tree breadth-first from the decor view and returns the first
     * ListView with an adapter that has rows; lists without an adapter or rows are passed over.
     */
    private static ListView findList(Dialog dialog) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0)
                return (ListView) v;
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        // An AssertionError reports a missing list as a test failure, not as an error.
        throw new AssertionError("no list");
    }

    @Test
    public void waitDialogShowsAndDismisses() {
        WaitDialog.Builder wait = WaitDialog.create(activity);
        wait.setMessage("loading");
        wait.setCancelable(false);
        wait.show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        wait.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void actionBarHelperSetsTitleAndBackArrow() {
        ActionBarHelper helper = ActionBarHelper.create(activity);
        helper.setTitle("orders");
        helper.setBackEnabled(false);
        assertEquals("orders", activity.getSupportActionBar().getTitle());
        // Masking with DISPLAY_HOME_AS_UP isolates the back-arrow bit, and 0 means the arrow is
        // off.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
        helper.setBackEnabled(true);
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
