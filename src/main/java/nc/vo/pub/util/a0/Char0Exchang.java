/*
 * Converts text to char values for reflective filling of fields and arrays, keeping only the first
 * character of the text.
 */
package nc.vo.pub.util.a0;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import nc.vo.pub.util.xml.IPrimitiveTypeExchang;

public class Char0Exchang extends PrimitiveTypeExchang implements
		IPrimitiveTypeExchang {

	public void fillFieldValue(Field field, Object object, String str)
			throws Exception {
		// Null or empty text becomes a space because a primitive char field cannot hold null, and
		// text such as "abc" stores 'a'.
		if (str == null || str.length() == 0) {
			field.set(object, Character.valueOf(' '));
		} else {
			field.set(object, Character.valueOf(str.charAt(0)));
		}
	}
 
	public Class getDealType() {
		return char.class;
	}

	public Object getObjectValueFromString(String str) {
		if (str != null && str.length() > 0) {
			return Character.valueOf(str.charAt(0));
		} else {
			// Unlike the fill methods, this returns null for empty text instead of a space.
			return null;
		}
	}

	public void setArrayPrimitiveValue(Object array, int i, String value)
			throws Exception {
		if (value == null || value.length() == 0) {
			Array.setChar(array, i, ' ');
		} else {
			Array.setChar(array, i, value.charAt(0));
		}
	}

}
