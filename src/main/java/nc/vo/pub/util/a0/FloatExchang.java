package nc.vo.pub.util.a0;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import nc.vo.pub.util.xml.IPrimitiveTypeExchang;

public class FloatExchang extends PrimitiveTypeExchang implements IPrimitiveTypeExchang {

	public void fillFieldValue(Field field, Object object, String str) throws Exception {
		// The field is a boxed Float, yet null or empty text still throws here instead of storing
		// null.
		field.set(object, Float.valueOf(str));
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
		// Null or empty text throws while parsing rather than storing null.
		Array.set(array, i,  new Float(value));
	}
}
