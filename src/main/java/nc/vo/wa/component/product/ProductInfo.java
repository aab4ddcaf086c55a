/*
 * One entry of ProductList: id, code, name, spec and unit, plus one attachment's fileid, filesize,
 * fillename, filletype and downflag inline, the same five names that Attach uses; all are text
 * and, with no setters, arrive by field reflection.
 */
package nc.vo.wa.component.product;

public class ProductInfo {
	private String productid;
	private String productcode;
	private String productname;
	private String productspec;
	private String productunit;
	private String fileid;
	private String filesize;
	private String fillename;
	private String filletype;
	private String downflag;

	public String getProductid() {
		return productid;
	}

	public String getProductcode() {
		return productcode;
	}

	public String getProductname() {
		return productname;
	}

	public String getProductspec() {
		return productspec;
	}

	public String getProductunit() {
		return productunit;
	}

	public String getFileid() {
		return fileid;
	}

	public String getFilesize() {
		return filesize;
	}

	public String getFillename() {
		return fillename;
	}

	public String getFilletype() {
		return filletype;
	}

	public String getDownflag() {
		return downflag;
	}
}
