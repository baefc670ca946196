// Stand-in for kSOAP2 (no registry reached here serves it): only the members the app calls.
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * A class whose fields are read and written as indexed SOAP properties.
 */
public interface KvmSerializable {

	Object getProperty(int index);

	int getPropertyCount();

	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

	void setProperty(int index, Object value);
}
