/*
 * Checks the En İyiler screen against a local QuizService. Five users are registered, and the
 * card's profile names the fourth, Oyuncu, as this player. With no scores yet, the press only
 * toasts. Once scores exist, the list splits in two and marks the player's row and rank.
 */
package com.telvevo.bilgiyarismasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quizservice.QuizService;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

	private QuizService service;

	@After
	public void stopService() {
		// No null check is needed, because the one test always sets the service first.
		service.stop();
	}

	@Test
	public void scoresSplitIntoTwoListsWithThePlayersRankOrToastWhenNone() throws Exception {
		service = TestDevice.serve(null);
		String[] names = { "Ali", "Berk", "Cem", "Oyuncu", "Ece" };
		for (int i = 0; i < names.length; i++)
			Communicator.AddNewUser(names[i], "device-" + i);
		SDCardManager.WriteUserInfo(new UserInfo(4, -1, -1, "Oyuncu"));
		MainActivity activity = TestDevice.start();

		activity.findViewById(R.id.highScoresBtn).performClick();
		TestDevice.settle();
		// Before any score is submitted, the call returns no list, so the app toasts and stays on
		// the menu.
		assertEquals("Sunucuya bağlanılamıyor. İnternet bağlantınızı kontrol edip oyunu yeniden başlatın.",
				ShadowToast.getTextOfLatestToast());
		assertNotNull(activity.findViewById(R.id.startBtn));

		for (int i = 0; i < names.length; i++)
			Communicator.SubmitScore(i + 1, 500 - 100 * i, "1$", "1$", "device-" + i);
		activity.findViewById(R.id.highScoresBtn).performClick();
		TestDevice.settle();
		ListView first = (ListView) activity.findViewById(R.id.resultlistview1);
		ListView second = (ListView) activity.findViewById(R.id.resultlistview2);
		// The top three go to the first list and places 4 and 5 to the second.
		assertEquals(3, first.getAdapter().getCount());
		assertEquals(2, second.getAdapter().getCount());
		TextView top = (TextView) first.getAdapter().getView(0, null, first).findViewById(R.id.toptext);
		assertEquals("1.Ali", top.getText().toString());
		TextView player = (TextView) second.getAdapter().getView(0, null, second).findViewById(R.id.toptext);
		assertEquals("4.Oyuncu", player.getText().toString());
		// The player's own row is drawn in red.
		assertEquals(Color.RED, player.getCurrentTextColor());
		assertEquals("Tüm Zamanların En İyileri (Sıranız: 4)",
				((TextView) activity.findViewById(R.id.result_text)).getText().toString());
	}
}
