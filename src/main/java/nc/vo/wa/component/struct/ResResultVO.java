/*
 * An action's result: a flag, a text desc, per-service answers in servcieCodesRes and an untyped
 * resultObject; AccountListCallback treats flag 0 as success and otherwise shows desc.
 */
package nc.vo.wa.component.struct;

public class ResResultVO {
	/**
	 * Primitive int, so an answer without a flag reads 0, the value taken as success.
	 */
	private int flag;
	private String desc;
	private ServiceCodesRes servcieCodesRes;
	private Object resultObject;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	// a result sent without a description reads as "", which callers trim
	public String getDesc() {
		return desc == null ? "" : desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public ServiceCodesRes getServcieCodesRes() {
		return servcieCodesRes;
	}

	public void setServcieCodesRes(ServiceCodesRes servcieCodesRes) {
		this.servcieCodesRes = servcieCodesRes;
	}

	public Object getResultObject() {
		return resultObject;
	}

	public void setResultObject(Object resultObject) {
		this.resultObject = resultObject;
	}
}
