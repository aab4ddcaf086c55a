package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.productcache.ProductCache;

/**
 * The server's order page for the orders, dispatch and return modules: extra "action" is
 * "neworder" or "editorder" (with "orderId"), loaded from "address" with the session of "sessionid"
 * as its cookie. The page reaches the followed products through window.ProductCache. Leaving the
 * page returns result 100 with needReload, so the caller loads its data again.
 */
public class SoHtmlActivity extends BadgeActionBarActivity {

	/** The page's bridge: "product.cared" reads the followed products and saves the page's ones. */
	public class ProductBridge {
		@JavascriptInterface
		public String getProductCacheJson(String key) throws JSONException {
			return ProductCache.getProductCacheJson(key, SoHtmlActivity.this);
		}

		@JavascriptInterface
		public boolean saveProductsJson(String key, String json) {
			return ProductCache.saveProductsJson(key, json, SoHtmlActivity.this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String address = intent.getStringExtra("address");
		String orderId = intent.getStringExtra("orderId");
		CookieManager.getInstance().setCookie(address, "JSESSIONID=" + intent.getStringExtra("sessionid"));
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new ProductBridge(), "ProductCache");
		setContentView(webView);
		webView.loadUrl(address + "?action=" + intent.getStringExtra("action")
				+ (orderId == null ? "" : "&orderid=" + orderId));
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("neworder".equals(getIntent().getStringExtra("action")) ? "新增订单" : "修改订单");
		actionBar.setBackEnabled(true);
	}

	@Override
	public void finish() {
		setResult(100, new Intent().putExtra("needReload", true));
		super.finish();
	}
}
