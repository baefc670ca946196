/*
 * Drives a game through MainActivity's views under Robolectric. Each test starts from the menu
 * with a registered player and presses Yarışmaya Başla, which fetches the first question on an
 * AsyncTask, so TestDevice.settle must run before the views are read. Choices are picked by
 * matching button text, and the result screen, back key, timeout and score submission are then
 * checked. The last test builds a CompositeView directly to read the points formula from the
 * result screen.
 */
package com.telvevo.bilgiyarismasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quizservice.QuizService;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private QuizService service;

	@After
	public void stopService() {
		if (service != null)
			service.stop();
	}

	/** A player with a profile presses Yarışmaya Başla and gets the first question. */
	private MainActivity startGame() throws Exception {
		// Serving comes first: player registers through Communicator, which needs the proxy that
		// serve sets.
		service = TestDevice.serve(null);
		TestDevice.player("Oyuncu");
		MainActivity activity = TestDevice.start();
		activity.findViewById(R.id.startBtn).performClick();
		TestDevice.settle();
		return activity;
	}

	private static String choice(Question q, int answer) {
		// Answers 1 to 4 map to Aaa to Ddd. Any other number throws
		// ArrayIndexOutOfBoundsException.
		return new String[] { q.Aaa, q.Bbb, q.Ccc, q.Ddd }[answer - 1];
	}

	/** Clicks the choice button that shows the given answer (1 to 4) of the current question. */
	private static void answer(MainActivity.CompositeView game, int answer) {
		String text = choice(game.curQuestion, answer);
		// The choices may be shown in any order (the test below compares them as a set), so the
		// button is found by its text.
		for (Button button : game.choiceTextBtns)
			if (button.getText().toString().equals(text))
				button.performClick();
	}

	private static String text(Button button) {
		return button.getText().toString();
	}

	@Test
	public void rightAnswerScoresAndLeadsOnWrongAnswerEnds() throws Exception {
		MainActivity activity = startGame();
		MainActivity.CompositeView game = activity.compositeView;
		// questions.txt has one question of level 1: 40 right, 2 wrong answers
		assertEquals("Türkiye'nin başkenti neresidir?", text(game.questBtn));
		assertEquals("1.Soru", text(game.questNumberBtn));
		// The clock starts at 20 seconds.
		assertEquals("20", text(game.timeBtn));
		assertEquals("0", text(game.pointBtn));
		HashSet<String> shown = new HashSet<String>();
		for (Button button : game.choiceTextBtns)
			shown.add(text(button));
		assertEquals(new HashSet<String>(Arrays.asList("Ankara", "İstanbul", "İzmir", "Bursa")), shown);

		answer(game, 1);
		MainActivity.ResultView result = game.resultView;
		assertEquals("Tebrikler!", text(result.resultBtn));
		// Level 1 with 40 right and 2 wrong answers gives 2 points.
		assertEquals("2 puan kazandınız", text(result.pointBtn1));
		assertEquals("Toplam Puan: 2", text(result.pointBtn2));

		result.nextBtn.performClick();
		TestDevice.settle();
		assertEquals("2.Soru", text(game.questNumberBtn));
		assertEquals(2, game.curQuestion.Level);
		assertEquals(game.curQuestion.QText, text(game.questBtn));
		// Answer % 4 + 1 always picks another choice: for instance 4 gives 1 and 2 gives 3.
		answer(game, game.curQuestion.Answer % 4 + 1);
		assertEquals("Yanlış Cevap!", text(result.resultBtn));
		assertEquals("Yarışma bitti", text(result.pointBtn1));
		assertEquals("Puanını Gönder", text(result.nextBtn));
	}

	@Test
	public void backStopsTheClockAndTimeUpEndsTheGame() throws Exception {
		MainActivity activity = startGame();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Idling 30 seconds, past the 20-second clock, leaves the menu showing, so back stopped
		// the clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(0, MainActivity.currentView);
		assertNotNull(activity.findViewById(R.id.startBtn));

		activity.findViewById(R.id.startBtn).performClick();
		TestDevice.settle();
		// 21 seconds is one past the 20 the clock starts with.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals("Zamanınız doldu.", text(activity.compositeView.resultView.resultBtn));
	}

	@Test
	public void submitSendsTheScoreWithQuestionsAndAnswers() throws Exception {
		MainActivity activity = startGame();
		MainActivity.CompositeView game = activity.compositeView;
		// Choice 2 is wrong for the first question, so the game ends and nextBtn becomes Puanını
		// Gönder, which submits the score.
		answer(game, 2);
		game.resultView.nextBtn.performClick();
		TestDevice.settle();
		QuizService.Score score = service.scores.get(0);
		assertEquals(1, score.userId);
		assertEquals(0, score.score);
		assertEquals("1$", score.questions);
		// The score is 0 and the question list holds question 1. The answer list holds 0, not the
		// 2 that was clicked.
		assertEquals("0$", score.answers);
		assertNotNull(activity.findViewById(R.id.startBtn));
	}

	@Test
	public void noQuestionToastsAndShowsTheMenu() throws Exception {
		// No QuizService is started here, so the question fetch gets nothing, and the app toasts
		// and keeps the menu.
		TestDevice.prepare(true);
		SDCardManager.WriteUserInfo(new UserInfo(5, -1, -1, "Oyuncu"));
		MainActivity activity = TestDevice.start();
		activity.findViewById(R.id.startBtn).performClick();
		TestDevice.settle();
		assertEquals("Sunucuya bağlanılamıyor. Daha sonra tekrar deneyiniz.", ShadowToast.getTextOfLatestToast());
		assertNotNull(activity.findViewById(R.id.startBtn));
	}

	@Test
	public void pointsGrowWithLevelAndShareOfWrongAnswers() {
		// No service is needed, because points() shows a question it built itself.
		MainActivity activity = TestDevice.start();
		// level 5 gives ceil(5^1.5372) = 12 points, a share of wrong answers adds its bonus
		assertEquals(12, points(activity, 0, 0));
		assertEquals(13, points(activity, 19, 1));
		// 3 right and 17 wrong (85% wrong) and 1 right and 19 wrong (95%) both give 112, so going
		// from the one share to the other adds nothing here.
		assertEquals(112, points(activity, 3, 17));
		assertEquals(112, points(activity, 1, 19));
	}

	/** The points a right answer to a level 5 question brings, as the result screen shows them. */
	private static int points(MainActivity activity, int numCorrect, int numWrong) {
		// CompositeView is an inner class, so it is made through the activity.
		MainActivity.CompositeView game = activity.new CompositeView(activity);
		// The seventh argument, 2, marks choice 2 as right, which is why points() clicks 2.
		game.curQuestion = new Question(9, "Soru", "a", "b", "c", "d", 2, numCorrect, numWrong, 5);
		game.NextQuestion();
		answer(game, 2);
		// pointBtn1 reads "N puan kazandınız", and its first word is the number.
		return Integer.parseInt(text(game.resultView.pointBtn1).split(" ")[0]);
	}
}
