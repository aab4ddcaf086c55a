/*
 * Shows text cut to a line limit with a trailing " ..." and tells listeners when truncation starts
 * or stops. A text change or a call to setMaxLines only marks the view as needing work. The next
 * onDraw lays the saved full text out with StaticLayout at the current width and spacing, then
 * shortens it. The settingText flag lets the view replace its own text without overwriting the
 * saved full text.
 */
package wa.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {

    public static interface EllipsizeListener {
        void onEllipsizeChanged(boolean ellipsized);
    }

    /**
     * Notified only when the ellipsized state flips, not on every redraw.
     */
    private final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>();
    private boolean ellipsized;

    /**
     * -1 means no limit, in which case the full text is shown unchanged.
     */
    private int maxLines = -1;
    private float spacingMultiplier = 1.0f;
    private float spacingAdd = 0.0f;

    private String fullText;
    private boolean needsEllipsize;
    /**
     * True only while applyEllipsis calls setText, so onTextChanged ignores that change.
     */
    private boolean settingText;

    public EllipsizingTextView(final Context context) {
        super(context);
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        takeLineSettingsFromSuper();
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        takeLineSettingsFromSuper();
    }

    // The field initializers ran after super applied the layout's line limit and spacing.
    private void takeLineSettingsFromSuper() {
        maxLines = super.getMaxLines();
        spacingMultiplier = getLineSpacingMultiplier();
        spacingAdd = getLineSpacingExtra();
    }

    private Layout buildLayout(final String inputText) {
        // The width is the view width minus horizontal padding, so it matches the real layout only
        // once the view has been measured, as it has been by the time onDraw runs.
        return new StaticLayout(inputText, getPaint(), 
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, false);
    }

    private void applyEllipsis() {
		String temp = fullText;
		boolean needs = false;
		if (maxLines != -1) {
			Layout layout = buildLayout(temp);
			if (layout.getLineCount() > maxLines) {
				// Keeps the text up to the end of line maxLines. For example, with maxLines 2 and
				// a four-line layout it keeps everything up to getLineEnd(1).
				temp = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
				// Drop two characters at a time until the text plus ellipsis fits
				while (buildLayout(temp + " ...").getLineCount() > maxLines) {
					temp = temp.substring(0, temp.length() - 2);
				}
				temp = temp + " ...";
				needs = true;
			}
		}
		if (!temp.equals(getText())) {
			settingText = true;
			try {
				setText(temp);
			} finally {
				settingText = false;
			}
		}
		// Cleared so later draws skip this work until the text or the line limit changes again.
		needsEllipsize = false;
		if (needs != ellipsized) {
			ellipsized = needs;
			for (EllipsizeListener listener : listeners) {
				listener.onEllipsizeChanged(needs);
			}
		}
	}

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (needsEllipsize) {
            // Calls the superclass directly, because this class's own setEllipsize does nothing,
            // to turn off the built-in ellipsis.
            super.setEllipsize(null);
            applyEllipsis();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!settingText) {
            // Saves the untruncated text that applyEllipsis starts from.
            fullText = text.toString();
            needsEllipsize = true;
        }
    }

    @Override
    public void setEllipsize(final TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {
        // Cached so buildLayout measures with the same spacing the view draws with.
        this.spacingAdd = add;
        this.spacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        needsEllipsize = true;
    }
}
