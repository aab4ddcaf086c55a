/*
 * One person's detail: sex, name, position and dept as text, plus a ContactInfoVO list of further
 * contact properties; nothing here sets a field, so values arrive by reflection.
 */
package nc.vo.wa.component.u8contacts;

import java.util.List;

import nc.vo.wa.component.common.ContactInfoVO;

public class PersonDetailVO {
	private String sex;
	private String name;
	private String position;
	private String dept;
	private List<ContactInfoVO> contactinfolist;

	public String getSex() {
		return sex;
	}

	public String getName() {
		return name;
	}

	public String getPosition() {
		return position;
	}

	public String getDept() {
		return dept;
	}

	public List<ContactInfoVO> getContactinfolist() {
		return contactinfolist;
	}
}
