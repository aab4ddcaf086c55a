/*
 * Reacts to a choice in the grouping popup menu opened through GroupCodeMenuClickListener, but
 * only after a permission check. It writes the chosen group code into the owning list activity,
 * wipes the cached groups and search state, and reloads.
 */
package wa.android.returns.activity;

import android.view.MenuItem;

import wa.android.config.PermissionManager;
import wa.android.returns.index.ReturnIdMap;

/**
 * Applies the grouping chosen from the grouping menu and reloads from the first line.
 */
class GroupCodeMenuItemListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener{

	final GroupCodeMenuClickListener owner;
	
	GroupCodeMenuItemListener(GroupCodeMenuClickListener owner) {
		super();
		this.owner = owner;
	}


	@Override
	public boolean onMenuItemClick(MenuItem item) {
		//权限验证
		PermissionManager permission = PermissionManager.initPermissions(
				owner.activity, null);
		// Without this permission code the choice is ignored and nothing on screen changes.
		if (!permission.hasPermission("SA03020301")) {
			return false;
		}

		String typeTitle = item.getTitle().toString();
		owner.activity.handleTypeButton.setText(typeTitle);
		owner.activity.groupCode = owner.activity.labelToCode.get(typeTitle);
		// 清空原数据列表
		ReturnIdMap.getInstance().getOrderGroups().clear();
		ReturnIdMap.getInstance().getGroupNames().clear();
		// 清空搜索条件
		owner.activity.startLine = "1";
		owner.activity.condition = "";
		owner.activity.searchBar.setText("");
		// 重新加载和搜索
		owner.activity.loadMore();
		// Returning false reports the click as not consumed by this listener.
		return false;
	}

}
