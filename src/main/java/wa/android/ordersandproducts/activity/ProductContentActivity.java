/*
 * Shows one product's detail screen, with its id taken from the launching intent's extras.
 * initViews fills the header from the local attention table row and records a history entry. It
 * sets cachePath and iconCacheKey, which buildRequest needs, so onCreate must run it before
 * requestProductDetail. requestProductDetail sends one batched request to the server with
 * ProductDetailResponseHandler as the callback. refreshView then builds the screen from
 * detailGroups, the two tab labels and any cached product icon. Leaving by the back key or the
 * home button returns the product id and its current follow state to the caller.
 */
package wa.android.ordersandproducts.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.util.AttachmentSaver;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.MALabelLayout;
import wa.android.common.view.WABtnAddView;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.dialog.WaitDialog;
import wa.android.ordersandproducts.attention.ProductAttentionTable;
import wa.android.ordersandproducts.attention.ProductHistory;
import wa.android.ordersandproducts.attention.ViewDataCache;
import wa.android.u8.orderandproduct.R;

public class ProductContentActivity extends BadgeActionBarActivity {
	/**
	 * Labels for the bottom tabs; refreshView appends firstTag and secondTag to it before handing
	 * it to addButtonView.
	 */
	private ArrayList<String> tagList;
	private WABtnAddView addButtonView;
	private ArrayList<String> unDownLoadTagList;
	// 获取物料id

	String productId;
	/**
	 * Each inner list is one section; the extra of its first entry picks how renderSections lays
	 * it out.
	 */
	List<List<OPListItemViewData>> detailGroups;

	TextView attendText;
	ImageView attendStar;
	String productTitle;
	String productCode;
	String productName;
	String productSpec;
	String productUnit;
	private ImageView productImage;
	int orderCount = 0;

	/**
	 * Section type codes compared against the first entry's extra: index 0 gives name/value rows,
	 * index 1 gives titled rows with a check mark.
	 */
	static String[] listTypes = { "0", "1" };

	List<List<OPListItemViewData>> summaryGroups;
	/** The progress dialog displayed when querying for the details. */
	WaitDialog.Builder progressDialog;

	/** The detail view holds all the details representation in it. */
	WADetailView detailView;

	/** Holds all the data for the detail list. */
	ArrayList<OPListItemViewData> items;

	String firstTag;
	String secondTag;

	// 判断是否是收藏过来的
	boolean focused = false;

	// 缓存地址
	String cachePath = "";

	/**
	 * File name of the cached Base64 icon inside cachePath, for example "prodetailiconP01" for
	 * product id "P01".
	 */
	String iconCacheKey = "";

