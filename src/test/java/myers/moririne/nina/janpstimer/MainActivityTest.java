/*
 * Checks MainActivity under Robolectric: each test starts from a freshly set up activity and an
 * emptied Heard list, drives it with touches, menu clicks, dialog picks and looper time, then
 * compares what was heard, the drawables of buttons, toasts, started intents and the calls logged
 * by AdView. restart tears the activity down and builds a new one, so what survives it must come
 * from stored state such as preferences.
 */
package myers.moririne.nina.janpstimer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Holds the folders and files openFileDialog makes, removed after each test.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private ActivityController<MainActivity> controller;

	@Before
	public void start() {
		// Every data source gets a default media info, so any path or resource can be played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Heard.sounds is static, so sounds of an earlier test would otherwise be seen here.
		Heard.sounds.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
	}

	private void restart() {
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
	}

	private void touch(int id) {
		// Only a down event is sent; the buttons react to it alone in these tests.
		controller.get().findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private List<String> heard() {
		// Copied then cleared, so each call returns only the sounds since the previous call.
		List<String> sounds = new ArrayList<>(Heard.sounds);
		Heard.sounds.clear();
		return sounds;
	}

	private void waitFor(long ms) {
		// Moves the clock forward by ms and runs every task due within it.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private int[] backgrounds(int... ids) {
		int[] drawables = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// The drawable resource each view's background was made from, in the order of ids.
			drawables[i] = shadowOf(controller.get().findViewById(ids[i]).getBackground()).getCreatedFromResId();
		}
		return drawables;
	}

	private final int[] notchButtons = {R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
			R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8};

	private AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void pick(String row) {
		// indexOf gives -1 when no row has this text.
		shadowOf(dialog()).clickOnItem(Arrays.asList(shadowOf(dialog()).getItems()).indexOf(row));
	}

	@Test
	public void startsWithActionBarButtonsAndSixBuzzerItems() {
		MainActivity activity = controller.get();
		assertNotNull(activity.getSupportActionBar());
		for (int id : new int[] {R.id.adView, R.id.pp_button, R.id.instant_button, R.id.delay_button}) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		for (int id : notchButtons) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals(6, menu.size());
		assertEquals("その他", menu.getItem(5).getTitle());
	}

	@Test
	public void notchLightsButtonsUpToItAndIgnoresARepeatedTouch() {
		touch(R.id.button_3);
		assertEquals(Collections.singletonList("notch sound raw/bkhandle211"), heard());
		// Touching button 3 lights on1 to on3; the rest keep their off drawables, the eighth's
		// being onjyouyou.
		assertArrayEquals(new int[] {R.drawable.on1, R.drawable.on2, R.drawable.on3, R.drawable.off4,
				R.drawable.off5, R.drawable.off6, R.drawable.off7, R.drawable.onjyouyou}, backgrounds(notchButtons));

		// The notch already set is touched again, so nothing plays.
		touch(R.id.button_3);
		assertEquals(Collections.emptyList(), heard());

		// Going from 3 to 8 plays the notch sound once, not once per notch passed.
		touch(R.id.button_8);
		assertEquals(Collections.singletonList("notch sound raw/bkhandle211"), heard());
		assertArrayEquals(new int[] {R.drawable.on1, R.drawable.on2, R.drawable.on3, R.drawable.on4,
				R.drawable.on5, R.drawable.on6, R.drawable.on7, R.drawable.on8}, backgrounds(notchButtons));
	}

	@Test
	public void instantBuzzesNowAndAfterTheNotchSecondsIgnoringATouchWhileRunning() {
		// Notch 2 gives a 2000 ms period: a beep at 0, none by 1900 despite the touch at 1000,
		// then one at 2000.
		touch(R.id.button_2);
		// Drops the notch sound so only the buzzer is compared.
		heard();
		touch(R.id.instant_button);
		assertEquals(Collections.singletonList("buzzer raw/janps_beep"), heard());
		assertArrayEquals(new int[] {R.drawable.oninstant, R.drawable.offdelay},
				backgrounds(R.id.instant_button, R.id.delay_button));

		waitFor(1000);
		touch(R.id.instant_button);
		waitFor(900);
		assertEquals(Collections.emptyList(), heard());
		waitFor(100);
		assertEquals(Collections.singletonList("buzzer raw/janps_beep"), heard());
	}

	@Test
	public void noNotchMeansNoBuzzerInEitherMode() {
		touch(R.id.instant_button);
		touch(R.id.delay_button);
		waitFor(20000);
		// The single notch sound is the one the delay touch plays, as the delay test shows; no
		// buzzer follows in 20 s without a notch.
		assertEquals(Collections.singletonList("notch sound raw/bkhandle211"), heard());
	}

	@Test
	public void delayBuzzesAfterFourSecondsAndAgainAfterTheNotchSeconds() {
		touch(R.id.button_1);
		touch(R.id.delay_button);
		// The first sound comes from button 1, the second from the delay touch.
		assertEquals(Arrays.asList("notch sound raw/bkhandle211", "notch sound raw/bkhandle211"), heard());
		assertArrayEquals(new int[] {R.drawable.offinstant, R.drawable.ondelay},
				backgrounds(R.id.instant_button, R.id.delay_button));
		// Notch 1: silent up to 3900 ms, a beep at 4000, then the next 1000 ms later.
		waitFor(3900);
		assertEquals(Collections.emptyList(), heard());
		waitFor(100);
		assertEquals(Collections.singletonList("buzzer raw/janps_beep"), heard());
		waitFor(1000);
		assertEquals(Collections.singletonList("buzzer raw/janps_beep"), heard());
	}

	@Test
	public void linkOpensItsWebAddress() {
		touch(R.id.pp_button);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://plus.example/posts/0000"), intent.getData());
	}

	@Test
	public void builtInBuzzerIsSetWithAToast() {
		shadowOf(controller.get()).clickMenuItem(2);
		assertEquals("ブザー音に205系ATCベルがセットされました", ShadowToast.getTextOfLatestToast());
		touch(R.id.button_1);
		touch(R.id.instant_button);
		// The built-in choice is heard by its resource name, raw/ding.
		assertEquals(Arrays.asList("notch sound raw/bkhandle211", "buzzer raw/ding"), heard());
	}

	@Test
	public void restartRestoresTheBuiltInBuzzer() {
		shadowOf(controller.get()).clickMenuItem(4);
		// Whatever item 4 set, after a restart the buzzer heard is raw/shizuokabz.
		restart();
		touch(R.id.button_1);
		touch(R.id.instant_button);
		assertEquals(Arrays.asList("notch sound raw/bkhandle211", "buzzer raw/shizuokabz"), heard());
	}

	private File openFileDialog() throws Exception {
		// A subfolder, two sound files and a .txt file that the dialog must leave out.
		File folder = temp.newFolder("music");
		temp.newFolder("music", "sub");
		for (String name : new String[] {"a.ogg", "b.mp3", "notes.txt"}) {
			temp.newFile("music/" + name);
		}
		PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
				.putString("bzDir", folder.getPath()).commit();
		restart();
		shadowOf(controller.get()).clickMenuItem(5);
		return folder;
	}

	@Test
	public void fileDialogListsFoldersAndSoundFilesAndPlaysThePickedOne() throws Exception {
		File folder = openFileDialog();
		assertEquals(folder.getPath(), shadowOf(dialog()).getTitle());
		// After "..", rows follow File sort order: a.ogg, b.mp3, sub/; notes.txt has no listed
		// extension and is left out.
		assertArrayEquals(new CharSequence[] {"..", "a.ogg", "b.mp3", "sub/"}, shadowOf(dialog()).getItems());
		pick("sub/");
		// The empty subfolder shows only the row up to its parent.
		assertArrayEquals(new CharSequence[] {".."}, shadowOf(dialog()).getItems());
		pick("..");
		assertEquals(folder.getPath(), shadowOf(dialog()).getTitle());
		pick("a.ogg");
		File file = new File(folder, "a.ogg");
		assertEquals("ブザー音に" + file.getPath() + "がセットされました", ShadowToast.getTextOfLatestToast());
		touch(R.id.button_1);
		touch(R.id.instant_button);
		// A picked file is named by its path, not by a resource.
		assertEquals(Arrays.asList("notch sound raw/bkhandle211", "buzzer " + file.getPath()), heard());
	}

	@Test
	public void restartRestoresTheFileAndItsFolder() throws Exception {
		File folder = openFileDialog();
		pick("b.mp3");
		restart();
		touch(R.id.button_1);
		touch(R.id.instant_button);
		// Both the file and its folder outlive the restart: b.mp3 plays and the dialog reopens on
		// music.
		assertEquals(Arrays.asList("notch sound raw/bkhandle211", "buzzer " + new File(folder, "b.mp3")), heard());
		shadowOf(controller.get()).clickMenuItem(5);
		assertEquals(folder.getPath(), shadowOf(dialog()).getTitle());
	}

	@Test
	public void lifecycleIsHandedToTheAdViewAndResumeLoadsTheNotchSound() {
		controller.pause().resume();
		touch(R.id.button_1);
		assertEquals(Collections.singletonList("notch sound raw/bkhandle211"), heard());
		controller.pause().stop().destroy();
		// setup logs loadAd and resume, pause().resume() adds pause and resume, and the teardown
		// adds pause and destroy; stop hands nothing to the AdView.
		assertEquals(Arrays.asList("loadAd", "resume", "pause", "resume", "pause", "destroy"),
				ShadowLog.getLogsForTag("AdView").stream().map(log -> log.msg).collect(java.util.stream.Collectors.toList()));
	}
}
