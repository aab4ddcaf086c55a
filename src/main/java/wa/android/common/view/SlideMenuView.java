/*
 * A full-screen FrameLayout that stacks a left menu panel under a content view and slides the
 * content right by the panel width to reveal the menu. buildLayout sizes the panel from the
 * display width. setView must run before show or either hide method does anything. The add*Items
 * methods fill the top and bottom panels with buttons whose clicks report their index. The shown
 * flag records whether the content is pushed aside; show and both hide methods check it, so
 * repeated calls do nothing.
 */
package wa.android.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.u8.orderandproduct.R;

/**
 * The content view added later by setView sits above the panel, so the panel is visible only where
 * the content's margins have moved it aside.
 */
@SuppressLint("HandlerLeak")
public class SlideMenuView extends FrameLayout {
	/**
	 * True while the content is shifted right. setShow changes it without moving the content.
	 */
	private boolean shown;
	/**
	 * Set by setView; until then show, hide and hideAnimated return at once.
	 */
	private boolean contentSet;

	private LinearLayout panel;

	private LinearLayout topPanel;
	private LinearLayout bottomPanel;

	/**
	 * Package-visible so SlideMenuHandler can move its margins.
	 */
	View contentView;

	private final int minPadding = 30;
	private final int narrowPanelWidth = 350;
	private final int wideScreenWidth = 550;
	private final int smallTextSize = 26;
	private final int largeTextSize = 44;
	private final int headerPadding = 60;
	private final int footerPadding = 100;

	/**
	 * Pixel values. On displays at least 640 pixels wide, buildLayout raises them to width 550,
	 * text size 44 and top padding 100.
	 */
	private int panelWidth = narrowPanelWidth;
	private int textSize = smallTextSize;
	private int animationDuration = 300;
	private int topPadding = headerPadding;

	private Handler handler;

	private Context context;

	/**
	 * Sets only the flag and leaves the content's margins untouched, so show and hide then act on
	 * the new value.
	 */
	public void setShow(boolean show) {
		this.shown = show;
	}

	public static abstract interface HideListener {
		public abstract void onHidden();
	}

	public SlideMenuView(Context con) {
		super(con);
		this.handler = new SlideMenuHandler(this);
		this.context = con;
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		buildLayout();
	}

