/*
 * Checks the main menu under Robolectric: its four buttons, the alert when no network is
 * connected, a new announcement shown after start-up, the help screen and the exit question on
 * back. Announcements come from QuizService on an AsyncTask. One test holds that task back to show
 * the menu appears first. MainActivity.currentView is static, so it reads which screen the last
 * activity shows.
 */
package com.telvevo.bilgiyarismasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quizservice.QuizService;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private static void back(MainActivity activity) {
		// The activity's key handler is called directly, as a back press would reach it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void startShowsMenuWithFourButtons() {
		MainActivity activity = TestDevice.start();
		assertEquals("Yarışmaya Başla", ((Button) activity.findViewById(R.id.startBtn)).getText().toString());
		assertEquals("En İyiler", ((Button) activity.findViewById(R.id.highScoresBtn)).getText().toString());
		assertEquals("Profil", ((Button) activity.findViewById(R.id.profilBtn)).getText().toString());
		assertEquals("Yardım", ((Button) activity.findViewById(R.id.helpBtn)).getText().toString());
		// Without a served announcement, start-up shows no dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withoutNetworkTheAlertsTamamClosesTheApp() {
		// prepare(false) marks every network info disconnected, so setup shows the Bağlantı Hatası
		// alert.
		TestDevice.prepare(false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bağlantı Hatası", shadowOf(alert).getTitle().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The finish that Tamam starts runs only once the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newAnnouncementShowsOnceAfterTheStart() throws Exception {
		QuizService service = TestDevice.serve("Yeni sorular eklendi");
		try {
			List<Runnable> held = new ArrayList<Runnable>();
			// AsyncTasks are queued in held instead of run, so the menu can be checked before the
			// announcement arrives.
			ShadowPausedAsyncTask.overrideExecutor(held::add);
			Robolectric.buildActivity(MainActivity.class).setup();
			// the menu shows without waiting for the service
			assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
			// Runs the held tasks on this thread, then the idle delivers their results to the main
			// looper.
			held.forEach(Runnable::run);
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Yeni Duyuru", shadowOf(alert).getTitle().toString());
			assertEquals("Yeni sorular eklendi", shadowOf(alert).getMessage().toString());
			// reset clears the first alert, so a null below means the second start showed none.
			ShadowAlertDialog.reset();
			// prepare restores TestDevice's executor, which the held list replaced.
			TestDevice.prepare(true);
			Robolectric.buildActivity(MainActivity.class).setup();
			TestDevice.settle();
			assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			service.stop();
		}
	}

	@Test
	public void helpShowsAndBackReturnsToMenu() {
		MainActivity activity = TestDevice.start();
		activity.findViewById(R.id.helpBtn).performClick();
		// 3 is the help screen, and the menu's buttons are gone from the layout.
		assertEquals(3, MainActivity.currentView);
		assertEquals(null, activity.findViewById(R.id.startBtn));
		back(activity);
		// Back on help returns to screen 0, the menu, instead of asking to exit.
		assertEquals(0, MainActivity.currentView);
		assertEquals("Yardım", ((TextView) activity.findViewById(R.id.helpBtn)).getText().toString());
	}

	@Test
	public void backOnMenuAsksBeforeClosing() {
		MainActivity activity = TestDevice.start();
		back(activity);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Çıkış", shadowOf(alert).getTitle().toString());
		// The negative button dismisses the alert and keeps the app open.
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(activity.isFinishing());
		back(activity);
		// A second back shows the alert again. Its positive button finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