	/**
	 * Not cancelable, so the user cannot dismiss it while the detail request is in flight.
	 */
	private void initProgressDialog() {
		progressDialog = WaitDialog.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	/**
	 * Reads the "ProductId" and "Focus" extras, so the intent must carry extras.
	 */
	private void initViews() {
		items = new ArrayList<OPListItemViewData>();
		Intent it = getIntent();

		Bundle bundle = it.getExtras();
		productId = bundle.getString("ProductId");
		focused = bundle.getBoolean("Focus");
		cachePath = AttachmentSaver.getAttachmentDir(this);
		iconCacheKey = "prodetailicon" + productId;
		// The history entry is added and saved only when no "history" extra is present.
		if (bundle.getString("history") == null) {
			// 添加历史记录
			ProductHistory.getInstance().addItem(productId, getBaseContext());
			ProductHistory.saveToPreferences(getBaseContext());

		}

		attendText = (TextView) findViewById(R.id.attendtext);
		attendStar = (ImageView) findViewById(R.id.attendstar);

		// 加入关注切换
		attendStar.setVisibility(View.VISIBLE);
		// The star and its text start from the follow state passed in by the caller.
		if (focused) {
			attendText.setText(R.string.attend);
			attendStar.setImageResource(R.drawable.order_icon_follow);
		} else {
			attendStar.setImageResource(R.drawable.order_icon_unfollow);
			attendText.setText(R.string.unattend);
		}
		attendStar.setOnClickListener(new ProductFollowClickListener(this));

		ProductAttentionTable pat = new ProductAttentionTable(
				getApplicationContext());
		pat.open();
		// The attention table row is found through the position ViewDataCache keeps for this
		// product id; if findById returns null the header stays empty and productCode, productName
		// and the other fields stay null.
		int viewIndex = ViewDataCache.getInstance().indexOf(productId);
		Cursor c = pat.findById(viewIndex);

		if (c != null) {
			// 编号
			((TextView) findViewById(R.id.productcontent_productcode))
					.setText(c.getString(2));
			// 名称
			((TextView) findViewById(R.id.productcontent_productname))
					.setText(c.getString(3));
			// The name is kept twice, as productTitle and as productName.
			productTitle = c.getString(3);
			// 规格
			((TextView) findViewById(R.id.productcontent_productspec))
					.setText(c.getString(4));
			// 单位
			((TextView) findViewById(R.id.productcontent_productunit))
					.setText(c.getString(5));

			productCode = c.getString(2);
			productName = c.getString(3);
			productSpec = c.getString(4);
			productUnit = c.getString(5);
			c.close();
		}
		pat.close();

		productImage = (ImageView) findViewById(R.id.productcontent_imageview);

		detailView = (WADetailView) findViewById(R.id.productcontent_detailview);
	}

	/**
	 * Both group lists are replaced with empty ones before the request, so data from an earlier
	 * response is not shown again.
	 */
	private void requestProductDetail() {
		detailGroups = new ArrayList<List<OPListItemViewData>>();
		summaryGroups = new ArrayList<List<OPListItemViewData>>();
		progressDialog.show();
		String url = ServletPaths.getServerAddress(this)
				+ ServletPaths.servletPath;
		WAComponentInstancesVO request = buildRequest();
		requestVO(url, request, new ProductDetailResponseHandler(this));

	}

	final void showNoPermission() {
		toastMsg(getResources().getString(R.string.no_permission));
	}

	public void initAddButton() {
		this.addButtonView = (WABtnAddView) findViewById(R.id.messagemain_btn_add_view1);
	}

	/**
	 * 展现不同类型列表
	 */

	public void renderSections(List<List<OPListItemViewData>> sections) {

		// Every section must hold at least one entry, because its type is read from the first
		// entry; sections whose type matches neither code are skipped.
		int size = sections.size();

		for (int i = 0; i < size; i++) {

			List<OPListItemViewData> list = sections.get(i);
			String type = list.get(0).getExtra();
			if (listTypes[0].equals(type)) {

				DetailGroupView detailGroupView = new DetailGroupView(this);

				for (OPListItemViewData entry : list) {
					String title = entry.getLabel();
					String subTitle = entry.getValue();
					DetailItemView detailItemView = new DetailItemView(this,
							DetailItemView.DetailItemStyle.WIDTH_NAME_C_VALUE,
							title, subTitle);
					detailGroupView.addRow(detailItemView);

				}

				detailView.addGroup(detailGroupView);

			} else if (listTypes[1].equals(type)) {

				DetailGroupView detailGroupView = new DetailGroupView(this);

				// For this layout, the group title comes from the first entry's subtitle, and each
				// entry's value is passed on as the check mark state.
				OPListItemViewData headValue = list.get(0);

				detailGroupView.setTitle(headValue.getSubtitle());

				for (OPListItemViewData entry : list) {

					DetailItemView detailItemView = new DetailItemView(this,
							DetailItemView.DetailItemStyle.NAME_C_ICON);

					String title = entry.getLabel();
					String subTitle = entry.getValue();
					detailItemView.setName(title);
					detailItemView.setCheckMark(subTitle);

					detailGroupView.addRow(detailItemView);

				}

				detailView.addGroup(detailGroupView);

			}

		}

	}

	/**
	 * The cached icon is stored as Base64 text. It is decoded into a bitmap before it is shown.
	 */
	public void refreshView() {

		// 应该从本地get图片，再refresh
		String base64Str = AttachmentSaver.readFile(cachePath, iconCacheKey);
		if (base64Str != null && !base64Str.equals("")) {
			byte[] dataStream = Base64.decode(base64Str, Base64.DEFAULT);
			Bitmap btmp = BitmapFactoryInstrumentation.decodeByteArray(dataStream, 0,
					dataStream.length);
			if (btmp != null) {
				productImage.setImageBitmap(btmp);
			} else {
				AttachmentSaver.removeCache(cachePath, iconCacheKey);
			}
		}
		tagList.add(this.firstTag);
		tagList.add(this.secondTag);

		// 添加下面选项卡
		this.addButtonView.setTabs(tagList, getResources()
				.getColor(R.color.theme_color), new ProductTabSelectListener(
				this));
		findViewById(R.id.productcontent_totalll).setVisibility(View.VISIBLE);
		// Old groups are cleared first, so that calling this more than once does not stack
		// duplicate sections.
		detailView.removeAllViews();
		renderSections(detailGroups);

		// 底下的是报表栏
		MALabelLayout labelLayout = (MALabelLayout) findViewById(R.id.customer_label_layout);
		labelLayout
				.setOnMALabelClickListener(new ProductLabelClickListener(this));
		// The label strings are set through setLabelArray and picked through
		// ProductLabelClickListener.
		if (orderCount > 0) {
			labelLayout.setLabelArray(new String[] {
					"\u67e5\u8ba2\u5355",
					"\u5e93\u5b58\u73b0\u5b58\u91cf",
					"\u9500\u552e\u53ef\u7528\u91cf" });
		} else {
			labelLayout.setLabelArray(new String[] {
					"\u67e5\u8ba2\u5355",
					"\u5e93\u5b58\u73b0\u5b58\u91cf",
					"\u9500\u552e\u53ef\u7528\u91cf" });
		}

	}

	/**
	 * Builds one component instance, "WA00015", whose actions run in this order: product detail,
	 * then attachment list, then the product picture, which is added only when no icon is cached.
	 */
	public WAComponentInstancesVO buildRequest() {

		WAComponentInstancesVO reqVO = new WAComponentInstancesVO();

		ArrayList<WAComponentInstanceVO> insVOlist = new ArrayList<WAComponentInstanceVO>();

		WAComponentInstanceVO insVO = new WAComponentInstanceVO();
		insVO.setComponentid("WA00015");

		Actions actions = new Actions();

		ArrayList<Action> actionlist = new ArrayList<Action>();

		Action productAction = new Action();

		productAction
				.setActiontype(ApiMethodNames.productDetailMethod);
		ReqParamsVO paramTags = new ReqParamsVO();
		ArrayList<ParamTagVO> params = new ArrayList<ParamTagVO>();

		// 设置角色id和用户id
		String grpidValue = readPreference("GROUP_ID");
		String grpid = "groupid";
		String userid = "usrid";
		String useridValue = readPreference("USER_ID");
		ParamTagVO groupTag = new ParamTagVO(grpid, grpidValue);
		ParamTagVO userTag = new ParamTagVO(userid, useridValue);
		ParamTagVO productTag = new ParamTagVO("productid", productId);

		params.add(groupTag);
		params.add(userTag);
		params.add(productTag);

		paramTags.setParamlist(params);
		productAction.setParamstags(paramTags);

		actionlist.add(productAction);

		// 附件列表Action
		Action attachmentAction = new Action();

		attachmentAction
				.setActiontype(ApiMethodNames.proAttachmentListMethod);
		paramTags = new ReqParamsVO();
		ArrayList<ParamTagVO> attachmentParams = new ArrayList<ParamTagVO>();

		// 设置角色id和用户id
		String grpidValue2 = readPreference("GROUP_ID");
		String grpid2 = "groupid";
		String userid2 = "usrid";
		String useridValue2 = readPreference("USER_ID");
		ParamTagVO attachmentGroupTag = new ParamTagVO(grpid2, grpidValue2);
		ParamTagVO attachmentUserTag = new ParamTagVO(userid2, useridValue2);
		// The attachment list action carries the product id under the "taskid" key.
		ParamTagVO taskTag = new ParamTagVO("taskid", productId);

		attachmentParams.add(attachmentGroupTag);
		attachmentParams.add(attachmentUserTag);
		attachmentParams.add(taskTag);

		paramTags.setParamlist(attachmentParams);
		attachmentAction.setParamstags(paramTags);
		actionlist.add(attachmentAction);

		// 判断一下图片是否存在
		String cachePath = this.cachePath;
		// Normalises the directory so the key is joined with one separator, for example
		// "/sdcard/att" becomes "/sdcard/att/prodetailiconP01"; the local copy shadows the field,
		// so the field is left unchanged.
		if (!cachePath.endsWith("/")) {
			cachePath = cachePath + "/";
		}

		boolean cacheExist = AttachmentSaver.fileExists(cachePath
				+ this.iconCacheKey);
		if (!cacheExist) {
			Action proImageAction = new Action();
			proImageAction
					.setActiontype(ApiMethodNames.proPictureMethod);
			ReqParamsVO pictureParamTags = new ReqParamsVO();
			ArrayList<ParamTagVO> pictureParams = new ArrayList<ParamTagVO>();

			// The picture action sends only the file id and the "downflag" value; it carries no
			// group or user tags.
			ParamTagVO fileTag = new ParamTagVO("fileid", productId);
			ParamTagVO downFlagTag = new ParamTagVO("downflag", "1");

			pictureParams.add(fileTag);
			pictureParams.add(downFlagTag);

			pictureParamTags.setParamlist(pictureParams);
			proImageAction.setParamstags(pictureParamTags);

			actionlist.add(proImageAction);
		}

		actions.setActions(actionlist);

		insVO.setActions(actions);
		insVOlist.add(insVO);
		reqVO.setWaci(insVOlist);
		return reqVO;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getResources().getString(R.string.product_detail));
		actionBar.setBackEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called in this order: tagList must exist before refreshView appends to it, and the
		// dialog must exist before requestProductDetail shows it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productcontent);
		tagList = new ArrayList<String>();
		unDownLoadTagList = new ArrayList<String>();

		initProgressDialog();

		initAddButton();

		initViews();

		requestProductDetail();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends RESULT_OK with the follow state and the product id, so the calling
		// list can update this product's star; the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("Focus", focused);
			intent.putExtra("productId", productId);
			setResult(Activity.RESULT_OK, intent);

			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_edit_cancel:
			break;
		case R.id.action_delete_detail:
			break;
		// The home button gives the same result as the back key; the method returns true for every
		// item.
		case android.R.id.home:
			Intent intent = new Intent();
			intent.putExtra("Focus", focused);
			intent.putExtra("productId", productId);
			setResult(Activity.RESULT_OK, intent);
			this.finish();
			break;
		default:
			super.onOptionsItemSelected(item);
		}
		return true;
	}

}
