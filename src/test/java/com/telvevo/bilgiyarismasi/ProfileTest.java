package com.telvevo.bilgiyarismasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private MainActivity start() {
		TestDevice.prepare(true);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void savedProfileComesBackFromTheCardWhenPreferencesAreEmpty() {
		TestDevice.prepare(true);
		assertTrue(SDCardManager.WriteUserInfo(new UserInfo(7, 120, 3, "Ayşe")));
		MainActivity activity = start();
		assertEquals(7, activity.userInfo.UserId);
		assertEquals(120, activity.userInfo.Score);
		assertEquals(3, activity.userInfo.Rank);
		assertEquals("Ayşe", activity.userInfo.UserName);
	}

	@Test
	public void tooShortNameToastsAndAsksAgain() {
		MainActivity activity = start();
		activity.findViewById(R.id.profilBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_username)).setText("ab");
		dialog.findViewById(R.id.btn_update).performClick();
		assertEquals("Kullanıcı adı en az 3 en fazla 15 karakter içermelidir.", ShadowToast.getTextOfLatestToast());
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(dialog, again);
		assertTrue(again instanceof ProfileDialog && again.isShowing());
	}
}
