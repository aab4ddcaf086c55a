/*
 * Holds an appabilityflag value as text, filled by reflection.
 */
package nc.vo.wa.component.struct;

public class AppAbilityFlagVO {
	private String appabilityflag;

	public String getAppabilityflag() {
		return appabilityflag;
	}
}
