/*
 * Lists the attachments passed in the intent as name, size and type rows, and provides the shared
 * state and helper methods that the click listener and the download callback use. onCreate builds
 * the views first, because populateList fills detailView and downloads show progressDialog, then
 * reads the extras and fills the list. Package-visible fields such as items, componentId,
 * actionType, attachmentDir and attachmentFileName are read directly by AttachmentClickListener
 * and AttachmentResponseCallback.
 */
package wa.android.common.conponets.attachment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.util.AttachmentSaver;
import wa.android.common.view.WADetailView;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.u8.orderandproduct.R;

public class AttachmentListActivity extends BadgeActionBarActivity {

	public static String EXTRA_LIST_KEY = "attachlist.listkey";
	public static String EXTRA_COMPONENT_KEY = "attachlist.listconponetkey";
	public static String EXTRA_ACTION_KEY = "attachlist.listactionkey";

	List<OPListItemViewData> items;
	private WADetailView detailView;
	private View noDataPanel;
	ProgressDialog progressDialog;

	String componentId = "";
	String actionType = "";
	String attachmentDir = "";
	String attachmentFileName = "";

	/**
	 * Lowercases the extension and maps it to a MIME type, with the Office x-variants sharing the
	 * older types. Any extension not listed, including the text null, yields an empty string,
	 * which the click listener treats as unsupported.
	 */
	@SuppressLint("DefaultLocale")
	String getMimeType(String fileType) {

		String mType = "";
		String type = fileType.toLowerCase();
		
		if ("jpg".equals(type)) {
			mType = "image/jpeg";
		} 
		else if ("jpeg".equals(type)) {
			mType = "image/jpeg";
		} 
		else if ("bmp".equals(type)) {
			mType = "image/bmp";
		} 
		else if ("doc".equals(type)) {
			mType = "application/msword";
		} 
		else if ("docx".equals(type)) {
			mType = "application/msword";
		} 
		else if ("html".equals(type)) {
			mType = "text/html";
		} 
		else if ("htm".equals(type)) {
			mType = "text/html";
		} 
		else if ("pdf".equals(type)) {
			mType = "application/pdf";
		} 
		else if ("png".equals(type)) {
			mType = "image/png";
		} 
		else if ("ppt".equals(type)) {
			mType = "application/vnd.ms-powerpoint";
		} 
		else if ("pptx".equals(type)) {
			mType = "application/vnd.ms-powerpoint";
		} 
		else if ("txt".equals(type)) {
			mType = "text/plain";
		} 
		else if ("xls".equals(type)) {
			mType = "application/vnd.ms-excel";
		} 
		else if ("xlsx".equals(type)) {
			mType = "application/vnd.ms-excel";
		} 
		else if ("null".equals(type)) {
			mType = "";
		}

		return mType;
	}

