package nc.vo.pub.util.xml;

import java.lang.reflect.Field;

/**
 * Converts between the text of an XML document and a value of one Java type, on a field, an array
 * slot or a bare value.
 */
public interface IPrimitiveTypeExchang {

	boolean eqauls(Object o1, Object o2);

	void fillFieldValue(Field field, Object object, String str) throws Exception;

	Class getDealType();

	Object getObjectValueFromString(String str);

	String getStringValue(Field field, Object object) throws Exception;

	void setArrayPrimitiveValue(Object array, int i, String value) throws Exception;
}
