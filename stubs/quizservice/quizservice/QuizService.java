// Stand-in for the quiz web service (a game's server, not rebuilt here): a plain HTTP server on
// loopback that answers the SOAP methods Communicator calls, from memory.
package quizservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Reads the SOAP 1.1 request (method element, parameters by name) and answers
 * {@code <MethodResponse><MethodResult>…</MethodResult></MethodResponse>}. Requests reach it
 * through the JVM's proxy setting, so their line carries the full URL.
 */
public class QuizService {

	static final String NAMESPACE = "http://www.quizservice.example/";

	public static class User {
		public int id;
		public String name;
		public String key;
	}

	private final HttpServer server;
	private final String announcement;
	public final ArrayList<User> users = new ArrayList<User>();

	/** Starts on a free loopback port; a null announcement answers "None". */
	public QuizService(String announcement) throws IOException {
		this.announcement = announcement;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String response;
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = children(factory.newDocumentBuilder().parse(in).getDocumentElement()).get(0);
			Element method = children(body).get(0);
			Map<String, String> params = new HashMap<String, String>();
			for (Element p : children(method))
				params.put(p.getLocalName(), p.getTextContent());
			String name = method.getLocalName();
			response = "<" + name + "Response xmlns=\"" + NAMESPACE + "\"><" + name + "Result>"
					+ answer(name, params) + "</" + name + "Result></" + name + "Response>";
		} catch (Exception e) {
			status = 500;
			response = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + response
				+ "</soap:Body></soap:Envelope>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The result element's content for one call. */
	private synchronized String answer(String method, Map<String, String> p) {
		switch (method) {
		case "GetMessages":
			return escape(announcement == null ? "None" : announcement);
		case "AddNewUser": {
			String name = p.get("userName");
			if (user(name) != null)
				return "-2";
			for (User u : users)
				if (u.key.equals(p.get("arbitrary")))
					return "-3";
			User u = new User();
			u.id = users.size() + 1;
			u.name = name;
			u.key = p.get("arbitrary");
			users.add(u);
			return String.valueOf(u.id);
		}
		case "UpdateUserName": {
			String name = p.get("userName");
			User u = users.get(Integer.parseInt(p.get("userId")) - 1);
			User holder = user(name);
			if (holder != null && holder != u)
				return "-2";
			if (!name.matches("[\\p{L}\\p{N} ]+"))
				return "-3";
			u.name = name;
			return "0";
		}
		case "GetRankGlobal":
			return rank(Integer.parseInt(p.get("userId")));
		default:
			throw new IllegalArgumentException("no method " + method);
		}
	}

	private User user(String name) {
		for (User u : users)
			if (u.name.equalsIgnoreCase(name))
				return u;
		return null;
	}

	/** UserInfo's fields: -1 score and rank for a user with no score yet. */
	private String rank(int userId) {
		User u = users.get(userId - 1);
		return field("UserId", userId) + field("Score", -1) + field("Rank", -1) + field("UserName", u.name);
	}

	private static String field(String name, Object value) {
		return "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static ArrayList<Element> children(Node parent) {
		ArrayList<Element> elements = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element)
				elements.add((Element) node);
		return elements;
	}
}
