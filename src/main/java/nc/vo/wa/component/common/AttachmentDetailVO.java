/*
 * Read-only holder of one attachment's content as text, filled by field reflection.
 */
package nc.vo.wa.component.common;

public class AttachmentDetailVO {
	private String attachmentcontent;

	public String getAttachmentcontent() {
		return attachmentcontent;
	}
}
