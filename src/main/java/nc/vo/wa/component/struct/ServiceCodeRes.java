/*
 * One service code's answer: servicecode, srcname, productid and the resdata rows;
 * AccountListCallback reads the account sets from the first entry's resdata only, so this entry's
 * position in the ServiceCodesRes list matters.
 */
package nc.vo.wa.component.struct;

public class ServiceCodeRes {
	private String servicecode;
	private String srcname;
	private String productid;
	private ResDataVO resdata;

	public String getServicecode() {
		return servicecode;
	}

	public void setServicecode(String servicecode) {
		this.servicecode = servicecode;
	}

	public String getSrcname() {
		return srcname;
	}

	public void setSrcname(String srcname) {
		this.srcname = srcname;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public ResDataVO getResdata() {
		return resdata;
	}

	public void setResdata(ResDataVO resdata) {
		this.resdata = resdata;
	}
}
