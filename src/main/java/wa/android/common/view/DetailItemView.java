package wa.android.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.u8.orderandproduct.R;

/**
 * One row of a DetailGroupView: a name, a value and, by style, an icon at the end (arrow for rows
 * that open more, phone, mail or location for contact rows, a check mark for NAME_C_ICON). The
 * mobile row's icon opens the call-or-SMS dialog for the value.
 */
public class DetailItemView extends LinearLayout {
    Context context;
    String mobileNumber;
    private TextView nameText;
    private TextView valueText;
    private ImageView typeIcon;
    private ImageView icon;

    public enum DetailItemStyle {
        TEXT, LONGTEXT, LOCATION, NAME_C_VALUE, NAME_C_VALUE_ICON, NAME_C_VALUE_ICON_MOBILE, NAME_C_VALUE_ICON_TEL,
        NAME_C_VALUE_ICON_MAIL, NAME_ICON, NAME_C_ICON, NAME_VALUE_ICON_ICON, OP_NAME_C_VALUE, OP_NAME_C_VALUE_ICON,
        WIDTH_NAME_C_VALUE, DR_REFERSELECT
    }

    public DetailItemView(Context context, DetailItemStyle style) {
        super(context);
        this.context = context;
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.detailitem_padding);
        setPadding(padding, padding, padding, padding);
        // The wide-name style gives the name the same share of the row as the value.
        nameText = addText(style == DetailItemStyle.WIDTH_NAME_C_VALUE ? 1 : 0);
        valueText = addText(1);
        typeIcon = addIcon();
        icon = addIcon();
        if (style == DetailItemStyle.TEXT || style == DetailItemStyle.LONGTEXT) {
            nameText.setVisibility(GONE);
        }
        switch (style) {
            case NAME_C_VALUE_ICON_MOBILE:
                showIcon(R.drawable.detailitem_phone);
                icon.setOnClickListener(new MobileIconClickListener(this));
                break;
            case NAME_C_VALUE_ICON_TEL:
                showIcon(R.drawable.detailitem_phone);
                break;
            case NAME_C_VALUE_ICON_MAIL:
                showIcon(R.drawable.detailitem_mail);
                break;
            case LOCATION:
                showIcon(R.drawable.detailitem_location);
                break;
            case NAME_C_VALUE_ICON:
            case OP_NAME_C_VALUE_ICON:
            case NAME_ICON:
            case NAME_VALUE_ICON_ICON:
            case DR_REFERSELECT:
                showIcon(R.drawable.detailitem_arrow);
                break;
            default:
                break;
        }
    }

    public DetailItemView(Context context, DetailItemStyle style, String name, String value) {
        this(context, style);
        setName(name);
        setValue(value);
    }

    /**
     * A row made of a ready content view, such as a line of table cells.
     */
    public DetailItemView(Context context, LinearLayout content) {
        super(context);
        this.context = context;
        addView(content);
    }

    private TextView addText(float weight) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_detailrow_value));
        text.setTextColor(getResources().getColor(R.color.text_dark));
        LayoutParams params = new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.detailitem_padding);
        addView(text, params);
        return text;
    }

    private ImageView addIcon() {
        ImageView image = new ImageView(context);
        int size = getResources().getDimensionPixelSize(R.dimen.detailitem_icon);
        image.setVisibility(GONE);
        addView(image, new LayoutParams(size, size));
        return image;
    }

    private void showIcon(int drawable) {
        icon.setImageResource(drawable);
        icon.setVisibility(VISIBLE);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setValue(String value) {
        valueText.setText(value);
        mobileNumber = value;
    }

    /**
     * Shows the attachment's type before the arrow: a picture icon for image files, a file icon
     * for the rest.
     */
    public void setIconDes(String fileType) {
        typeIcon.setImageResource(fileType.matches("jpg|jpeg|png|bmp|gif") ? R.drawable.detailitem_image
                : R.drawable.detailitem_file);
        typeIcon.setVisibility(VISIBLE);
    }

    /**
     * "Y" shows the check mark, anything else hides it.
     */
    public void setCheckMark(String checked) {
        if ("Y".equals(checked)) {
            showIcon(R.drawable.detailitem_check);
        } else {
            icon.setVisibility(GONE);
        }
    }
}