	/**
	 * Builds a 2-pixel-high full-width line. The item methods stack a black and a grey one to make
	 * a two-tone separator.
	 */
	private View createDivider(int color) {
		TextView line = new TextView(this.context);
		line.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 2));
		line.setBackgroundColor(color);
		return line;
	}

	/**
	 * Reads the display width once. A 720-pixel display gives panel 550, text 44 and padding 100,
	 * while a 480-pixel one keeps 350, 26 and 60.
	 */
	private void buildLayout() {
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		if (width >= 640) {
			this.panelWidth = wideScreenWidth;
			this.textSize = largeTextSize;
			this.topPadding = footerPadding;
		}

		this.panel = new LinearLayout(this.context);
		this.topPanel = new LinearLayout(this.context);
		this.bottomPanel = new LinearLayout(this.context);

		// Bottom items sit at the foot of the match-parent bottom panel.
		this.panel.setOrientation(LinearLayout.VERTICAL);
		this.topPanel.setOrientation(LinearLayout.VERTICAL);
		this.bottomPanel.setOrientation(LinearLayout.VERTICAL);
		this.bottomPanel.setGravity(Gravity.BOTTOM);

		// The top panel wraps its items, while the bottom panel fills whatever height the vertical
		// panel has left.
		this.topPanel.setLayoutParams(new FrameLayout.LayoutParams(
				this.panelWidth, FrameLayout.LayoutParams.WRAP_CONTENT));

		this.topPanel.setPadding(0, this.topPadding, 0, 0);

		this.bottomPanel.setLayoutParams(new FrameLayout.LayoutParams(
				this.panelWidth, FrameLayout.LayoutParams.MATCH_PARENT));

		this.panel.setBackgroundResource(R.drawable.wamenu_bg);

		this.panel.addView(this.topPanel);
		this.panel.addView(this.bottomPanel);

		addView(this.panel);
	}

	/**
	 * Moves the content right by panelWidth through its margins, then plays a translation from
	 * -panelWidth to 0 so it seems to slide from its old spot. With a 350 panel, margins 0/0
	 * become 350/-350, and the negative right margin keeps the content's width.
	 */
	public void show() {
		if ((this.shown) || (!this.contentSet))
			return;
		Animation anim = new TranslateAnimation(-this.panelWidth, 0, 0, 0);
		anim.setDuration(this.animationDuration);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.contentView
				.getLayoutParams();

		lp.leftMargin += this.panelWidth;
		lp.rightMargin -= this.panelWidth;

		this.contentView.setLayoutParams(lp);

		this.contentView.startAnimation(anim);
		this.shown = true;
	}

	/**
	 * Same steps as hide, but also sets an AnimationEndDispatcher built from the given
	 * HideListener as the animation's listener.
	 */
	public void hideAnimated(HideListener listener) {
		if ((!this.shown) || (!this.contentSet))
			return;
		Animation anim = new TranslateAnimation(this.panelWidth, 0, 0, 0);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(this.animationDuration);
		anim.setAnimationListener(new AnimationEndDispatcher(this, listener));
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.contentView
				.getLayoutParams();
		lp.leftMargin = 0;
		lp.rightMargin = 0;
		this.contentView.startAnimation(anim);
		this.contentView.setLayoutParams(lp);
		this.shown = false;
	}

	/**
	 * Null or empty arrays add nothing. Each button gets its own handler holding its index.
	 * Repeated calls append more buttons, and indexes restart at 0 for each call.
	 */
	public void addBottomItems(String[] items, BottomItemListener listener) {
		if ((items == null) || (items.length <= 0))
			return;
		Button[] buttons = new Button[items.length];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(this.context);
			buttons[i]
					.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

			buttons[i].setText(items[i]);
			buttons[i].setTextColor(Color.WHITE);
			buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);

			buttons[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.menu_setting));

			buttons[i].setOnClickListener(new BottomItemClickHandler(this,
					listener, i));

			// The two-tone divider goes above each button, so none follows the last one.
			this.bottomPanel.addView(createDivider(Color.BLACK));
			this.bottomPanel.addView(createDivider(Color.rgb(100, 100, 100)));

			this.bottomPanel.addView(buttons[i]);
		}
	}

	public void addTopItems(String[] items, TopItemListener listener) {
		if ((items == null) || (items.length <= 0))
			return;
		Button[] buttons = new Button[items.length];
		// Top items get a divider before the first button and after every button, unlike the
		// bottom list.
		this.topPanel.addView(createDivider(Color.BLACK));
		this.topPanel.addView(createDivider(Color.rgb(100, 100, 100)));
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(this.context);
			buttons[i]
					.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

			buttons[i].setText(items[i]);
			// A fully transparent background, so only the text shows over the panel drawable.
			buttons[i].setBackgroundColor(Color.argb(0, 255, 255, 255));

			buttons[i].setTextColor(Color.WHITE);
			buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);

			buttons[i].setOnClickListener(new TopItemClickHandler(this,
					listener, i));

			this.topPanel.addView(buttons[i]);

			this.topPanel.addView(createDivider(Color.BLACK));
			this.topPanel.addView(createDivider(Color.rgb(100, 100, 100)));
		}
	}

	/**
	 * Margins go back to 0 at once. The linear animation starts the content at +panelWidth and
	 * moves it to 0, so it visibly slides back left.
	 */
	public void hide() {
		if ((!this.shown) || (!this.contentSet))
			return;
		Animation anim = new TranslateAnimation(this.panelWidth, 0, 0, 0);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(this.animationDuration);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.contentView
				.getLayoutParams();

		lp.leftMargin = 0;
		lp.rightMargin = 0;

		this.contentView.startAnimation(anim);
		this.contentView.setLayoutParams(lp);

		this.shown = false;
	}

	public boolean isMenuShown() {
		return this.shown;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch right of the panel, on the pushed content, closes the menu.
			if ((this.shown) && (event.getX() > this.panelWidth))
				hide();
			break;
		}
		// The event still reaches FrameLayout's default handling, and its result is returned.
		return super.onTouchEvent(event);
	}

	/**
	 * Each call inflates and adds another content view, and only the newest one is moved by show
	 * and hide. Because it is inflated without a parent, the match-parent params with left gravity
	 * set here decide its layout.
	 */
	public void setView(int resource) {
		this.contentView = LayoutInflater.from(this.context).inflate(resource,
				null);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		lp.gravity = Gravity.LEFT;

		addView(this.contentView, lp);

		this.contentSet = true;
	}

	/**
	 * Receives the tapped button and its position in the array passed to addBottomItems.
	 */
	public static abstract interface BottomItemListener {
		public abstract void onItemClick(View view, int index);
	}

	/**
	 * Receives the tapped button and its position in the array passed to addTopItems.
	 */
	public static abstract interface TopItemListener {
		public abstract void onItemClick(View view, int index);
	}
}
