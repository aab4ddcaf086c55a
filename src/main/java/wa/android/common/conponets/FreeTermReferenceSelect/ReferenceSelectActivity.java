/*
 * Shows a paged, single-choice list of free-term values for one product and returns the picked
 * value to the caller. onCreate sets up the progress dialog and the list, then starts the first
 * load. loadData sends a request built from productId, freeTermId, startLine and lineCount, and
 * ReferenceQueryCallback fills the adapter from the reply. Paging state is shared with
 * ReferenceRefreshListener and the callback, which move startLine forward and back. The confirm
 * menu item calls submitSelection, which sends the selected row back through setResult and closes
 * the screen.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.conponets.ReferenceSelect.ReferenceResult;
import wa.android.common.conponets.ReferenceSelect.ReferenceSelVO;
import wa.android.common.view.WALoadListView;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.u8.orderandproduct.R;

public class ReferenceSelectActivity extends BadgeActionBarActivity {

    /**
     * Shown by loadData and dismissed in ReferenceQueryCallback on both success and failure; it is
     * not cancelable, so the user waits for the reply.
     */
    ProgressDialog progressDialog;

    private WALoadListView listView;
    FreeTermReferenceAdapter adapter;

    private LinearLayout noDataPanel;

    private Map<String, String> params;

    private MenuItem confirmMenuItem;
    private MenuItem extraMenuItem;

    private ReferenceSelVO selectVO = null;

    private final int defaultStartLine = 1;
    private final int defaultCount = 25;
    /**
     * First line of the page to fetch, counted from 1. It advances by lineCount on load-more,
     * resets to 1 on refresh and steps back after a failed later page.
     */
    int startLine = 1;
    int lineCount = 25;

    private String selectedId = "";
    private String selectedValue = "";
    private String productId = "";
    String freeTermId = "";

    private String startLineText = "1";
    private String countText = "25";

    /**
     * Position passed in as extra reference.rowpos, or -1 when absent, and returned unchanged in
     * the result.
     */
    private int rowPosition = -1;

    private String titleSuffix = "";
    private String extraKey = "";

    /**
     * Builds a request with one instance and one action for component WA00015, whose parameters
     * are productid, freetermid, startline and count, the last two as decimal strings. For
     * example, start 26 and count 25 send startline "26" and count "25".
     */
    private WAComponentInstancesVO buildRequest(int start, int count) {
        WAComponentInstancesVO request = new WAComponentInstancesVO();

        ArrayList instances = new ArrayList();
        WAComponentInstanceVO instance = new WAComponentInstanceVO();

        instance.setComponentid("WA00015");
        Actions actions = new Actions();
        ArrayList actionList = new ArrayList();
        Action action = new Action();
        action.setActiontype(ApiMethodNames.proFreeTermValueMethod);
        ReqParamsVO reqParams = new ReqParamsVO();
        ArrayList paramList = new ArrayList();
        ParamTagVO productParam = new ParamTagVO("productid", productId);
        String startline = String.valueOf(start);
        String countValue = String.valueOf(count);
        paramList.add(productParam);
        paramList.add(new ParamTagVO("freetermid", freeTermId));
        paramList.add(new ParamTagVO("startline", startline));
        paramList.add(new ParamTagVO("count", countValue));
        reqParams.setParamlist(paramList);

        action.setParamstags(reqParams);
        actionList.add(action);
        actions.setActions(actionList);
        instance.setActions(actions);

        instances.add(instance);
        request.setWaci(instances);
        return request;
    }

    private void initViews() {
        listView = ((WALoadListView) findViewById(R.id.ReferenceSelect_loadlistview));
        listView.setOnRefreshListener(new ReferenceRefreshListener(this));
        adapter = new FreeTermReferenceAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ReferenceItemClickListener(this));

        noDataPanel = ((LinearLayout) findViewById(R.id.ReferenceSelect_nodataPanel));
    }

    /**
     * Package-visible so the refresh listener can call it. Each call fetches one page at the
     * current startLine, and the callback appends the results.
     */
    final void loadData() {
        progressDialog.show();

        App.log('d', ReferenceSelectActivity.class, "get OrderDetailActivity");
        requestVO(ServletPaths.getServerAddress(this) + ServletPaths.servletPath, buildRequest(this.startLine, this.lineCount), new ReferenceQueryCallback(this));
    }

    /**
     * Redraws the rows and ends the list's refreshing or loading indicator; called after each
     * change to the adapter.
     */
    final void refreshList() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    private void submitSelection() {

        // The starting intent is reused to carry the result.
        Intent intent = getIntent();
        ReferenceResult result = new ReferenceResult();

        // Takes the first selected row; with single selection there is at most one. If none is
        // selected, selectedId and selectedValue keep their earlier values.
        for (int i = 0; i < adapter.getCount(); i++) {
            ReferenceItem referItem = ((ReferenceItem) adapter.getItem(i));
            if (!referItem.selected)
                continue;
            selectedId = referItem.id;
            selectedValue = referItem.value;
            break;
        }

        result.rowPosition = rowPosition;
        result.selectedId = selectedId;
        result.selectedValue = selectedValue;
        intent.putExtra("reference.result", result);
        // Callers read the ReferenceResult under key reference.result with result code 34.
        setResult(34, intent);
        finish();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        Bundle extras = getIntent().getExtras();
        params = new HashMap();
        // Copies every extra except reference.rowpos into params as strings.
        for (Object key : extras.keySet()) {
            if ("reference.rowpos".equals(key.toString()))
                continue;
            params.put(key.toString(), extras.getString(key.toString()));
        }

        productId = getIntent().getStringExtra("productId");
        freeTermId = getIntent().getStringExtra("freetermid");
        // The title suffix comes from a remaining key other than productid and freetermid. If
        // several such keys exist, the last one in HashMap iteration order wins, and that order is
        // unspecified.
        for (Object key : params.keySet()) {
            if ((key.toString().equalsIgnoreCase("productid")) || (key.toString().equalsIgnoreCase("freetermid")))
                continue;
            titleSuffix = params.get(key);
            extraKey = key.toString();
        }
        actionBar.setTitle(getResources().getString(R.string.freetermselecttilepart) + titleSuffix);
        actionBar.setBackEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_referenceselect1);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        Bundle extras = getIntent().getExtras();
        params = new HashMap();

        try {
            // If reading reference.paramkey fails, a new ReferenceSelVO is used instead, so setup
            // continues.
            this.selectVO = ((ReferenceSelVO) getIntent().getParcelableExtra("reference.paramkey"));
        } catch (Exception e) {
            App.log('e', ReferenceSelectActivity.class, e.getStackTrace().toString());
            this.selectVO = new ReferenceSelVO();
        }
        this.rowPosition = getIntent().getIntExtra("reference.rowpos", -1);
        initViews();
        loadData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.actionbar_menu, menu);
            return super.onCreateOptionsMenu(menu);
        } catch (Exception e) {
            return super.onCreateOptionsMenu(menu);
        } finally {
            // The first menu item becomes the confirm button with the confirm icon, and the second
            // item is hidden.
            this.confirmMenuItem = menu.findItem(R.id.action_menulist);
            this.confirmMenuItem.setIcon(R.drawable.action_icon_confirm);

            this.extraMenuItem = menu.findItem(R.id.action_menulist2);
            this.extraMenuItem.setVisible(false);
            if (this.confirmMenuItem != null)
                confirmMenuItem = null;
            if (this.extraMenuItem != null)
                this.extraMenuItem = null;
        }
    }

    @Override
    protected void onDestroy() {
        closeKeyBoard();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen without a result, while the item with order 200 submits the
        // selection. Both hide the keyboard first, and the method always reports the event as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            closeKeyBoard();
            finish();
        } else if (item.getOrder() == 200) {
            this.closeKeyBoard();
            this.submitSelection();
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
