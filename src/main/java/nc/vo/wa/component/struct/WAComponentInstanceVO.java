/*
 * One component of a request or answer: its componentid plus the Actions it carries, built up
 * through appendAction.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;

public class WAComponentInstanceVO {
	private String componentid;
	private Actions actions;

	/**
	 * Creates Actions and its list on first use, appends a new Action of the given type and
	 * returns that Action rather than this, so parameters chain onto it.
	 */
	public Action appendAction(String actiontype) {
		if (actions == null) {
			actions = new Actions();
		}
		if (actions.getActions() == null) {
			actions.setActions(new ArrayList<Action>());
		}
		Action action = new Action();
		action.setActiontype(actiontype);
		actions.getActions().add(action);
		return action;
	}

	public String getComponentid() {
		return componentid;
	}

	public void setComponentid(String componentid) {
		this.componentid = componentid;
	}

	public Actions getActions() {
		return actions;
	}

	public void setActions(Actions actions) {
		this.actions = actions;
	}
}
