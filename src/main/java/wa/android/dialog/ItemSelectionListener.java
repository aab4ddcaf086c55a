/*
 * Callback receiving the chosen list item's text and its index.
 */
package wa.android.dialog;

public interface ItemSelectionListener {
    void onItemSelected(String item, int position);
}
