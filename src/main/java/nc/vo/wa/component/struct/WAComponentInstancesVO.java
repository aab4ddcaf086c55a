/*
 * Top-level envelope that BaseActivity sends and parses: the waci component list and the sp
 * session; getWaci casts to ArrayList, so setWaci needs an ArrayList or null.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;
import java.util.List;

public class WAComponentInstancesVO {
	private List<WAComponentInstanceVO> waci;
	private SessionVO sp;

	public ArrayList<WAComponentInstanceVO> getWaci() {
		return (ArrayList<WAComponentInstanceVO>) waci;
	}

	public void setWaci(List<WAComponentInstanceVO> waci) {
		this.waci = waci;
	}

	public SessionVO getSp() {
		return sp;
	}

	public void setSp(SessionVO sp) {
		this.sp = sp;
	}
}
