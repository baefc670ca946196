// Stand-in for kSOAP2 (no registry reached here serves it): only the members the app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * The envelope the app fills: a SoapObject out, the reply's result back.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Parameters are written in the method's namespace, as .NET services read them. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Maps a schema type to a class. The replies read here name no xsi:type, so a mapped class is
	 * never made: complex results come back as SoapObject, as the app reads them.
	 */
	public void addMapping(String namespace, String name, Class clazz) {
	}

	/** The first child of the reply's response element; null where it has none. */
	public Object getResponse() {
		SoapObject response = (SoapObject) bodyIn;
		return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
	}
}
