/*
 * Ordered request parameters; Action.appendParameter creates this holder and its list on first
 * use.
 */
package nc.vo.wa.component.struct;

import java.util.List;

public class ReqParamsVO {
	private List<ParamTagVO> paramlist;

	public List<ParamTagVO> getParamlist() {
		return paramlist;
	}

	public void setParamlist(List<ParamTagVO> paramlist) {
		this.paramlist = paramlist;
	}
}
