// Stand-in for the quiz web service (a game's server, not rebuilt here): a plain HTTP server on
// loopback that answers the SOAP methods Communicator calls, from memory and questions.txt beside it.
package quizservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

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

	static final String[] QUESTION_FIELDS = { "Quid", "QText", "Aaa", "Bbb", "Ccc", "Ddd", "Answer", "NumCorrect",
			"NumWrong", "Level" };

	public static class User {
		public int id;
		public String name;
		public String key;
	}

	public static class Score {
		public int userId;
		public int score;
		public String questions;
		public String answers;
		public LocalDateTime time;
	}

	private final HttpServer server;
	private final String announcement;
	private final List<String> questions;
	private final Random random = new Random();
	public final ArrayList<User> users = new ArrayList<User>();
	public final ArrayList<Score> scores = new ArrayList<Score>();
	/** Each complaint as {userid, gameid}. */
	public final ArrayList<int[]> complaints = new ArrayList<int[]>();

	/** Starts on a free loopback port; a null announcement answers "None". */
	public QuizService(String announcement) throws IOException {
		this.announcement = announcement;
		questions = Files.readAllLines(Paths.get("stubs/quizservice/questions.txt"), StandardCharsets.UTF_8);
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
			return rank(Integer.parseInt(p.get("userId")), false);
		case "GetRankToday":
			return rank(Integer.parseInt(p.get("userId")), true);
		case "GetQuestion":
			return question(Integer.parseInt(p.get("level")));
		case "SubmitScore": {
			Score score = new Score();
			score.userId = Integer.parseInt(p.get("userId"));
			score.score = Integer.parseInt(p.get("score"));
			score.questions = p.get("questions");
			score.answers = p.get("answers");
			score.time = LocalDateTime.now().withNano(0);
			scores.add(score);
			return "SUCCESS";
		}
		case "GetHighScoreGlobal":
			return scoreList(ranking(false), 0);
		case "GetHighScoreToday":
			return scoreList(ranking(true), 0);
		case "GetResult":
			return scoreList(ranking(false), Integer.parseInt(p.get("wordIndex")));
		case "Sikayet": {
			int gameId = Integer.parseInt(p.get("gameid"));
			complaints.add(new int[] { Integer.parseInt(p.get("userid")), gameId });
			int count = 0;
			for (int[] complaint : complaints)
				if (complaint[1] == gameId)
					count++;
			return String.valueOf(count);
		}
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

	/** Each user's best score (all time, or today's), highest first. */
	private List<Score> ranking(boolean today) {
		ArrayList<Score> best = new ArrayList<Score>();
		for (Score score : scores) {
			if (today && !score.time.toLocalDate().equals(LocalDate.now()))
				continue;
			Score old = null;
			for (Score b : best)
				if (b.userId == score.userId)
					old = b;
			if (old == null || old.score < score.score) {
				best.remove(old);
				best.add(score);
			}
		}
		best.sort((a, b) -> b.score - a.score);
		return best;
	}

	/** UserInfo's fields: -1 score and rank for a user with no score yet. */
	private String rank(int userId, boolean today) {
		User u = users.get(userId - 1);
		List<Score> ranking = ranking(today);
		int score = -1;
		int rank = -1;
		for (int i = 0; i < ranking.size(); i++) {
			if (ranking.get(i).userId == userId) {
				score = ranking.get(i).score;
				rank = i + 1;
			}
		}
		return field("UserId", userId) + field("Score", score) + field("Rank", rank) + field("UserName", u.name);
	}

	/** ScoreListItem elements from position start on; one whose UserId is -1 where there are none. */
	private String scoreList(List<Score> ranking, int start) {
		if (start >= ranking.size())
			return "<ScoreListItem>" + field("UserId", -1) + field("UserName", "") + field("Score", 0)
					+ field("ScoreTime", "") + "</ScoreListItem>";
		StringBuilder xml = new StringBuilder();
		for (Score s : ranking.subList(start, ranking.size()))
			xml.append("<ScoreListItem>").append(field("UserId", s.userId))
					.append(field("UserName", users.get(s.userId - 1).name)).append(field("Score", s.score))
					.append(field("ScoreTime", s.time)).append("</ScoreListItem>");
		return xml.toString();
	}

	/** A random question of the level, or of the nearest level the file has. */
	private String question(int level) {
		int nearest = Integer.MAX_VALUE;
		ArrayList<String[]> found = new ArrayList<String[]>();
		for (String line : questions) {
			String[] fields = line.split("\\|");
			int distance = Math.abs(Integer.parseInt(fields[9]) - level);
			if (distance < nearest)
				found.clear();
			if (distance <= nearest) {
				nearest = distance;
				found.add(fields);
			}
		}
		String[] fields = found.get(random.nextInt(found.size()));
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i < QUESTION_FIELDS.length; i++)
			xml.append(field(QUESTION_FIELDS[i], fields[i]));
		return xml.toString();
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
