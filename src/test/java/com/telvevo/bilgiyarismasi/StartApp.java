package com.telvevo.bilgiyarismasi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import quizservice.QuizService;

/**
 * Starts the app under Robolectric against the quiz service stand-in and prints what the main
 * screen shows: {@code mvn -q test -Dtest=StartApp [-Dannouncement=...]}. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Without -Dannouncement this passes null, so no announcement is shown.
		QuizService service = TestDevice.serve(System.getProperty("announcement"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the announcement request finish and its dialog show before printing.
		TestDevice.settle();
		for (int id : new int[] { R.id.startBtn, R.id.highScoresBtn, R.id.profilBtn, R.id.helpBtn })
			System.out.println("[" + ((Button) activity.findViewById(id)).getText() + "]");
		// Prints only the AlertDialogs still showing, with their title, message and positive
		// button.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				System.out.println(shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
				System.out.println("[" + ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
			}
		}
		service.stop();
	}
}
