/*
 * The two shadows log into one shared static list, which the tests read and clear. Notch remembers
 * which resource each loaded sound id came from, so a later play can be named by resource. Buzzer
 * names its source by resource when one is set, otherwise by the path given to setDataSource.
 */
package myers.moririne.nina.janpstimer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shadows, named in robolectric.properties, that note what a user hears: each notch sound and each
 * buzzer start, with its source.
 */
public class Heard {

	/**
	 * Static and shared by both shadows and every test in the JVM, so a reader must clear it or
	 * old entries show up in the next check.
	 */
	static final List<String> sounds = new ArrayList<>();

	/**
	 * Gives "raw/" plus the entry name, e.g. raw/bkhandle211; the type folder is written here, not
	 * looked up.
	 */
	static String raw(int resId) {
		return "raw/" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resId);
	}

	@Implements(SoundPool.class)
	public static class Notch extends ShadowSoundPool {

		/**
		 * Sound id returned by load mapped to its resource id; an id never loaded reads back as 0.
		 */
		private final SparseIntArray resources = new SparseIntArray();

		@Implementation
		@Override
		protected int load(Context context, int resId, int priority) {
			int soundId = super.load(context, resId, priority);
			resources.put(soundId, resId);
			return soundId;
		}

		@Override
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
			sounds.add("notch sound " + raw(resources.get(soundId)));
			return super._play(soundId, left, right, priority, loop, rate);
		}
	}

	@Implements(MediaPlayer.class)
	public static class Buzzer extends ShadowMediaPlayer {

		private String path;

		@Implementation
		@Override
		protected void setDataSource(String path) throws IOException {
			this.path = path;
			super.setDataSource(path);
		}

		@Implementation
		@Override
		protected void start() {
			super.start();
			// Noted only after the parent start returns; a nonzero source resource id is named
			// through raw, otherwise the path saved by setDataSource is used.
			sounds.add("buzzer " + (getSourceResId() != 0 ? raw(getSourceResId()) : path));
		}
	}
}
