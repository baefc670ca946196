/*
 * Checks the profile flow. A saved profile is restored from the card when preferences are empty. A
 * name is asked for before play. Name length, characters and uniqueness are enforced, one user per
 * device is allowed, and the dialog shows or renames what QuizService holds. Most tests start a
 * local QuizService, and save types into the latest dialog and clicks its button.
 * TestDevice.settle then lets the app's AsyncTask replies reach the main looper before toasts,
 * preferences or the card are read.
 */
package com.telvevo.bilgiyarismasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quizservice.QuizService;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private QuizService service;

	@After
	public void stopService() {
		if (service != null)
			service.stop();
	}

	/** Types the name into the open profile dialog and presses its Kaydet button. */
	private static void save(String name) throws Exception {
		// The profile dialog is whichever dialog was shown last, so save must come after the
		// dialog opens.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_username)).setText(name);
		dialog.findViewById(R.id.btn_update).performClick();
		TestDevice.settle();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void savedProfileComesBackFromTheCardWhenPreferencesAreEmpty() throws Exception {
		TestDevice.prepare(true);
		// A new activity has empty preferences, so the profile it shows can only come from the
		// card.
		assertTrue(SDCardManager.WriteUserInfo(new UserInfo(7, 120, 3, "Ayşe")));
		MainActivity activity = TestDevice.start();
		assertEquals(7, activity.userInfo.UserId);
		assertEquals(120, activity.userInfo.Score);
		assertEquals(3, activity.userInfo.Rank);
		assertEquals("Ayşe", activity.userInfo.UserName);
		// After reading the profile, the app must no longer hold the file open.
		assertFalse(profileFileOpen());
	}

	/** Whether this process still holds the profile file open. */
	private static boolean profileFileOpen() throws IOException {
		// Lists this process's open descriptors. listFiles gives null where /proc does not exist,
		// so this needs a Linux host.
		for (File fd : new File("/proc/self/fd").listFiles())
			if (fd.getCanonicalPath().endsWith("ui.kywc"))
				return true;
		return false;
	}

	@Test
	public void playWithoutProfileAsksForANameAndATooShortOneAsksAgain() throws Exception {
		MainActivity activity = TestDevice.start();
		activity.findViewById(R.id.startBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// "ab" has 2 characters, one below the minimum of 3.
		save("ab");
		assertEquals("Kullanıcı adı en az 3 en fazla 15 karakter içermelidir.", ShadowToast.getTextOfLatestToast());
		Dialog again = ShadowDialog.getLatestDialog();
		// Rejecting the name opens a new ProfileDialog instead of keeping the old one.
		assertNotSame(dialog, again);
		assertTrue(again instanceof ProfileDialog && again.isShowing());
	}

	@Test
	public void newProfileIsSavedAndATakenNameAsksAgain() throws Exception {
		service = TestDevice.serve(null);
		// Veli takes user id 1 from another device, so the app's own device is still unused.
		assertEquals(1, (int) Communicator.AddNewUser("Veli", "another-device"));
		MainActivity activity = TestDevice.start();
		activity.findViewById(R.id.profilBtn).performClick();
		save("Veli");
		assertEquals("Bu isimde bir kullanıcı var. Lütfen başka bir isim seçiniz.", ShadowToast.getTextOfLatestToast());
		// A taken name leaves the dialog open for another try.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		save("Ali Can");
		// The new user gets id 2, saved under by_uid and by_user in the preferences and on the
		// card.
		assertEquals(2, activity.getPreferences(Activity.MODE_PRIVATE).getInt("by_uid", -1));
		assertEquals("Ali Can", activity.getPreferences(Activity.MODE_PRIVATE).getString("by_user", ""));
		assertEquals(2, SDCardManager.ReadUserInfo().UserId);
	}

	@Test
	public void deviceThatAlreadyMadeAUserCannotMakeAnother() throws Exception {
		service = TestDevice.serve(null);
		// A fixed ANDROID_ID makes IDGenerator give the app the same UUID, which is used to
		// register Veli below.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
		Communicator.AddNewUser("Veli", new IDGenerator(RuntimeEnvironment.getApplication()).getDeviceUuid().toString());
		TestDevice.start().findViewById(R.id.profilBtn).performClick();
		save("Ali Can");
		assertEquals("Daha önce bu cihazdan bir kullanıcı oluşturulmuş. Yeni bir kullanıcı oluşturamazsınız.",
				ShadowToast.getTextOfLatestToast());
		// Only Veli exists, so the app's request added no user.
		assertEquals(1, service.users.size());
	}

	@Test
	public void profileShowsWhatTheServiceKnows() throws Exception {
		service = TestDevice.serve(null);
		int id = TestDevice.player("Ayşe");
		Communicator.SubmitScore(id, 250, "1$", "1$", "device-1");
		// Can's 400 beats Ayşe's 250, so her rank is 2.
		Communicator.SubmitScore(Communicator.AddNewUser("Can", "device-2"), 400, "1$", "1$", "device-2");
		TestDevice.start().findViewById(R.id.profilBtn).performClick();
		TestDevice.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog pads the name and the code with three spaces on each side.
		assertEquals("   Kullanıcı Adı: Ayşe   ", text(dialog, R.id.txt_username));
		assertEquals("   Kullanıcı Kodu: " + id + "   ", text(dialog, R.id.txt_userid));
		assertEquals("Puan:250", text(dialog, R.id.txt_score));
		assertEquals("Sıra:2", text(dialog, R.id.txt_rank));
	}

	@Test
	public void profileTheServiceDoesNotKnowToasts() throws Exception {
		service = TestDevice.serve(null);
		// User 99 was never registered, so the service has no profile for it.
		SDCardManager.WriteUserInfo(new UserInfo(99, -1, -1, "Ayşe"));
		TestDevice.start().findViewById(R.id.profilBtn).performClick();
		TestDevice.settle();
		assertEquals("Profil bilgileri sunucudan alınamadı. İnternet bağlantınızı kontrol edip oyunu yeniden başlatın.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void renameSavesTheNewNameAndRefusesOtherCharacters() throws Exception {
		service = TestDevice.serve(null);
		TestDevice.player("Ayşe");
		MainActivity activity = TestDevice.start();
		activity.findViewById(R.id.profilBtn).performClick();
		TestDevice.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The first click puts the dialog in edit mode: it fills in the current name and relabels
		// the button Kaydet.
		dialog.findViewById(R.id.btn_update).performClick();
		assertEquals("Ayşe", text(dialog, R.id.edit_username));
		assertEquals("Kaydet", text(dialog, R.id.btn_update));
		save("Ayşe Nur");
		assertEquals("Ayşe Nur", activity.getPreferences(Activity.MODE_PRIVATE).getString("by_user", ""));
		// The rename reaches the service as well as the preferences.
		assertEquals("Ayşe Nur", service.users.get(0).name);
		activity.findViewById(R.id.profilBtn).performClick();
		TestDevice.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
		save("Ayşe!");
		// '!' is neither a letter, a digit nor a space.
		assertEquals("Kullanıcı adı sadece harf, sayı ve boşluk karakterinden oluşabilir.", ShadowToast.getTextOfLatestToast());
		// The refused name leaves the card with the last saved name.
		assertEquals("Ayşe Nur", SDCardManager.ReadUserInfo().UserName);
	}
}
