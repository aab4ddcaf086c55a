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

/**
 * Parses the free-term value response and appends rows to the adapter. Pages accumulate, and only
 * a refresh clears them first.
 */
class ReferenceQueryCallback implements BaseActivity.OnResponseListener {
    final ReferenceSelectActivity activity;

    ReferenceQueryCallback(ReferenceSelectActivity activity2) {
        super();
        activity = activity2;
    }

    @Override
    public void onSuccess(ComponentResponse _b) {
        // Dismissed first so the dialog closes even when the response carries nothing usable.
        activity.progressDialog.dismiss();
        WAComponentInstancesVO _wacis = _b.getComponentInstances();
        // With no component instances nothing is added, and the list's loading state is not
        // cleared.
        if (_wacis == null)
            return;
        List _waciList;
        Iterator _it;
        for (_it = (_waciList = _wacis.getWaci()).iterator(); _it.hasNext();) {
            WAComponentInstanceVO _wac;
            if ((_wac = (WAComponentInstanceVO) _it.next()) == null)
                continue;
            // Only the component id and action type sent by buildRequest are read. Anything else
            // is skipped.
            if (!"WA00015".equals(_wac.getComponentid()))
                continue;
            List _acts;
            Iterator _it2;
            for (_it2 = (_acts = _wac.getActions().getActions()).iterator(); _it2.hasNext();) {
                Action _act;
                if ((_act = (Action) _it2.next()) == null)
                    continue;
                if (!ApiMethodNames.proFreeTermValueMethod.equals(_act.getActiontype()))
                    continue;
                ResResultVO _rres;
                if ((_rres = _act.getResresulttags()) != null) {
                    int retFlag = _rres.getFlag();
                    String desc2alert = _rres.getDesc();
                    switch (retFlag) {
                    // Flag 0 is success. Each string in each ContentFreeTermValueVO becomes one
                    // unselected row whose id is the free term id.
                    case 0:
                        Iterator _it3;
                        for (_it3 = _rres.getServcieCodesRes().getScres().iterator(); _it3.hasNext();) {
                            Iterator _it4;
                            for (_it4 = ((ServiceCodeRes) _it3.next()).getResdata().getList().iterator(); _it4.hasNext();) {
                                Object _listObj = null;
                                if ((_listObj = _it4.next()) == null)
                                    continue;
                                if (!(_listObj instanceof ContentFreeTermValueVO))
                                    continue;
                                ContentFreeTermValueVO _freeTermVo = (ContentFreeTermValueVO) _listObj;
                                List _ftvList;
                                Iterator _it5;
                                for (_it5 = (_ftvList = _freeTermVo.getFreetermvalue()).iterator(); _it5.hasNext();) {
                                    String _value = (String) _it5.next();
                                    OPListItemViewData _viewData = new OPListItemViewData();
                                    _viewData.setLabel(_value);
                                    ReferenceItem _item = new ReferenceItem();
                                    _item.id = activity.freeTermId;
                                    _item.value = _value;
                                    _item.selected = false;
                                    activity.adapter.addItem(_item);
                                }
                            }
                        }

                        // Also ends the list's loading state. This does not run when the flag is
                        // non-zero.
                        activity.refreshList();
                    }
                    // On a non-zero flag the server's description is shown unless it is blank, and
                    // no rows are added.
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
    public void onFailure(ComponentResponse _b) {
        activity.progressDialog.dismiss();
        if (activity.startLine > 1)
            activity.startLine = activity.startLine - activity.lineCount;
        activity.refreshList();
    }
}
