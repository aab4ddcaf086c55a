/*
 * Converts text to UFDate values for reflective filling of fields and arrays, and both fill
 * methods use the one parsing path in getObjectValueFromString.
 */
package nc.vo.pub.util.a0;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import nc.vo.pub.lang.UFDate;
import nc.vo.pub.util.xml.IPrimitiveTypeExchang;

public class UFDateExchang extends PrimitiveTypeExchang implements IPrimitiveTypeExchang {

	/**
	 * Null or empty text stores null, as getObjectValueFromString returns it.
	 */
	public void fillFieldValue(Field field, Object object, String str) throws Exception {
		field.set(object, getObjectValueFromString(str));
	}

	public Class getDealType() {
		return UFDate.class;
	}

	public Object getObjectValueFromString(String str) {

		// Empty text is checked first, so the UFDate constructor only receives non-empty text.
		if (str != null && str.length() > 0) {
			return new UFDate(str);
		} else {
			return null;
		}
	}
	
	public void setArrayPrimitiveValue(Object array, int i, String value) throws Exception{
		Array.set(array, i,  getObjectValueFromString(value));
	}


}
