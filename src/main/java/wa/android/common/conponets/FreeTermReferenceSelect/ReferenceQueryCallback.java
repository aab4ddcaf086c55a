/*
 * Handles the server reply to a free-term value query. It walks the reply's component instances,
 * actions and result lists down to ContentFreeTermValueVO entries, appends one unselected
 * ReferenceItem per value string to the activity's adapter, then refreshes the list. It shares the
 * activity's progress dialog, adapter, freeTermId and paging fields, which the activity and
 * ReferenceRefreshListener also change. A non-zero result flag shows the server's description as a
 * toast instead.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

import java.util.Iterator;
import java.util.List;

import nc.vo.wa.component.product.ContentFreeTermValueVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.ApiMethodNames;
import wa.framework.network.response.ComponentResponse;

class ReferenceQueryCallback implements BaseActivity.OnResponseListener {
    final ReferenceSelectActivity activity;

    ReferenceQueryCallback(ReferenceSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComponentResponse response) {
        // The dialog is closed first, so it goes away even when the reply holds nothing usable.
        activity.progressDialog.dismiss();
        WAComponentInstancesVO instances = response.getComponentInstances();
        if (instances == null)
            return;
        List instanceList;
        Iterator instanceIt;
        for (instanceIt = (instanceList = instances.getWaci()).iterator(); instanceIt.hasNext();) {
            WAComponentInstanceVO instance;
            if ((instance = (WAComponentInstanceVO) instanceIt.next()) == null)
                continue;
            // Only the component and action that buildRequest sends are read, WA00015 with
            // proFreeTermValueMethod; all other entries are skipped.
            if (!"WA00015".equals(instance.getComponentid()))
                continue;
            List actionList;
            Iterator actionIt;
            for (actionIt = (actionList = instance.getActions().getActions()).iterator(); actionIt.hasNext();) {
                Action action;
                if ((action = (Action) actionIt.next()) == null)
                    continue;
                if (!ApiMethodNames.proFreeTermValueMethod.equals(action.getActiontype()))
                    continue;
                ResResultVO result;
                if ((result = action.getResresulttags()) != null) {
                    int retFlag = result.getFlag();
                    String desc2alert = result.getDesc();
                    // Flag 0 is the only case that loads rows; any other flag skips loading and
                    // can only lead to the toast below.
                    switch (retFlag) {
                    case 0:
                        Iterator codeResIt;
                        for (codeResIt = result.getServcieCodesRes().getScres().iterator(); codeResIt.hasNext();) {
                            Iterator dataIt;
                            for (dataIt = ((ServiceCodeRes) codeResIt.next()).getResdata().getList().iterator(); dataIt.hasNext();) {
                                Object data = null;
                                if ((data = dataIt.next()) == null)
                                    continue;
                                if (!(data instanceof ContentFreeTermValueVO))
                                    continue;
                                ContentFreeTermValueVO freeTermVO = (ContentFreeTermValueVO) data;
                                List values;
                                Iterator valueIt;
                                for (valueIt = (values = freeTermVO.getFreetermvalue()).iterator(); valueIt.hasNext();) {
                                    String value = (String) valueIt.next();
                                    OPListItemViewData viewData = new OPListItemViewData();
                                    viewData.setLabel(value);
                                    ReferenceItem item = new ReferenceItem();
                                    // Every row carries the activity's freeTermId as its id, so
                                    // rows differ only by value; submitSelection returns this id
                                    // and value.
                                    item.id = activity.freeTermId;
                                    item.value = value;
                                    item.selected = false;
                                    // Rows are appended, not replaced: a load-more page adds after
                                    // the existing rows, while onRefresh clears the adapter before
                                    // asking again.
                                    activity.adapter.addItem(item);
                                }
                            }
                        }

                        activity.refreshList();
                    }
                    // A toast appears only for a non-zero flag with a non-blank description.
                    if (retFlag != 0 && desc2alert != null && !"".equalsIgnoreCase(desc2alert.trim()))
                        activity.toastMsg(desc2alert);
                }
            }
        }

    }

    /**
     * Errors close the dialog and end the list's loading state. The list keeps its rows, and a
     * failed next page is asked for again by the next load.
     */
    @Override
    public void onFailure(ComponentResponse response) {
        activity.progressDialog.dismiss();
        // Example: a failed load at startLine 26 with lineCount 25 rolls back to 1, so the next
        // onLoadMore asks for 26 again; the first page, at 1, is never rolled back.
        if (activity.startLine > 1)
            activity.startLine = activity.startLine - activity.lineCount;
        activity.refreshList();
    }
}
