/*
 * One product attachment with fillename, filesize, filletype, downflag and fileid as text; there
 * is no setter, so values come by reflection.
 */
package nc.vo.wa.component.product;

public class Attach {
	private String fillename;
	private String filesize;
	private String filletype;
	private String downflag;
	private String fileid;

	public String getFillename() {
		return fillename;
	}

	public String getFilesize() {
		return filesize;
	}

	public String getFilletype() {
		return filletype;
	}

	public String getDownflag() {
		return downflag;
	}

	public String getFileid() {
		return fileid;
	}
}
