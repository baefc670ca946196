// Stand-in for kSOAP2 (no registry reached here serves it): only the members the app calls.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Posts a SOAP 1.1 request over HTTP and reads the reply into the envelope's bodyIn.
 */
public class AndroidHttpTransport {

	private final String url;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	/** Throws IOException on an HTTP error, a SOAP fault or a reply that is no SOAP envelope. */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = writeRequest(envelope).getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		connection.setFixedLengthStreamingMode(request.length);
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();
		int code = connection.getResponseCode();
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		if (in == null)
			throw new IOException("HTTP " + code);
		Element result;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = firstChild(factory.newDocumentBuilder().parse(in).getDocumentElement());
			result = firstChild(body);
		} catch (Exception e) {
			throw new IOException("HTTP " + code + ": no SOAP reply", e);
		} finally {
			in.close();
		}
		if (result == null || "Fault".equals(result.getLocalName()) || code >= 400)
			throw new IOException("SOAP fault: " + (result == null ? "HTTP " + code : result.getTextContent()));
		envelope.bodyIn = read(result);
	}

	private static String writeRequest(SoapEnvelope envelope) {
		SoapObject method = (SoapObject) envelope.bodyOut;
		String namespace = method.getNamespace();
		String propertyNamespace = ((SoapSerializationEnvelope) envelope).dotNet ? namespace : "";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>");
		xml.append('<').append(method.getName()).append(" xmlns=\"").append(namespace).append("\">");
		for (int i = 0; i < method.getPropertyCount(); i++) {
			PropertyInfo property = method.getPropertyInfo(i);
			// Each property is written with no xsi:type here, unlike kSOAP2, which types each one
			// unless implicitTypes is set.
			xml.append('<').append(property.name).append(" xmlns=\"").append(propertyNamespace).append("\">");
			// A null value is written as the text null here, unlike kSOAP2, which marks a null
			// property as nil.
			xml.append(escape(String.valueOf(property.value)));
			xml.append("</").append(property.name).append('>');
		}
		xml.append("</").append(method.getName()).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** An element with child elements becomes a SoapObject of them, any other a SoapPrimitive of its text. */
	private static Object read(Element element) {
		Element child = firstChild(element);
		if (child == null)
			return new SoapPrimitive(element.getTextContent());
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (; child != null; child = nextSibling(child)) {
			PropertyInfo property = new PropertyInfo();
			property.setName(child.getLocalName());
			property.setValue(read(child));
			object.addProperty(property);
		}
		return object;
	}

	private static Element firstChild(Element element) {
		Node node = element.getFirstChild();
		return node == null || node instanceof Element ? (Element) node : nextSibling(node);
	}

	private static Element nextSibling(Node node) {
		do {
			node = node.getNextSibling();
		} while (node != null && !(node instanceof Element));
		return (Element) node;
	}
}
