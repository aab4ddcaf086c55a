/*
 * Passes text unchanged into String fields and array slots, so null and empty strings are stored
 * as given.
 */
package nc.vo.pub.util.a0;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import nc.vo.pub.util.xml.IPrimitiveTypeExchang;

public class StringExchang extends PrimitiveTypeExchang implements IPrimitiveTypeExchang {

	public void fillFieldValue(Field field, Object object, String str) throws Exception {
		field.set(object, str);
	}

	public Class getDealType() {
		return String.class;
	}

	public Object getObjectValueFromString(String str) {
		// There is no parsing here, and the returned value is the same string object.
		return str;
	}
	
	public void setArrayPrimitiveValue(Object array, int i, String value) throws Exception{
		Array.set(array, i, value);
	}
	
}
