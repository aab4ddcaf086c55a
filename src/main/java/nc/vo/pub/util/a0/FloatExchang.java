package nc.vo.pub.util.a0;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import nc.vo.pub.util.xml.IPrimitiveTypeExchang;

public class FloatExchang extends PrimitiveTypeExchang implements IPrimitiveTypeExchang {

	public void fillFieldValue(Field field, Object object, String str) throws Exception {
		// The field is a boxed Float, so null or empty text stores null.
		field.set(object, getObjectValueFromString(str));
	}

	public Class getDealType() {
		return Float.class;
	}

	public Object getObjectValueFromString(String str) {
		if (str != null && str.length() > 0) {
			return new Float(str);
		} else {
			return null;
		}
	}
	
	public void setArrayPrimitiveValue(Object array, int i, String value) throws Exception{
		// Null or empty text stores null.
		Array.set(array, i,  getObjectValueFromString(value));
	}
}
