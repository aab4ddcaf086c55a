/*
 * A vertical container that shows a block of detail rows under a title bar. The constructor builds
 * the title bar, then a row container below it; the bar holds a main title and an optional second
 * title that share its width. addRow appends each row both to the container and to the public rows
 * list that getRow reads by index. The text size comes from a dimension resource and is kept in a
 * static field shared by all instances. setWaiGroupVO attaches any object for callers to read back
 * later.
 */
package wa.android.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import wa.android.u8.orderandproduct.R;

public class DetailGroupView extends LinearLayout {
    /**
     * Shared by all instances; each constructed group overwrites this default with the resource
     * dimension, so after construction it holds pixels.
     */
    private static float textSize;

    static {
        textSize = 14F;
    }

    private Context context;
    private LinearLayout rowContainer;
    private boolean showTitle;
    public ArrayList<View> rows;
    private LinearLayout titleView;
    private String title;
    private TextView titleText;
    private TextView secondTitleText;
    /**
     * Opaque value set by callers; this class only stores and returns it.
     */
    private Object waiGroupVO;

    public DetailGroupView(Context context) {
        super(context);
        showTitle = true;
        waiGroupVO = null;
        this.context = context;
        init();
    }

    private void init() {
        rows = new ArrayList<View>();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int i = display.getWidth();
        // getDimension returns pixels, which is why the text views below set their size with
        // COMPLEX_UNIT_PX rather than sp.
        textSize = context.getResources().getDimension(R.dimen.textsize_detailrow_value);
        int textColor = context.getResources().getColor(R.color.text_dark);
        setOrientation(VERTICAL);
        // The same params object is applied to this group and to the title bar, so both fill the
        // parent's width and wrap their height.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(0, 0, 0, 0);
        setLayoutParams(layoutparams);
        setPadding(0, 0, 0, 0);
        titleView = new LinearLayout(context);
        titleView.setOrientation(HORIZONTAL);
        titleView.setLayoutParams(layoutparams);
        // Both title texts use these params with weight 1. A visible second title therefore takes
        // half the bar's width, while a GONE one leaves the whole width to the main title.
        android.widget.LinearLayout.LayoutParams titleTextParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleTextParams.weight = 1.0F;
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleText.setLayoutParams(titleTextParams);
        titleText.setTextColor(textColor);
        titleView.addView(titleText);
        secondTitleText = new TextView(context);
        secondTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        secondTitleText.setLayoutParams(titleTextParams);
        secondTitleText.setTextColor(textColor);
        // Stays hidden until setSecondTile is given non-empty text.
        secondTitleText.setVisibility(View.GONE);
        titleView.addView(secondTitleText);
        titleView.setBackgroundResource(R.drawable.list_titlesmall_normal);
        addView(titleView);
        rowContainer = new LinearLayout(context);
        rowContainer.setOrientation(VERTICAL);
        android.widget.LinearLayout.LayoutParams containerParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        rowContainer.setLayoutParams(containerParams);
        addView(rowContainer);
    }

    public View getRow(int i) {
        // Out-of-range indices return null instead of throwing; with 3 rows, both getRow(3) and
        // getRow(-1) give null.
        if (i < 0 || i >= rows.size()) {
            return null;
        } else {
            return rows.get(i);
        }

    }

    /**
     * This only hides the bar; it stays gone until something makes it visible again through
     * getTitleView.
     */
    public void hideTitleView() {
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Rows put straight into getRowContainer skip the rows list, so getRow indices count only rows
     * added here.
     */
    public void addRow(DetailItemView row) {
        rows.add(row);
        row.setBackgroundResource(R.drawable.list_grouped_normal);
        rowContainer.addView(row);
    }

    public LinearLayout getRowContainer() {
        return rowContainer;
    }

    public String getTitle() {
        return title;
    }

    public LinearLayout getTitleView() {
        return titleView;
    }

    public Object getWaiGroupVO() {
        return waiGroupVO;
    }

    public void setSecondTile(String secondTitleString) {
        secondTitleText.setText(secondTitleString);
        // Null or empty text hides the second title so the main title gets the full width; any
        // other text shows it.
        if (secondTitleString == null || "".equalsIgnoreCase(secondTitleString)) {
            secondTitleText.setVisibility(View.GONE);
        } else {
            secondTitleText.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        // A null or empty title is displayed as a single space, while getTitle still returns the
        // value as passed, null included.
        titleText.setText(TextUtils.isEmpty(title) ? " " : title);
        this.title = title;
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
        secondTitleText.setTextColor(color);
    }

    public void setWaiGroupVO(Object object) {
        waiGroupVO = object;
    }
}
