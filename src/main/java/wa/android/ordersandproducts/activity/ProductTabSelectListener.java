/*
 * Switches the product screen's tabs by clearing detailView and rendering detailGroups for index 0
 * or summaryGroups for index 1, as filled by ProductDetailResponseHandler; other indexes leave the
 * view unchanged.
 */
package wa.android.ordersandproducts.activity;

import wa.android.common.view.WABtnAddView;

class ProductTabSelectListener implements WABtnAddView.OnTabSelectListener {
	final ProductContentActivity activity;

	ProductTabSelectListener(ProductContentActivity productContentActivity) {
		activity = productContentActivity;
	}

	@Override
	public void onTabSelected(String title, int index) {
		switch (index) {
		case 0:
			activity.detailView.removeAllViews();
			activity.renderSections(activity.detailGroups);
			break;
		case 1:
			activity.detailView.removeAllViews();
			activity.renderSections(activity.summaryGroups);
			break;
		default:
			break;
		}

	}

}
