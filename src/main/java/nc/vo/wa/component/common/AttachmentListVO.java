/*
 * Read-only wrapper of an attachment list whose entries are AttachmentVO, filled by field
 * reflection.
 */
package nc.vo.wa.component.common;

import java.util.List;

public class AttachmentListVO {
	private List<AttachmentVO> attachmentlist;

	public List<AttachmentVO> getAttachmentlist() {
		return attachmentlist;
	}
}
