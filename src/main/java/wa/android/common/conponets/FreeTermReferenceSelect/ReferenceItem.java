/*
 * Plain row record for the reference list: an id, the display value and a selection flag, all
 * public and mutable.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

public class ReferenceItem {
  public String id = "";
  public String value = "";
  public boolean selected = false;

  public ReferenceItem() {
    this.id = "";
    this.value = "";
    this.selected = false;
  }
}
