/*
 * Drives one activity through the space-separated actions: touch sends a down event to the view
 * whose id name follows, menu clicks an options item, pick clicks a dialog row by its text, wait
 * runs the main looper in 100 ms steps, and restart builds a fresh activity. After each action the
 * looper is idled and print drains the sounds noted by Heard, a new toast, started intents and a
 * newly shown dialog, each stamped with milliseconds since setup.
 */
package myers.moririne.nina.janpstimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part: starts MainActivity as the launcher does, performs the actions of -Dactions in
 * order and prints what a user would hear and see, then saves the screen as target/screen.png. Run
 * by name: mvn -B test -Dtest=Launch -Dactions="touch:button_3 touch:instant_button wait:3100".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/**
	 * Replaced on restart, so the activity is read from it again for each action.
	 */
	private ActivityController<MainActivity> controller;
	/**
	 * Uptime right after setup, the zero point for at().
	 */
	private long start;
	/**
	 * Toasts already printed; a higher shown count means a new one.
	 */
	private int toasts = 0;
	/**
	 * Latest dialog already printed, and the one pick clicks, so pick works only once print has
	 * seen a dialog.
	 */
	private Dialog dialog;

	@Test
	public void launch() throws Exception {
		// The media stand-in plays any source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		start = SystemClock.uptimeMillis();
		print();
		// With no property the split yields one empty string, skipped below.
		for (String action : System.getProperty("actions", "").trim().split("\\s+")) {
			if (action.isEmpty()) {
				continue;
			}
			System.out.println(at() + "> " + action);
			// Text after the first colon, or the whole action when there is none, as for restart.
			String name = action.substring(action.indexOf(':') + 1);
			MainActivity activity = controller.get();
			if (action.startsWith("touch:")) {
				View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
				// Only a down event is sent, at zero time and position; no up follows.
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			} else if (action.startsWith("menu:")) {
				shadowOf(activity).clickMenuItem(Integer.parseInt(name));
			} else if (action.startsWith("pick:")) {
				List<CharSequence> rows = Arrays.asList(shadowOf((AlertDialog) dialog).getItems());
				// indexOf gives -1 for text that is not a row.
				shadowOf((AlertDialog) dialog).clickOnItem(rows.indexOf(name));
			} else if (action.startsWith("wait:")) {
				// Prints after each 100 ms step, and a time not a multiple of 100 is rounded up,
				// e.g. wait:250 runs three steps, 300 ms.
				for (long waited = 0; waited < Long.parseLong(name); waited += 100) {
					ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
					print();
				}
			} else if (action.equals("restart")) {
				// The old activity is torn down in lifecycle order before a new one is built and
				// set up; the local activity still refers to the old one.
				controller.pause().stop().destroy();
				controller = Robolectric.buildActivity(MainActivity.class).setup();
			}
			// Runs tasks already due on the main looper without moving the clock, so work posted
			// by the action shows in this print.
			shadowOf(activity.getMainLooper()).idle();
			print();
		}

		// Drawn from the current activity after the last action, at the decor view's laid-out
		// size.
		View screen = controller.get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved as target/screen.png");
	}

	private String at() {
		// Width 5 pads the count, e.g. "[ 3100 ms] ", so stamps line up.
		return String.format("[%5d ms] ", SystemClock.uptimeMillis() - start);
	}

	private void print() {
		String at = at();
		for (String sound : Heard.sounds) {
			System.out.println(at + sound);
		}
		// Cleared so each sound prints once, at the first print after it was heard.
		Heard.sounds.clear();
		// Each action shows one toast at most, so the latest is the new one.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println(at + "toast: " + ShadowToast.getTextOfLatestToast());
		}
		Intent intent;
		// Empties the queue of started activities, printing each intent once.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println(at + "intent: " + intent.getAction() + " " + intent.getData());
		}
		// Printed only when the latest dialog is new and still showing, so a dismissed or already
		// printed one is not repeated.
		if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
			dialog = ShadowDialog.getLatestDialog();
			System.out.println(at + "dialog " + shadowOf((AlertDialog) dialog).getTitle() + ": "
					+ Arrays.toString(shadowOf((AlertDialog) dialog).getItems()));
		}
	}
}
