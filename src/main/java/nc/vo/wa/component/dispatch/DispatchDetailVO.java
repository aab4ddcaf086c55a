/*
 * A dispatch's detail: a text id and line number, product lines as RowVO and content as WAGroup
 * sections; nothing here sets a field, so values arrive by reflection.
 */
package nc.vo.wa.component.dispatch;

import java.util.List;

import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.WAGroup;

public class DispatchDetailVO {
	private String dispatchid;
	private String linenum;
	private List<RowVO> dispatchproductinfo;
	private List<WAGroup> contentlist;

	public String getDispatchid() {
		return dispatchid;
	}

	public String getLinenum() {
		return linenum;
	}

	public List<RowVO> getDispatchproductinfo() {
		return dispatchproductinfo;
	}

	public List<WAGroup> getContentlist() {
		return contentlist;
	}
}