	/**
	 * With no items, the detail view is hidden and the empty panel is shown; otherwise only the
	 * panel is hidden.
	 */
	private void updateEmptyState(int count) {
		noDataPanel = findViewById(R.id.nodataPanel);
		if (count == 0) {
			detailView.setVisibility(View.GONE);
			noDataPanel.setVisibility(View.VISIBLE);
		} else {
			noDataPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog shown here is dismissed by AttachmentResponseCallback in both onSuccess and
	 * onFailure. The callback gets the file type so it knows how to save and open the result.
	 */
	final void downloadAttachment(String fileId, String downflag, String filetype, String filename) {
		progressDialog.show();
		App.log('d', AttachmentListActivity.class, "get AttachmentActivity");
		String url = ServletPaths.getServerAddress(this)
				+ ServletPaths.servletPath;
		WAComponentInstancesVO request = buildRequest(fileId,
				downflag);
		requestVO(url, request, new AttachmentResponseCallback(this,
				filetype));
	}

	private void initViews() {
		setContentView(R.layout.activity_attachmentlist);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		detailView = (WADetailView) this
				.findViewById(R.id.attachmentlist_detailView);
	}

	/**
	 * Unlike the type-only check in the click listener, this query includes the file URI, and the
	 * activity is started only if some app resolves it.
	 */
	final void openFile(String filePath, String fileType) {
		Intent openIntent = new Intent();
		openIntent.setAction(Intent.ACTION_VIEW);
		openIntent.setDataAndType(Uri.fromFile(new File(filePath)),
				getMimeType(fileType));
		PackageManager packageManager = this.getPackageManager();

		List<ResolveInfo> list = packageManager.queryIntentActivities(
				openIntent, 0);
		if (list.size() == 0) {
			toastMsg("手机无法打开该文件，请到PC端查看。");
		} else {
			this.startActivity(openIntent);
		}
	}

	/**
	 * Lists the same seven extensions that AttachmentDetailActivity.showAttachment renders; every
	 * other type goes to an outside app.
	 */
	final boolean isViewableInApp(String fileType) {
		String lf = fileType.toLowerCase();
		return "jpg".equals(lf) || "jpeg".equals(lf) || "bmp".equals(lf)
				|| "html".equals(lf) || "htm".equals(lf) || "txt".equals(lf)
				|| "png".equals(lf);

	}

	private void loadIntentData() {
		items = new ArrayList<OPListItemViewData>();
		// The list comes from the parcelable extra and replaces the empty list made just above.
		items = getIntent().getParcelableArrayListExtra(EXTRA_LIST_KEY);

		Bundle bundle = this.getIntent().getExtras();

		// componentId and actionType fall back to defaults when absent. The response callback
		// matches reply entries against these same values.
		componentId = bundle.getString(EXTRA_COMPONENT_KEY);
		if (componentId == null) {
			componentId = "WA00015";
		}

		actionType = bundle.getString(EXTRA_ACTION_KEY);
		if (actionType == null) {
			actionType = ApiMethodNames.attachmentMethod;
		}
		
		attachmentDir = AttachmentSaver.getAttachmentDir(this);
		// Placeholder name only; each click sets the full name before opening or downloading.
		attachmentFileName = "prodetailicon";

		populateList();
	}

	/**
	 * Builds one component instance holding one action. Its parameters, in order, are the group id
	 * and user id from preferences, the file id, the download flag and a fixed startposition.
	 */
	public WAComponentInstancesVO buildRequest(String fileId, String downflag) {
		String attachmentPagenum = "9800";

		WAComponentInstancesVO componentInstancesVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> waComponentInstanceVOs = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO waComponentInstanceVO = new WAComponentInstanceVO();
		waComponentInstanceVO.setComponentid(componentId);

		Actions actions = new Actions();
		ArrayList<Action> actionsVo = new ArrayList<Action>();
		Action action = new Action();
		action.setActiontype(actionType);

		ReqParamsVO paramsVO = new ReqParamsVO();
		ArrayList<ParamTagVO> paramTagVOs = new ArrayList<ParamTagVO>();

		String groupId = readPreference("GROUP_ID");
		String userId = readPreference("USER_ID");
		ParamTagVO groupparamTagVO = new ParamTagVO("groupid", groupId);
		paramTagVOs.add(groupparamTagVO);
		ParamTagVO usrParamTagVO = new ParamTagVO("usrid", userId);
		paramTagVOs.add(usrParamTagVO);
		ParamTagVO fileIdTagVO = new ParamTagVO("fileid", fileId);
		paramTagVOs.add(fileIdTagVO);
		ParamTagVO keyTagVO = new ParamTagVO("downflag", downflag);
		paramTagVOs.add(keyTagVO);
		ParamTagVO pageNumTagVO = new ParamTagVO("startposition",
				attachmentPagenum);
		paramTagVOs.add(pageNumTagVO);
		paramsVO.setParamlist(paramTagVOs);

		action.setParamstags(paramsVO);
		actionsVo.add(action);

		actions.setActions(actionsVo);
		waComponentInstanceVO.setActions(actions);
		waComponentInstanceVOs.add(waComponentInstanceVO);
		componentInstancesVO.setWaci(waComponentInstanceVOs);
		return componentInstancesVO;
	}

	public void populateList() {
		DetailGroupView group = new DetailGroupView(this);
		// The row index is handed to the listener so it can look up the item's extra and detail
		// values when tapped.
		for (int i = 0; i < items.size(); i++) {
			OPListItemViewData item = items.get(i);
			DetailItemView newItem = new DetailItemView(this,
					DetailItemView.DetailItemStyle.NAME_VALUE_ICON_ICON);
			String label = item.getLabel();
			String size = item.getValue();
			String fileType = item.getSubtitle();
			newItem.setName(label);
			newItem.setValue(size + "KB");
			newItem.setIconDes(fileType.toLowerCase());
			newItem.setOnClickListener(new AttachmentClickListener(this, size,
					fileType, i, label));
			group.addRow(newItem);
		}
		detailView.addGroup(group);
		detailView.getGroup(0).requestLayout();
		// Runs after the rows are added. An empty list adds an empty group and shows the no-data
		// panel.
		updateEmptyState(items.size());
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("附件列表");
		actionBar.setBackEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		loadIntentData();
	}
}
