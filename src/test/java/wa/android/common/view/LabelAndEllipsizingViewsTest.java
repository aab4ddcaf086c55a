/*
 * Checks two custom views built directly on the application context. MALabelLayout gets an array
 * of labels after a map, and those labels carry no tag. EllipsizingTextView keeps the maxLines
 * value from its attributes.
 */
package wa.android.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LabelAndEllipsizingViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void labelsSetAfterAMapCarryNoTagsOfIt() {
        MALabelLayout labels = new MALabelLayout(ctx);
        HashMap<String, Object> map = new HashMap<>();
        map.put("附件", "F01");
        labels.setLabelMap(map);
        labels.setLabelArray(new String[]{"附件行 ( 3 )", "订单行 ( 2 )"});
        // Labels take their array index as view id, so id 1 is the second label.
        assertEquals("订单行 ( 2 )", ((android.widget.TextView) labels.findViewById(1)).getText().toString());
        // The first label's text begins with the map's key, yet setting the array after the map
        // leaves it untagged.
        assertNull(labels.findViewById(0).getTag());
    }

    @Test
    public void theLayoutsLineLimitIsKept() {
        // buildAttributeSet supplies maxLines as if it had been read from a layout file.
        EllipsizingTextView text = new EllipsizingTextView(ctx, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLines, "2").build());
        assertEquals(2, text.getMaxLines());
    }
}
