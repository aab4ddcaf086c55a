/*
 * One request or answer step: actiontype names the server method that callers match on, paramstags
 * carries the request parameters, and resresulttags carries the server's result.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;

public class Action {
	private String actiontype;
	private ReqParamsVO paramstags;
	private ResResultVO resresulttags;

	/**
	 * Creates the parameter holder and its list on first use, so a fresh Action needs no setup; it
	 * appends in call order and returns this, so calls chain:
	 * appendParameter("a","1").appendParameter("b","2") yields two ParamTagVO entries in that
	 * order.
	 */
	public Action appendParameter(String name, String value) {
		if (paramstags == null) {
			paramstags = new ReqParamsVO();
		}
		if (paramstags.getParamlist() == null) {
			paramstags.setParamlist(new ArrayList<ParamTagVO>());
		}
		paramstags.getParamlist().add(new ParamTagVO(name, value));
		return this;
	}

	public String getActiontype() {
		return actiontype;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}

	public ReqParamsVO getParamstags() {
		return paramstags;
	}

	public void setParamstags(ReqParamsVO paramstags) {
		this.paramstags = paramstags;
	}

	public ResResultVO getResresulttags() {
		return resresulttags;
	}

	public void setResresulttags(ResResultVO resresulttags) {
		this.resresulttags = resresulttags;
	}
}
