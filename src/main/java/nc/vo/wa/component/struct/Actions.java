/*
 * Holds a component's Action list; getActions casts it to ArrayList, so setActions must be given
 * an ArrayList or null.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;
import java.util.List;

public class Actions {
	private List<Action> actions;

	public ArrayList<Action> getActions() {
		return (ArrayList<Action>) actions;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}
}
