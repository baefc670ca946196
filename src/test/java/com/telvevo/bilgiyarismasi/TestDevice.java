package com.telvevo.bilgiyarismasi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import quizservice.QuizService;

/**
 * Makes Robolectric's device look like a phone (network infos with type names, a storage card) and
 * points the app at the quiz service stand-in.
 */
final class TestDevice {

	/** The app's AsyncTasks not yet done: each still runs on AsyncTask's own background thread. */
	private static final AtomicInteger running = new AtomicInteger();

	static void prepare(boolean connected) {
		// Every AsyncTask is counted and handed to a real background thread, so settle can wait
		// for it to end.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			// SERIAL_EXECUTOR runs the tasks one at a time, in order.
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					// Decremented in finally, so a task that throws can't leave settle waiting
					// forever.
					running.decrementAndGet();
				}
			});
		});
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo ni : cm.getAllNetworkInfo()) {
			// Gives each network info the type name WIFI or MOBILE.
			ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			if (!connected)
				shadowOf(ni).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		// A mounted card lets SDCardManager read and write the profile.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Launches MainActivity on a connected device, as the phone starts it. */
	static MainActivity start() {
		prepare(true);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the stand-in, points the JVM's proxy setting at it and prepares a connected device. */
	static QuizService serve(String announcement) throws Exception {
		QuizService service = new QuizService(announcement);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		prepare(true);
		return service;
	}

	/** Registers the player with the stand-in and leaves the profile on the card, as the app saves it. */
	static int player(String name) {
		int id = Communicator.AddNewUser(name, "device-1");
		// Score and rank are -1, as in the other tests' profiles.
		SDCardManager.WriteUserInfo(new UserInfo(id, -1, -1, name));
		return id;
	}

	/** Waits for the app's AsyncTasks, then runs what they handed to the main looper. */
	static void settle() throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// A finished task may post to the main looper, and the main looper may start more tasks,
		// so the loop runs until both are quiet.
		do {
			main.idle();
			Thread.sleep(5);
		} while (running.get() > 0 || !main.isIdle());
	}
}
