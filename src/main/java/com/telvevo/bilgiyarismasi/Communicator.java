/*
 * Wraps each remote quiz-service operation in a static method that builds a ksoap2 SOAP 1.1
 * request, sends it over HTTP to the fixed URL and turns the reply into an int, string, Question,
 * UserInfo or ScoreListItem array. Most methods assemble their own envelope inline, while the
 * score-list calls go through InvokeMethod, which chains GetSoapObject, GetEnvelope and MakeCall.
 * Failures never throw to the caller: each method catches exceptions, prints a message and returns
 * a sentinel such as -1, "HATA", "None" or null. Calls that send a key also send a check number
 * built from input lengths or values XORed with the key length plus one random digit.
 */
package com.telvevo.bilgiyarismasi;

import java.util.ArrayList;
import java.util.Random;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class Communicator {

	/**
	 * Single endpoint shared by every call; NAMESPACE below qualifies each request object, and
	 * because it ends with a slash, NAMESPACE plus a method name gives exactly the matching
	 * SOAP_ACTION string.
	 */
	private static final String URL = "http://www.quizservice.example/BilgiService.asmx";
	private static final String NAMESPACE = "http://www.quizservice.example/";
	
	
	/**
	 * Each METHOD_NAME constant is paired with a SOAP_ACTION equal to NAMESPACE followed by that
	 * name, so the two must change together.
	 */
	private static final String METHOD_NAME_SUBMIT = "SubmitScore";
	private static final String SOAP_ACTION_SUBMIT = "http://www.quizservice.example/SubmitScore";
	
	private static final String METHOD_NAME_HS_TODAY = "GetHighScoreToday";
	private static final String SOAP_ACTION_HS_TODAY = "http://www.quizservice.example/GetHighScoreToday";
	
	private static final String METHOD_NAME_HS_GLOBAL = "GetHighScoreGlobal";
	private static final String SOAP_ACTION_HS_GLOBAL = "http://www.quizservice.example/GetHighScoreGlobal";
	
	private static final String METHOD_NAME_GQ = "GetQuestion";
	private static final String SOAP_ACTION_GQ = "http://www.quizservice.example/GetQuestion";
	
	private static final String METHOD_NAME_ANONS = "GetMessages";
	private static final String SOAP_ACTION_ANONS = "http://www.quizservice.example/GetMessages";
	
	private static final String METHOD_NAME_RANK_TODAY = "GetRankToday";
	private static final String SOAP_ACTION_RANK_TODAY = "http://www.quizservice.example/GetRankToday";
	
	private static final String METHOD_NAME_RANK_GLOBAL = "GetRankGlobal";
	private static final String SOAP_ACTION_RANK_GLOBAL = "http://www.quizservice.example/GetRankGlobal";

	private static final String METHOD_NAME_USER_NAME = "UpdateUserName";
	private static final String SOAP_ACTION_USER_NAME = "http://www.quizservice.example/UpdateUserName";
	
	private static final String METHOD_NAME_NEW_USER = "AddNewUser";
	private static final String SOAP_ACTION_NEW_USER = "http://www.quizservice.example/AddNewUser";
	
	private static final String METHOD_NAME_SIKAYET = "Sikayet";
	private static final String SOAP_ACTION_SIKAYET = "http://www.quizservice.example/Sikayet";
	
	
	private static final String METHOD_NAME_RESULT = "GetResult";
	private static final String SOAP_ACTION_RESULT = "http://www.quizservice.example/GetResult";
	
	private static final String METHOD_NAME_CHAT = "Senkronize";
	private static final String SOAP_ACTION_CHAT = "http://www.quizservice.example/Senkronize";
	
	private static final String METHOD_NAME_SUBMIT_MOVE = "SubmitMove";
	private static final String SOAP_ACTION_SUBMIT_MOVE = "http://www.quizservice.example/SubmitMove";
	
	private static final String METHOD_NAME_JOIN = "Join";
	private static final String SOAP_ACTION_JOIN = "http://www.quizservice.example/Join";
	
	private static final String METHOD_NAME_EXIT = "ExitGame";
	private static final String SOAP_ACTION_EXIT = "http://www.quizservice.example/ExitGame";
	
	/**
	 * Sends a user id and a game id and returns the integer the service replies with, or -1 if the
	 * call, the cast to SoapPrimitive or the parse fails.
	 */
	public static Integer Sikayet(int userid, int gameid)
	{
		
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME_SIKAYET);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Sets ksoap2's .NET mode, which namespace-qualifies the parameters the way an ASMX
		// service expects; every envelope in this class sets it.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		
		// set the property we want to send
		PropertyInfo propUserId = new PropertyInfo();
		// Set Name
		propUserId.setName("userid");
		// Set Value
		propUserId.setType(Integer.class);
		propUserId.setValue(userid);
		rpc.addProperty(propUserId);
		
		PropertyInfo propGameId = new PropertyInfo();
		// Set Name
		propGameId.setName("gameid");
		// Set Value
		propGameId.setType(Integer.class);
		propGameId.setValue(gameid);
		rpc.addProperty(propGameId);

		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		try {
			androidHttpTransport.call(SOAP_ACTION_SIKAYET, envelope);
			SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();

			// A reply that is not a plain integer makes parseInt throw, which lands in the catch
			// and yields -1.
			return Integer.parseInt(soap.toString());
		} catch (Exception e) {
			System.out.println("Sikayet " + e.getMessage());
		}
		return -1;
	}
	
	/**
	 * Registers a user name with the service, sending the key under the name "arbitrary" together
	 * with the check number x, and returns the parsed integer reply or -1 on any failure.
	 */
	public static Integer AddNewUser(String userName, String key) 
	{		
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME_NEW_USER);		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		// set the property we want to send
		PropertyInfo propUserName = new PropertyInfo();
		// Set Name
		propUserName.setName("userName");
		// Set Value
		propUserName.setType(String.class);
		propUserName.setValue(userName);
		rpc.addProperty(propUserName);
		
		PropertyInfo propRandom = new PropertyInfo();
		//Set Name
		propRandom.setName("arbitrary");
		//Set Value
		propRandom.setType(String.class);
		propRandom.setValue(key);
		rpc.addProperty(propRandom);
		
		PropertyInfo propX = new PropertyInfo();
		//Set Name
		propX.setName("x");
		//Set Value
		propX.setType(Integer.class);
		// x is derived from the same userName and key sent above, so the three values must stay
		// consistent within one request.
		propX.setValue(GenerateX(userName, key));
		rpc.addProperty(propX);
		
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		try {
			httpTransport.call(SOAP_ACTION_NEW_USER, envelope);
			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			return Integer.parseInt(result.toString());
		} catch (Exception e) {
			System.out.println( SOAP_ACTION_NEW_USER+ " " + e.getMessage());
		}
		return -1;
	}
	
	/**
	 * Sends userId, the new name, the key and a check number x for that name, in that order, and
	 * returns the parsed integer reply or -1 on any exception.
	 */
	public static Integer UpdateUserName(String userName, int userId, String key)
	{
		
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME_USER_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		
		// set the property we want to send
		PropertyInfo propUserId = new PropertyInfo();
		// Set Name
		propUserId.setName("userId");
		// Set Value
		propUserId.setType(Integer.class);
		propUserId.setValue(userId);
		rpc.addProperty(propUserId);
		
		PropertyInfo propUserName = new PropertyInfo();
		// Set Name
		propUserName.setName("userName");
		// Set Value
		propUserName.setType(String.class);
		propUserName.setValue(userName);
				
		rpc.addProperty(propUserName);
		
		PropertyInfo propRandom = new PropertyInfo();
		//Set Name
		propRandom.setName("arbitrary");
		//Set Value
		propRandom.setType(String.class);
		propRandom.setValue(key);
		rpc.addProperty(propRandom);
		
		PropertyInfo propX = new PropertyInfo();
		//Set Name
		propX.setName("x");
		//Set Value
		propX.setType(Integer.class);
		// As in AddNewUser, x is built from the name being sent and the key, not from the user id.
		propX.setValue(GenerateX(userName, key));
		rpc.addProperty(propX);
	
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		try {
			androidHttpTransport.call(SOAP_ACTION_USER_NAME, envelope);
			SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();

			return Integer.parseInt(soap.toString());
		} catch (Exception e) {
			System.out.println(SOAP_ACTION_USER_NAME + " " + e.getMessage());
		}
		return -1;
	}
	
	/**
	 * Submits a score with comma-free strings of question ids and answers as given, plus the key
	 * and a check number y built from the score; returns "SUCCESS" only when the service replies
	 * exactly that, otherwise "HATA".
	 */
	public static String SubmitScore(int userId, int score, String questionIds, String answers, String key)
	{	
		
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME_SUBMIT);
		
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		
		// set the property we want to send
		PropertyInfo propUserId = new PropertyInfo();
		// Set Name
		propUserId.setName("userId");
		// Set Value
		propUserId.setType(Integer.class);
		propUserId.setValue(userId);
		rpc.addProperty(propUserId);
		
		PropertyInfo propScore = new PropertyInfo();
		// Set Name
		propScore.setName("score");
		// Set Value
		propScore.setType(Integer.class);
		propScore.setValue(score);
		rpc.addProperty(propScore);
		
		PropertyInfo propQuestion = new PropertyInfo();
		// Set Name
		propQuestion.setName("questions");
		// Set Value
		propQuestion.setType(String.class);
		propQuestion.setValue(questionIds);		
		rpc.addProperty(propQuestion);
		
		PropertyInfo propAnswer = new PropertyInfo();
		// Set Name
		propAnswer.setName("answers");
		// Set Value
		propAnswer.setType(String.class);
		propAnswer.setValue(answers);		
		rpc.addProperty(propAnswer);
		
		PropertyInfo propRandom = new PropertyInfo();
		//Set Name
		propRandom.setName("arbitrary");
		//Set Value
		propRandom.setType(String.class);
		propRandom.setValue(key);
		rpc.addProperty(propRandom);
		
		PropertyInfo propY = new PropertyInfo();
		//Set Name
		propY.setName("y");
		//Set Value
		propY.setType(Integer.class);
		// y ties the check number to the score sent in this request, so score and y must come from
		// the same value.
		propY.setValue(GenerateY(score, key));
		rpc.addProperty(propY);

		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		SoapPrimitive soap = null;
		// Up to two attempts reuse the same envelope; a null reply or any reply other than
		// "SUCCESS" triggers the second attempt, but an exception skips straight to the catch
		// without retrying.
		int retry = 2;
		try {
			for(int ii=0; ii < retry; ii++)
			{
				androidHttpTransport.call(SOAP_ACTION_SUBMIT, envelope);
				Object response = envelope.getResponse();
				if(response != null)
				{
					soap = (SoapPrimitive) response;
					// The comparison is exact and case-sensitive, so any other text counts as a
					// failed submission.
					if(soap.toString().equals("SUCCESS"))
					{
						System.out.println(SOAP_ACTION_SUBMIT + " SCORe =" + score);
						return soap.toString();
					}
				}					
			}
			// Reached only after both attempts; soap still holds the last non-null reply, if any,
			// for the log line.
			if(soap == null)
				System.out.println(SOAP_ACTION_SUBMIT + " NOT SUCCEED - SOAP NULL");
			else
				System.out.println(SOAP_ACTION_SUBMIT + " NOT SUCCEED:" + soap.toString());
		} catch (Exception e) {
			System.out.println(SOAP_ACTION_SUBMIT + " " + e.getMessage());
		}
		// Shared failure value for exceptions and for both attempts ending without "SUCCESS".
		return "HATA";		
	}
	
	
	/**
	 * Requests one question for a level and user, sending the key and a check number y, and copies
	 * the ten positional reply fields into a new Question; returns null if both attempts get a
	 * null reply or anything throws.
	 */
	public static Question GetQuestion(int level, int userId, String key)
	{
		
		
		
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME_GQ);
		Question question = new Question();
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		
		
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		
		// set the property we want to send
		PropertyInfo propLevel = new PropertyInfo();
		// Set Name
		propLevel.setName("level");
		// Set Value
		propLevel.setType(Integer.class);
		propLevel.setValue(level);
		rpc.addProperty(propLevel);
		
		PropertyInfo propUserId = new PropertyInfo();
		//Set Name
		propUserId.setName("userid");
		//Set Value
		propUserId.setType(Integer.class);
		propUserId.setValue(userId);
		rpc.addProperty(propUserId);
		
		PropertyInfo propRandom = new PropertyInfo();
		//Set Name
		propRandom.setName("arbitrary");
		//Set Value
		propRandom.setType(String.class);
		propRandom.setValue(key);
		rpc.addProperty(propRandom);
		
		PropertyInfo propY = new PropertyInfo();
		//Set Name
		propY.setName("y");
		//Set Value
		propY.setType(Integer.class);
		// Here y is built from userId, since GenerateY takes any int in its score slot.
		propY.setValue(GenerateY(userId, key));
		rpc.addProperty(propY);
		
		// Registers Question under the service namespace so ksoap2 can recognise that complex type
		// in the reply.
		envelope.addMapping(NAMESPACE, "Question", Question.class);
		
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		int retry = 2;
		try {
			// Two attempts; only a null response moves on to the second, while a parse or cast
			// error ends in the catch.
			for(int ii=0;ii < retry; ii++)
			{
				androidHttpTransport.call(SOAP_ACTION_GQ, envelope);		
				Object response = envelope.getResponse();
				if(response != null)
				{
					SoapObject soap = (SoapObject) response;
					// Fields are read by position 0 to 9, so the reply's property order must be
					// id, text, options A to D, answer, correct count, wrong count and level.
					question.Quid = Integer.parseInt( soap.getProperty(0).toString());
					question.QText = soap.getProperty(1).toString();
					question.Aaa = soap.getProperty(2).toString();
					question.Bbb = soap.getProperty(3).toString();
					question.Ccc = soap.getProperty(4).toString();
					question.Ddd = soap.getProperty(5).toString();
					question.Answer = Integer.parseInt( soap.getProperty(6).toString());
					question.NumCorrect = Integer.parseInt( soap.getProperty(7).toString());
					question.NumWrong = Integer.parseInt( soap.getProperty(8).toString());
					question.Level = Integer.parseInt( soap.getProperty(9).toString());			
					return question;					
				}
			}
			System.out.println(SOAP_ACTION_GQ + " NOT SUCCEED ");
			// Both attempts returned null, which callers see the same way as an exception.
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(SOAP_ACTION_GQ + " " + e.getMessage());
		}
		
		return null;
	}
	
	/**
	 * Fetches the all-time list with no parameters; the result is null if the call fails or
	 * returns nothing twice, and otherwise one item per reply child.
	 */
	public static ScoreListItem[] GetHighScoresGlobal() {
		
		SoapObject object = InvokeMethod(URL, METHOD_NAME_HS_GLOBAL,null);

		return RetrieveScoreListFromSoap(object);

	}
	
	/**
	 * Same as the global list but asks for today's scores.
	 */
	public static ScoreListItem[] GetHighScoresToday() {
		
		SoapObject object = InvokeMethod(URL, METHOD_NAME_HS_TODAY,null);
			
		return RetrieveScoreListFromSoap(object);

	}
	
	/**
	 * Sends a single integer wordIndex through InvokeMethod and parses the reply with the same
	 * four-field layout as the high-score lists.
	 */
	public static ScoreListItem[] GetResult(int wordIndex) {
		PropertyInfo propWordIndex = new PropertyInfo();
		propWordIndex.setName("wordIndex");
		propWordIndex.setValue(wordIndex);
		propWordIndex.setType(Integer.class);
		ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
		params.add(propWordIndex);
		SoapObject object = InvokeMethod(URL, METHOD_NAME_RESULT, params);
		return RetrieveScoreListFromSoap(object);
	}
	
	/**
	 * Asks for one user's daily standing and fills a UserInfo from the positional reply, or
	 * returns null on any exception, including a null reply, which fails at getProperty.
	 */
	public static UserInfo GetRankToday(int userid) {
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME_RANK_TODAY);
		UserInfo userInfo = new UserInfo();
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		
		PropertyInfo propUserId = new PropertyInfo();
		propUserId.setName("userId");
		propUserId.setType(Integer.class);
		propUserId.setValue(userid);
		rpc.addProperty(propUserId);			
		
		
		envelope.addMapping(NAMESPACE, "UserInfo", UserInfo.class);		
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);

		try {
			androidHttpTransport.call(SOAP_ACTION_RANK_TODAY, envelope);
			SoapObject soap = (SoapObject) envelope.getResponse();
			// Reply order must be user id, score, rank, then user name; the three numeric fields
			// go through parseInt.
			userInfo.UserId = Integer.parseInt(soap.getProperty(0).toString());
			userInfo.Score = Integer.parseInt(soap.getProperty(1).toString());
			userInfo.Rank = Integer.parseInt(soap.getProperty(2).toString());
			userInfo.UserName = soap.getProperty(3).toString();
			
			return userInfo;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(SOAP_ACTION_RANK_TODAY + " " + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Same as GetRankToday except for the method and action used, so both must change together if
	 * the reply layout changes.
	 */
	public static UserInfo GetRankGlobal(int userid){
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME_RANK_GLOBAL);
		UserInfo userInfo = new UserInfo();
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		
		PropertyInfo propUserId = new PropertyInfo();
		propUserId.setName("userId");
		propUserId.setType(Integer.class);
		propUserId.setValue(userid);
		rpc.addProperty(propUserId);				
		
		envelope.addMapping(NAMESPACE, "UserInfo", UserInfo.class);		
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);

		try {
			androidHttpTransport.call(SOAP_ACTION_RANK_GLOBAL, envelope);
			SoapObject soap = (SoapObject) envelope.getResponse();
			userInfo.UserId = Integer.parseInt(soap.getProperty(0).toString());
			userInfo.Score = Integer.parseInt(soap.getProperty(1).toString());
			userInfo.Rank = Integer.parseInt(soap.getProperty(2).toString());
			userInfo.UserName = soap.getProperty(3).toString();
			return userInfo;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(SOAP_ACTION_RANK_GLOBAL + " " + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Fetches the service's message text with no parameters and returns it as is, or "None" if
	 * anything fails.
	 */
	public static String GetAnnouncements()
	{
		
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME_ANONS);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		try {

			androidHttpTransport.call(SOAP_ACTION_ANONS, envelope);
			SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
			return soap.toString();
		} catch (Exception e) {
			System.out.println("GetMessages " + e.getMessage());
		}
		return "None";
	}
	
	/**
	 * Generic path for calls whose reply is a SoapObject: adds params in list order when the list
	 * is not null, wraps the request in a .NET-mode envelope and hands it to MakeCall.
	 */
	public static SoapObject InvokeMethod(String url, String methodName,
			ArrayList<PropertyInfo> params) {

		// Get the SOAP Object
		SoapObject request = GetSoapObject(methodName);

		// Add parameters
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				request.addProperty(params.get(i));
			}
		}

		// Get The Envelope
		SoapSerializationEnvelope envelope = GetEnvelope(request);

		// Do the actual call
		return MakeCall(url, envelope, NAMESPACE, methodName);
	}

	public static SoapObject GetSoapObject(String methodName) {

		return new SoapObject(NAMESPACE, methodName);
	}

	public static SoapSerializationEnvelope GetEnvelope(SoapObject object) {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(object);

		return envelope;
	}

	/**
	 * Posts the envelope up to twice and returns the first non-null reply cast to SoapObject; it
	 * returns null when both replies are null or any exception occurs, including a reply that is a
	 * primitive rather than an object.
	 */
	public static SoapObject MakeCall(String url,
			SoapSerializationEnvelope envelope, String namespace,
			String methodName) {

		SoapObject object = null;

		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(url);
		int retry = 2;
		try {
			for(int ii=0; ii < retry; ii++)
			{
				// The SOAP action is built as namespace plus methodName, which matches the
				// SOAP_ACTION constants only while NAMESPACE keeps its trailing slash.
				androidHttpTransport.call(namespace + methodName, envelope);
				Object response = envelope.getResponse();
				if(response != null)
				{
					object = (SoapObject) response;
					break;
				}					
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(methodName + " " + e.getMessage());
		}

		return object;
	}
	
	/**
	 * Turns a list reply into an array, one item per child; a null object gives null and a reply
	 * with no children gives a zero-length array.
	 */
	public static ScoreListItem[] RetrieveScoreListFromSoap(SoapObject object) {

		ScoreListItem[] scoreList = null;

		if (object != null) {

			// The array length comes from the child count, so each index below is filled exactly
			// once.
			scoreList = new ScoreListItem[object.getPropertyCount()];
			int len = scoreList.length;
			for (int i = 0; i < len; i++) {
				// Each child must itself be a SoapObject with id, name, score and time at
				// positions 0 to 3; a cast or parse error is not caught here and propagates to the
				// caller.
				SoapObject soap = (SoapObject) object.getProperty(i);
				ScoreListItem item = new ScoreListItem();
				item.UserId = Integer.parseInt(soap.getProperty(0).toString());
				item.UserName = soap.getProperty(1).toString();
				item.Score = Integer.parseInt(soap.getProperty(2).toString());
				item.ScoreTime = soap.getProperty(3).toString();
				scoreList[i] = item;
			}

		}

		return scoreList;
	}  
	
	/**
	 * Check number for name-based calls: the XOR of the two string lengths, times ten, plus one
	 * random digit from 0 to 8. For example, a three-letter name with a five-character key gives 3
	 * ^ 5 = 6, so x is between 60 and 68.
	 */
	private static int GenerateX(String userName, String key)
	{	
		 int part1 =  userName.length() ^ key.length(); //XOR		
		 Random r = new Random();                
		 // nextInt(9) returns 0 to 8, so the last digit is never 9 and the value divided by ten
		 // always recovers part1 for non-negative part1.
		 int x = r.nextInt(9);
		 return part1 * 10 + x;
		 
	}
	
	/**
	 * Same scheme with an int instead of a name length: for a score of 120 and a key of length 8,
	 * 120 ^ 8 = 112, so y is between 1120 and 1128.
	 */
	private static int GenerateY(int score,String key)
	{
		
		int part1 =  score ^ key.length(); //XOR
		Random r = new Random();                 
		int y = r.nextInt(9);
		return part1 * 10 + y;
	}
}
