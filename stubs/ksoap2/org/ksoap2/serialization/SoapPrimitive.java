// Stand-in for kSOAP2 (no registry reached here serves it): only the members the app calls.
package org.ksoap2.serialization;

/**
 * A simple value of a SOAP reply: an element with text and no child elements.
 */
public class SoapPrimitive {

	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
