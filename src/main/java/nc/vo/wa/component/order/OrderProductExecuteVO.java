/*
 * An order's product execution rows, held as a RowVO list.
 */
package nc.vo.wa.component.order;

import java.util.List;

import nc.vo.wa.component.struct.RowVO;

public class OrderProductExecuteVO {
	private List<RowVO> row;

	public List<RowVO> getRow() {
		return row;
	}
}
