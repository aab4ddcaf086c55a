/*
 * Checks the XML text converters for char, float, boxed Float, String and UFDate, both through a
 * public field of this test and on their own. It covers the value read from text, the value
 * written back, the array slot they set, and how empty or null text is handled.
 */
package nc.vo.pub.util.a0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import nc.vo.pub.lang.UFDate;
import nc.vo.pub.util.xml.IPrimitiveTypeExchang;

import org.junit.Test;

public class ExchangTest {
    /**
     * These fields are public because the converters are reached through getClass().getField,
     * which only finds public fields.
     */
    public char c;
    public float f;
    public Float boxed;
    public String s;
    public UFDate d;

    /**
     * Fills the named field of this test from the text, then reads it back as text.
     */
    private String throughField(IPrimitiveTypeExchang x, String field, String text) throws Exception {
        x.fillFieldValue(getClass().getField(field), this, text);
        return x.getStringValue(getClass().getField(field), this);
    }

    @Test
    public void textToFieldAndBack() throws Exception {
        // A char field takes the first character of the text, and empty text fills it with a
        // space.
        assertEquals("x", throughField(new Char0Exchang(), "c", "xyz"));
        assertEquals(" ", throughField(new Char0Exchang(), "c", ""));
        assertEquals("1.5", throughField(new Float0Exchang(), "f", "1.5"));
        assertEquals("2.5", throughField(new FloatExchang(), "boxed", "2.5"));
        assertEquals("abc", throughField(new StringExchang(), "s", "abc"));
        // The time part of the date text is dropped.
        assertEquals("2024-02-29", throughField(new UFDateExchang(), "d", "2024-02-29 10:00:00"));
    }

    @Test
    public void textToValueAndArraySlot() throws Exception {
        assertEquals('x', new Char0Exchang().getObjectValueFromString("x"));
        // Read on its own, empty text gives null, not the space a field gets.
        assertNull(new Char0Exchang().getObjectValueFromString(""));
        assertEquals(1.5f, new Float0Exchang().getObjectValueFromString("1.5"));
        assertNull(new FloatExchang().getObjectValueFromString(""));
        assertEquals("abc", new StringExchang().getObjectValueFromString("abc"));
        assertNull(new UFDateExchang().getObjectValueFromString(null));

        char[] chars = new char[2];
        new Char0Exchang().setArrayPrimitiveValue(chars, 1, "");
        float[] floats = new float[1];
        new Float0Exchang().setArrayPrimitiveValue(floats, 0, "1.5");
        Float[] boxes = new Float[1];
        new FloatExchang().setArrayPrimitiveValue(boxes, 0, "2.5");
        UFDate[] dates = new UFDate[1];
        new UFDateExchang().setArrayPrimitiveValue(dates, 0, "2024-02-29");
        // Slot 0 is untouched and stays 0, while slot 1 got a space from the empty text.
        assertArrayEquals(new char[] {0, ' '}, chars);
        assertEquals(1.5f, floats[0], 0f);
        assertEquals(Float.valueOf(2.5f), boxes[0]);
        assertTrue(new UFDateExchang().eqauls(dates[0], new UFDateExchang().getObjectValueFromString("2024-02-29")));
    }

    @Test
    public void emptyTextLeavesDatesAndBoxedFloatsNull() throws Exception {
        // Non-null starting values, so the assertion shows that the converters wrote null rather
        // than leaving the fields alone.
        d = new UFDate("2024-02-29");
        boxed = 1f;
        new UFDateExchang().fillFieldValue(getClass().getField("d"), this, "");
        new FloatExchang().fillFieldValue(getClass().getField("boxed"), this, null);
        UFDate[] dates = {d};
        Float[] boxes = {boxed};
        new UFDateExchang().setArrayPrimitiveValue(dates, 0, "");
        new FloatExchang().setArrayPrimitiveValue(boxes, 0, "");
        assertArrayEquals(new Object[] {null, null, null, null}, new Object[] {d, boxed, dates[0], boxes[0]});
    }

    @Test(expected = NumberFormatException.class)
    public void emptyTextIsNoFloat() throws Exception {
        // A primitive float has no empty value, so empty text fails to parse.
        throughField(new Float0Exchang(), "f", "");
    }
}
