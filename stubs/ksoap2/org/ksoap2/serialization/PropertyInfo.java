// Stand-in for kSOAP2 (no registry reached here serves it): only the members the app calls.
package org.ksoap2.serialization;

/**
 * One named SOAP property: its name, type and value.
 */
public class PropertyInfo {

	public static final Class INTEGER_CLASS = Integer.class;
	public static final Class STRING_CLASS = String.class;

	public String name;
	public Object type;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
