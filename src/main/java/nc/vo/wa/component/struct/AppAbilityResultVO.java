/*
 * Thirteen capability settings held as text: gps, record, camera, video, blueTooth, telephone,
 * shortMessage, email, showOrder, showProduct, editOrder, dispatchorder and returnorder; the text
 * is not interpreted here.
 */
package nc.vo.wa.component.struct;

/**
 * Read-only: no setter or constructor assigns a field, so each value arrives by field reflection,
 * and an absent one stays null, which readers must allow for.
 */
public class AppAbilityResultVO {
	private String gps;
	private String record;
	private String camera;
	private String video;
	private String blueTooth;
	private String telephone;
	private String shortMessage;
	private String email;
	private String showOrder;
	private String showProduct;
	private String editOrder;
	private String dispatchorder;
	private String returnorder;

	public String getGps() {
		return gps;
	}

	public String getRecord() {
		return record;
	}

	public String getCamera() {
		return camera;
	}

	public String getVideo() {
		return video;
	}

	public String getBlueTooth() {
		return blueTooth;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getShortMessage() {
		return shortMessage;
	}

	public String getEmail() {
		return email;
	}

	public String getShowOrder() {
		return showOrder;
	}

	public String getShowProduct() {
		return showProduct;
	}

	public String getEditOrder() {
		return editOrder;
	}

	public String getDispatchorder() {
		return dispatchorder;
	}

	public String getReturnorder() {
		return returnorder;
	}
}
