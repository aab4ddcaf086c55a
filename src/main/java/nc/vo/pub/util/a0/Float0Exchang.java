/*
 * Converts text to primitive float values for reflective filling of fields and arrays.
 */
package nc.vo.pub.util.a0;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import nc.vo.pub.util.xml.IPrimitiveTypeExchang;

public class Float0Exchang extends PrimitiveTypeExchang implements IPrimitiveTypeExchang {

	public void fillFieldValue(Field field, Object object, String str) throws Exception {
		// Float.parseFloat throws NumberFormatException on empty or unparsable text and
		// NullPointerException on null, so callers must pass a number such as "2.5".
		field.setFloat(object, Float.parseFloat(str));
	}

	public Class getDealType() {
		return float.class;
	}

	public Object getObjectValueFromString(String str) {
		if (str != null && str.length() > 0) {
			return new Float(str);
		} else {
			return null;
		}
	}
	
	public void setArrayPrimitiveValue(Object array, int i, String value) throws Exception{
		Array.setFloat(array, i, Float.parseFloat(value));
	}
}
