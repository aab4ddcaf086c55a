/*
 * Gives the converters a shared value comparison and text rendering, while subclasses do the
 * parsing and storing.
 */
package nc.vo.pub.util.a0;

import java.lang.reflect.Field;

import nc.vo.pub.util.xml.IPrimitiveTypeExchang;

public abstract class PrimitiveTypeExchang implements IPrimitiveTypeExchang {

	public boolean eqauls(Object o1, Object o2) {
		return o1.equals(o2);
	}
	
	
	public String getStringValue(Field field, Object object) throws Exception {		
		// A null field value renders as "null".
		return "" + field.get(object);
	}

}
