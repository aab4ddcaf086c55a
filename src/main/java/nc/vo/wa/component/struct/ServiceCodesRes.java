/*
 * Holds the ServiceCodeRes list; getScres casts it to ArrayList, so setScres needs an ArrayList or
 * null.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;
import java.util.List;

public class ServiceCodesRes {
	private List<ServiceCodeRes> scres;

	public ArrayList<ServiceCodeRes> getScres() {
		return (ArrayList<ServiceCodeRes>) scres;
	}

	public void setScres(List<ServiceCodeRes> scres) {
		this.scres = scres;
	}
}
