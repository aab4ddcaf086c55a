/*
 * One attachment's file name, size, type, download flag and id, all as text, so the size needs
 * parsing before any arithmetic; with no setters, the fields arrive by reflection.
 */
package nc.vo.wa.component.common;

public class AttachmentVO {
	private String filename;
	private String filesize;
	private String filetype;
	private String downflag;
	private String fileid;

	public String getFilename() {
		return filename;
	}

	public String getFilesize() {
		return filesize;
	}

	public String getFiletype() {
		return filetype;
	}

	public String getDownflag() {
		return downflag;
	}

	public String getFileid() {
		return fileid;
	}
}
