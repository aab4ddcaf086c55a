/*
 * Parses the shipment line answer into ShipmentProDetailActivity. Each detail group becomes a list
 * of rows tagged with the row style and the group name, and each attachment becomes an entry in
 * attachments. All flag-0 actions of WASADISPATCHVIEW instances are read, whatever their type.
 * When an instance's actions are done, showGroups draws the result, and the progress dialog is
 * dismissed first on success and failure.
 */
package wa.android.shipments.activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nc.vo.wa.component.common.AttachmentListVO;
import nc.vo.wa.component.common.AttachmentVO;
import nc.vo.wa.component.dispatch.DispatchProductDetailVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.struct.WAGroup;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.framework.network.response.ComponentResponse;

/**
 * Reads the line detail groups and the line's attachment list of one shipment line, then shows
 * them once both are read.
 */
class ProDetailResponseHandler implements BaseActivity.OnResponseListener {
	final ShipmentProDetailActivity activity;

	ProDetailResponseHandler(ShipmentProDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		activity.progressDialog.dismiss();
		WAComponentInstancesVO instances = response.getComponentInstances();
		// Without instances the handler logs and returns without calling showGroups.
		if (instances == null) {
			App.log('e', ShipmentProDetailActivity.class, "componentinstancesVO in resResultVO is null ! ");
			return;
		}
		for (WAComponentInstanceVO instance : instances.getWaci()) {
			if (instance == null || !"WASADISPATCHVIEW".equals(instance.getComponentid())) {
				continue;
			}
			for (Action action : instance.getActions().getActions()) {
				ResResultVO result = action.getResresulttags();
				// Unlike the other handlers, this one checks no action type: the results of any
				// successful action are scanned for both object types.
				if (result == null || result.getFlag() != 0) {
					continue;
				}
				for (ServiceCodeRes res : result.getServcieCodesRes().getScres()) {
					for (Object obj : res.getResdata().getList()) {
						if (obj instanceof DispatchProductDetailVO) {
							for (WAGroup group : ((DispatchProductDetailVO) obj).getContentlist()) {
								if (group.getRow() == null) {
									continue;
								}
								List<OPListItemViewData> rows = new ArrayList<OPListItemViewData>();
								for (RowVO row : group.getRow()) {
									// The style picks the layout; only the known styles carry a
									// label (item 0) and a value (item 1).
									OPListItemViewData item = new OPListItemViewData();
									item.setExtra(row.getStyle());
									// Every row carries its group's name as subtitle, including
									// rows of an unknown style, which keep only their style and
									// subtitle.
									item.setSubtitle(group.getGroupname());
									if (Arrays.asList(ShipmentProDetailActivity.rowTypes).contains(row.getStyle())) {
										item.setLabelAndValue(row.getItem().get(0).getValue().get(0),
												row.getItem().get(1).getValue().get(0));
									}
									rows.add(item);
								}
								activity.groups.add(rows);
							}
						} else if (obj instanceof AttachmentListVO && ((AttachmentListVO) obj).getAttachmentlist() != null) {
							for (AttachmentVO att : ((AttachmentListVO) obj).getAttachmentlist()) {
								OPListItemViewData attachment = new OPListItemViewData();
								attachment.setAllTexts(att.getFilename(), att.getFilesize(), att.getFiletype(),
										att.getDownflag(), att.getFileid());
								activity.attachments.add(attachment);
							}
							// attachmentCount is reset to the full list size after each attachment
							// list, so it also counts attachments from earlier lists in the same
							// answer.
							activity.attachmentCount = activity.attachments.size();
						}
					}
				}
			}
			// showGroups runs once per WASADISPATCHVIEW instance, even when none of its actions
			// succeeded.
			activity.showGroups();
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		App.log('d', ShipmentProDetailActivity.class, "ShipmentProDetailActivity fail responsed");
		activity.progressDialog.dismiss();
	}
}
