/*
 * Parses the server answer for the shipment detail screen into the activity's shared fields:
 * detail groups as lists of label/value rows in itemGroups, the attachments in items, the line
 * number and the modify action code. Each successful action is walked through its service code
 * results, and each result object is handled by its type. When all actions of an instance are
 * read, a WASADISPATCHVIEW instance triggers bindDetails to draw what was gathered. The loading
 * dialog is closed first on both success and failure, so it also goes away when the answer is
 * empty.
 */
package wa.android.shipments.activity;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.common.AttachmentListVO;
import nc.vo.wa.component.common.AttachmentVO;
import nc.vo.wa.component.common.DataValue;
import nc.vo.wa.component.dispatch.DispatchDetailVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.struct.WAGroup;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.ApiMethodNames;
import wa.framework.network.response.ComponentResponse;

/**
 * Reads the dispatch detail and its attachment list under "WASADISPATCHVIEW", and the modify
 * auth id under "WASADISPATCH", into ShipmentDetailActivity.
 */
class ShipmentDetailResponseHandler implements BaseActivity.OnResponseListener {
	final ShipmentDetailActivity activity;

	ShipmentDetailResponseHandler(ShipmentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		activity.loadingDialog.dismiss();
		WAComponentInstancesVO instances = response.getComponentInstances();
		// A missing instance set only logs and returns, which leaves the activity's fields and
		// screen as they were.
		if (instances == null) {
			App.log('e', ShipmentDetailActivity.class, "componentinstancesVO in resResultVO is null ! ");
			return;
		}
		for (WAComponentInstanceVO instance : instances.getWaci()) {
			if (instance == null) {
				continue;
			}
			for (Action action : instance.getActions().getActions()) {
				ResResultVO result = action.getResresulttags();
				// The attachment list is emptied as soon as its action is seen, before the flag
				// check. A failed attachment action therefore still drops the attachments of an
				// earlier load.
				if (ApiMethodNames.dispatchAttachmentListMethod.equals(action.getActiontype())) {
					activity.items.clear();
				}
				// Any flag other than 0 marks a failed action, and its results are skipped.
				if (result == null || result.getFlag() != 0) {
					continue;
				}
				if (ApiMethodNames.modifyAuthIdMethod.equals(action.getActiontype())) {
					// The modify auth answer carries a single DataValue instead of service code
					// results. Its value is stored in authCode, and the row parsing below is
					// skipped.
					activity.authCode = ((DataValue) result.getResultObject()).getValue();
					continue;
				}
				for (ServiceCodeRes res : result.getServcieCodesRes().getScres()) {
					for (Object obj : res.getResdata().getList()) {
						if (obj instanceof DispatchDetailVO) {
							// The dispatch line number is kept in shipmentNumber.
							activity.shipmentNumber = ((DispatchDetailVO) obj).getLinenum();
							for (WAGroup group : ((DispatchDetailVO) obj).getContentlist()) {
								if (group == null || group.getRow() == null) {
									continue;
								}
								// Item 0 is the label, item 1 the value; the value's mode goes to
								// extra, and a "refer" value keeps its refer id and type.
								List<OPListItemViewData> rows = new ArrayList<OPListItemViewData>();
								for (RowVO row : group.getRow()) {
									ItemVO value = row.getItem().get(1);
									OPListItemViewData item = new OPListItemViewData();
									item.setLabelAndValue(row.getItem().get(0).getValue().get(0), value.getValue().get(0));
									item.setExtra(value.getMode());
									if ("refer".equals(value.getMode())) {
										item.setEnabled(true);
										item.setSubtitle(value.getReferid());
										item.setDetail(value.getRefertype());
									}
									rows.add(item);
								}
								// Each group that has rows becomes one list, appended to
								// itemGroups.
								activity.itemGroups.add(rows);
							}
						} else if (obj instanceof AttachmentListVO && ((AttachmentListVO) obj).getAttachmentlist() != null) {
							for (AttachmentVO att : ((AttachmentListVO) obj).getAttachmentlist()) {
								OPListItemViewData attachment = new OPListItemViewData();
								attachment.setAllTexts(att.getFilename(), att.getFilesize(), att.getFiletype(),
										att.getDownflag(), att.getFileid());
								activity.items.add(attachment);
							}
						}
					}
				}
			}
			// Once per detail instance, after both its detail and attachment actions are read.
			if ("WASADISPATCHVIEW".equals(instance.getComponentid())) {
				activity.bindDetails();
			}
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		App.log('d', ShipmentDetailActivity.class, "ShipmentDetailActivity fail responsed");
		activity.loadingDialog.dismiss();
	}
}
