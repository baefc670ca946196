/*
 * Checks that Communicator's calls, sent to a local QuizService through the proxy that
 * TestDevice.serve sets, answer from what earlier calls stored. Users are added first, then
 * scores, then the read-only calls.
 */
package com.telvevo.bilgiyarismasi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quizservice.QuizService;

@RunWith(RobolectricTestRunner.class)
public class CommunicatorTest {

	@Test
	public void otherCallsAnswerFromEarlierCalls() throws Exception {
		QuizService service = TestDevice.serve(null);
		try {
			int ali = Communicator.AddNewUser("Ali", "device-1");
			int can = Communicator.AddNewUser("Can", "device-2");
			Communicator.SubmitScore(ali, 50, "1$", "1$", "device-1");
			Communicator.SubmitScore(can, 80, "1$2$", "1$1$", "device-2");
			Communicator.SubmitScore(ali, 120, "1$2$3$", "1$1$1$", "device-1");

			// Ali got user id 1 and Can id 2, being added in that order.
			assertEquals(1, (int) Communicator.Sikayet(ali, 9));
			assertEquals(2, (int) Communicator.Sikayet(can, 9));

			// Ali's two scores give one entry, his 120 and not his 50, ranked above Can's 80.
			ScoreListItem[] today = Communicator.GetHighScoresToday();
			assertEquals(2, today.length);
			assertEquals("Ali", today[0].UserName);
			assertEquals(120, today[0].Score);
			assertEquals(can, today[1].UserId);

			UserInfo rank = Communicator.GetRankToday(can);
			assertEquals("Can", rank.UserName);
			assertEquals(80, rank.Score);
			assertEquals(2, rank.Rank);

			// With 1, the list starts after first place, so only Can is left.
			ScoreListItem[] rest = Communicator.GetResult(1);
			assertEquals(1, rest.length);
			assertEquals("Can", rest[0].UserName);
		} finally {
			service.stop();
		}
	}
}
