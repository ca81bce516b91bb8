/*
 * An Android activity that simulates a train notch handle. Touching one of eight buttons sets
 * nowNotch to that number, plays a click through a SoundPool and lights buttons 1 to n while
 * dimming the rest. The instant button plays the buzzer at once and again nowNotch seconds later.
 * The delay button clicks, waits four seconds, plays the buzzer, then waits nowNotch seconds and
 * plays it again. The buzzer is chosen from the options menu or a file dialog, saved to default
 * shared preferences by autoSaveBz and restored by autoLoadBz in onCreate.
 */
package myers.moririne.nina.janpstimer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;

public class MainActivity extends AppCompatActivity
		implements FileSelectionDialog.OnFileSelectListener {

	/** 広告View */
	private AdView adView = null;

	/**
	 * btnPp opens a web page, btnInstant and btnDelay start the buzzer sequences, and btn1 to btn8
	 * are the notch positions whose drawables reflect nowNotch.
	 */
	private Button btnPp;
	private Button btnInstant;
	private Button btnDelay;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private Button btn8;

	/**
	 * spNotch holds the notch click. It exists only between onResume, which builds it, and
	 * onPause, which releases it, so playNotch depends on that lifecycle order; soundId is the
	 * click's id inside the current pool.
	 */
	private SoundPool spNotch;
	/**
	 * The buzzer player; it is replaced whenever the buzzer changes, and for a user-chosen file it
	 * is rebuilt from the path before each play.
	 */
	private MediaPlayer mpBz;
	private int soundId;

	/**
	 * 0 means no notch has been touched yet; 1 to 8 is the last notch pressed, and it also sets
	 * the countdown length in seconds, e.g. notch 3 gives 3000 ms.
	 */
	private int nowNotch = 0;
	/**
	 * 0 idle, 1 after the instant button, 2 after the delay button; a countdown's onFinish or a
	 * press with nowNotch 0 resets it to 0, which re-enables the same button.
	 */
	private int insDel = 0;
	/**
	 * 0 to 4 are the built-in sounds in menu order and 5 is a user file; it is persisted as a
	 * string under "flgBz".
	 */
	private int flgBz = 0;

	private boolean pressingCanceler = false;

	//以前選んだフォルダ
	private String m_strInitialBzDir = "/";
	//以前選んだファイル
	private String m_strInitialBzFile = "/";


	/**
	 * Releasing the SoundPool here frees its audio resources while the activity is hidden;
	 * onResume must build a new one before any notch button can play.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		spNotch.release();
		super.onPause();
	}

	/**
	 * A fresh pool with one stream on the music stream is built on every resume because onPause
	 * released the previous one. SoundPool loading is asynchronous, so a tap just after resuming
	 * may play nothing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		spNotch = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundId = spNotch.load(getApplicationContext(), R.raw.bkhandle211, 1);
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * The device's music-stream volume index is passed as both left and right volume, with
	 * priority 0, no loop and rate 1.
	 */
	private void playNotch(){
		//ノッチの音の音量を端末の音楽ストリームの音量に合わせる
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		spNotch.play(soundId, streamVolume, streamVolume, 0, 0, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//アクションバーを使う
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		// The action-bar feature request just above has to come before setContentView, otherwise
		// Android throws.
		setContentView(R.layout.activity_main);

		//下準備する
		mpBz = MediaPlayer.create(this, R.raw.janps_beep);

		// 広告のロード
		MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");

		// The ad view is looked up and loaded only after setContentView has inflated the layout.
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);


		// All buttons must be looked up before the listeners below, which capture these fields.
		btnPp = findViewById(R.id.pp_button);
		btnInstant = findViewById(R.id.instant_button);
		btnDelay = findViewById(R.id.delay_button);
		btn1 = findViewById(R.id.button_1);
		btn2 = findViewById(R.id.button_2);
		btn3 = findViewById(R.id.button_3);
		btn4 = findViewById(R.id.button_4);
		btn5 = findViewById(R.id.button_5);
		btn6 = findViewById(R.id.button_6);
		btn7 = findViewById(R.id.button_7);
		btn8 = findViewById(R.id.button_8);

		// This restores the saved buzzer into mpBz and the file fields before any button can play
		// it.
		autoLoadBz();

		// Each listener returns true, so every touch event is consumed and only ACTION_DOWN
		// triggers an action.
		btnPp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.example/posts/0000"));
					startActivity(intent);
				}
				return true;
			}
		});

		// Touching the notch already selected does nothing, with no click. For example, moving
		// from notch 5 to notch 1 plays the click, lights only button 1 and shows onjyouyou on
		// button 8, as every notch below 8 does.
		btn1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					if (nowNotch != 1) {
						playNotch();
						nowNotch = 1;
						btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.on1));
						btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.off2));
						btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.off3));
						btn4.setBackgroundDrawable(getResources().getDrawable(R.drawable.off4));
						btn5.setBackgroundDrawable(getResources().getDrawable(R.drawable.off5));
						btn6.setBackgroundDrawable(getResources().getDrawable(R.drawable.off6));
						btn7.setBackgroundDrawable(getResources().getDrawable(R.drawable.off7));
						btn8.setBackgroundDrawable(getResources().getDrawable(R.drawable.onjyouyou));
					}
				}
				return true;
			}
		});

		btn2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					if (nowNotch != 2) {
						playNotch();
						nowNotch = 2;
						btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.on1));
						btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.on2));
						btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.off3));
						btn4.setBackgroundDrawable(getResources().getDrawable(R.drawable.off4));
						btn5.setBackgroundDrawable(getResources().getDrawable(R.drawable.off5));
						btn6.setBackgroundDrawable(getResources().getDrawable(R.drawable.off6));
						btn7.setBackgroundDrawable(getResources().getDrawable(R.drawable.off7));
						btn8.setBackgroundDrawable(getResources().getDrawable(R.drawable.onjyouyou));
					}
				}
				return true;
			}
		});

		btn3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					if (nowNotch != 3) {
						playNotch();
						nowNotch = 3;
						btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.on1));
						btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.on2));
						btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.on3));
						btn4.setBackgroundDrawable(getResources().getDrawable(R.drawable.off4));
						btn5.setBackgroundDrawable(getResources().getDrawable(R.drawable.off5));
						btn6.setBackgroundDrawable(getResources().getDrawable(R.drawable.off6));
						btn7.setBackgroundDrawable(getResources().getDrawable(R.drawable.off7));
						btn8.setBackgroundDrawable(getResources().getDrawable(R.drawable.onjyouyou));
					}
				}
				return true;
			}
		});

		btn4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					if (nowNotch != 4) {
						playNotch();
						nowNotch = 4;
						btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.on1));
						btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.on2));
						btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.on3));
						btn4.setBackgroundDrawable(getResources().getDrawable(R.drawable.on4));
						btn5.setBackgroundDrawable(getResources().getDrawable(R.drawable.off5));
						btn6.setBackgroundDrawable(getResources().getDrawable(R.drawable.off6));
						btn7.setBackgroundDrawable(getResources().getDrawable(R.drawable.off7));
						btn8.setBackgroundDrawable(getResources().getDrawable(R.drawable.onjyouyou));
					}
				}
				return true;
			}
		});

		btn5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN){
					if (nowNotch != 5) {
						playNotch();
						nowNotch = 5;
						btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.on1));
						btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.on2));
						btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.on3));
						btn4.setBackgroundDrawable(getResources().getDrawable(R.drawable.on4));
						btn5.setBackgroundDrawable(getResources().getDrawable(R.drawable.on5));
						btn6.setBackgroundDrawable(getResources().getDrawable(R.drawable.off6));
						btn7.setBackgroundDrawable(getResources().getDrawable(R.drawable.off7));
						btn8.setBackgroundDrawable(getResources().getDrawable(R.drawable.onjyouyou));
					}
				}
				return true;
			}
		});

		btn6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (nowNotch != 6) {
						playNotch();
						nowNotch = 6;
						btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.on1));
						btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.on2));
						btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.on3));
						btn4.setBackgroundDrawable(getResources().getDrawable(R.drawable.on4));
						btn5.setBackgroundDrawable(getResources().getDrawable(R.drawable.on5));
						btn6.setBackgroundDrawable(getResources().getDrawable(R.drawable.on6));
						btn7.setBackgroundDrawable(getResources().getDrawable(R.drawable.off7));
						btn8.setBackgroundDrawable(getResources().getDrawable(R.drawable.onjyouyou));
					}
				}
				return true;
			}
		});

		btn7.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (nowNotch != 7) {
						playNotch();
						nowNotch = 7;
						btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.on1));
						btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.on2));
						btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.on3));
						btn4.setBackgroundDrawable(getResources().getDrawable(R.drawable.on4));
						btn5.setBackgroundDrawable(getResources().getDrawable(R.drawable.on5));
						btn6.setBackgroundDrawable(getResources().getDrawable(R.drawable.on6));
						btn7.setBackgroundDrawable(getResources().getDrawable(R.drawable.on7));
						btn8.setBackgroundDrawable(getResources().getDrawable(R.drawable.onjyouyou));
					}
				}
				return true;
			}
		});

		// Only notch 8 gives button 8 its on8 drawable; all lower notches give it onjyouyou.
		btn8.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					if (nowNotch != 8) {
						playNotch();
						nowNotch = 8;
						btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.on1));
						btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.on2));
						btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.on3));
						btn4.setBackgroundDrawable(getResources().getDrawable(R.drawable.on4));
						btn5.setBackgroundDrawable(getResources().getDrawable(R.drawable.on5));
						btn6.setBackgroundDrawable(getResources().getDrawable(R.drawable.on6));
						btn7.setBackgroundDrawable(getResources().getDrawable(R.drawable.on7));
						btn8.setBackgroundDrawable(getResources().getDrawable(R.drawable.on8));
					}
				}
				return true;
			}
		});

		// The instant sequence plays the buzzer now and again after nowNotch seconds; a second
		// press while insDel is 1 is ignored until CountDown.onFinish resets it.
		btnInstant.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					if (insDel != 1) {
						insDel = 1;
						btnInstant.setBackgroundDrawable(getResources().getDrawable(R.drawable.oninstant));
						btnDelay.setBackgroundDrawable(getResources().getDrawable(R.drawable.offdelay));
					} else {
						return true;
					}

					// With no notch chosen nothing plays and insDel goes back to 0, though the
					// instant button keeps its on drawable.
					if (nowNotch == 0) {
						insDel = 0;
						return true;
					}

					try {
						// A value of "/" (length 1) means a built-in resource player is used as
						// is, and any longer string is a file path that gets a new MediaPlayer.
						// Exceptions are only printed, and seekTo and start are still attempted.
						if (m_strInitialBzFile.length() > 1) {
							mpBz.release();
							mpBz = new MediaPlayer();
							mpBz.setDataSource(m_strInitialBzFile);
						}
						mpBz.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					mpBz.seekTo(0);
					mpBz.start();

					// The 100 ms tick has no effect because onTick is empty; e.g. at notch 4 the
					// second buzzer sounds 4000 ms after this one.
					new CountDown(nowNotch * 1000, 100).start();
				}
				return true;
			}
		});

		// The delay button clicks immediately, even when nowNotch is 0, and only then checks
		// whether a notch was chosen.
		btnDelay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (insDel != 2) {
						insDel = 2;
						playNotch();
						btnDelay.setBackgroundDrawable(getResources().getDrawable(R.drawable.ondelay));
						btnInstant.setBackgroundDrawable(getResources().getDrawable(R.drawable.offinstant));
					} else {
						return true;
					}

					if (nowNotch == 0) {
						insDel = 0;
						return true;
					}

					// A fixed four-second wait comes before the first buzzer; CountDown2 then
					// chains the notch-length countdown.
					new CountDown2(4000, 100).start();
				}
				return true;
			}
		});
	}

	/**
	 * Item ids 0 to 5 are the same numbers stored in flgBz, and onOptionsItemSelected relies on
	 * that match.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(Menu.NONE, 0, Menu.NONE, "サイト〇ン タクティ(ry");
		menu.add(Menu.NONE, 1, Menu.NONE, "211系乗務員連絡ブザー");
		menu.add(Menu.NONE, 2, Menu.NONE, "205系ATCベル");
		menu.add(Menu.NONE, 3, Menu.NONE, "2100形乗務員連絡ブザー");
		menu.add(Menu.NONE, 4, Menu.NONE, "静岡駅旧発車ブザー");
		menu.add(Menu.NONE, 5, Menu.NONE, "その他");
		return true;
	}

	/**
	 * Cases 0 to 4 each release the old player, load the built-in sound and reset the file path to
	 * "/", so later plays take the resource branch, and then persist the choice. Case 5 only opens
	 * the file dialog at the last folder; the path is stored in onFileSelect.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		pressingCanceler = false;
		switch (item.getItemId()) {
			case 0:
				mpBz.release();
				mpBz = MediaPlayer.create(this, R.raw.janps_beep);
				flgBz = 0;
				m_strInitialBzFile = "/";
				Toast.makeText(this, "ブザー音にサイト〇ン タクティ(ry " + "が" + "セットされました", Toast.LENGTH_SHORT).show();
				autoSaveBz();
				return true;
			case 1:
				mpBz.release();
				mpBz = MediaPlayer.create(this, R.raw.bz115);
				flgBz = 1;
				m_strInitialBzFile = "/";
				Toast.makeText(this, "ブザー音に211系乗務員連絡ブザーが" + "セットされました", Toast.LENGTH_SHORT).show();
				autoSaveBz();
				return true;
			case 2:
				mpBz.release();
				mpBz = MediaPlayer.create(this, R.raw.ding);
				flgBz = 2;
				m_strInitialBzFile = "/";
				Toast.makeText(this, "ブザー音に205系ATCベルが" + "セットされました", Toast.LENGTH_SHORT).show();
				autoSaveBz();
				return true;
			case 3:
				mpBz.release();
				mpBz = MediaPlayer.create(this, R.raw.kqbz);
				flgBz = 3;
				m_strInitialBzFile = "/";
				Toast.makeText(this, "ブザー音に2100形乗務員連絡ブザーが" + "セットされました", Toast.LENGTH_SHORT).show();
				autoSaveBz();
				return true;
			case 4:
				mpBz.release();
				mpBz = MediaPlayer.create(this, R.raw.shizuokabz);
				flgBz = 4;
				m_strInitialBzFile = "/";
				Toast.makeText(this, "ブザー音に静岡駅旧発車ブザーが" + "セットされました", Toast.LENGTH_SHORT).show();
				autoSaveBz();
				return true;
			case 5:
				new FileSelectionDialog(MainActivity.this, MainActivity.this,
						"ogg; mp3").show(new File(m_strInitialBzDir));
				// flgBz becomes 5 as soon as the dialog opens, but it is saved only when
				// onFileSelect runs.
				flgBz = 5;
				return true;
			default:
				return false;
		}
	}

	//FileSelectionDialogでファイルが選ばれたときに呼ばれる
	@Override
	public void onFileSelect(File file) {
		// mpBz is not rebuilt here; the longer path makes the next play create a player from this
		// file.
		Toast.makeText(this, "ブザー音に" + file.getPath() +
				"が" + "セットされました", Toast.LENGTH_SHORT).show();
		// The parent folder is kept so the next dialog opens where this file was found.
		m_strInitialBzDir = file.getParent();
		m_strInitialBzFile = file.getPath();
		flgBz = 5;
		autoSaveBz();
	}

	//アプリを終了してもブザーの選択状態を保持する
	private void autoSaveBz() {
		// Three separate edits are each committed synchronously on the main thread; all values are
		// stored as strings, including flgBz.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.edit().putString("bzDir", m_strInitialBzDir).commit();
		prefs.edit().putString("bzFile", m_strInitialBzFile).commit();
		prefs.edit().putString("flgBz", String.valueOf(flgBz)).commit();
	}

	/**
	 * If no preferences are stored, the defaults "/", "/" and "0" select the built-in janps_beep.
	 * A flgBz of 5 falls to default, leaving the player from onCreate in place; the saved path
	 * then makes each play rebuild the player from that file.
	 */
	private void autoLoadBz() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs != null) {
			m_strInitialBzDir = prefs.getString("bzDir", "/");
			m_strInitialBzFile = prefs.getString("bzFile", "/");
			// Only autoSaveBz writes this key, using String.valueOf of an int, so parseInt
			// receives a numeric string.
			flgBz = Integer.parseInt(prefs.getString("flgBz","0"));
		}

		switch (flgBz) {
			case 0:
				mpBz = MediaPlayer.create(this, R.raw.janps_beep);
				// Forcing "/" here keeps a stale file path from overriding the default buzzer.
				m_strInitialBzFile = "/";
				break;
			case 1:
				mpBz = MediaPlayer.create(this, R.raw.bz115);
				break;
			case 2:
				mpBz = MediaPlayer.create(this, R.raw.ding);
				break;
			case 3:
				mpBz = MediaPlayer.create(this, R.raw.kqbz);
				break;
			case 4:
				mpBz = MediaPlayer.create(this, R.raw.shizuokabz);
				break;
			default:
				break;
		}
	}

	/**
	 * A one-shot timer whose onTick does nothing; only onFinish matters, where it clears insDel
	 * and plays the buzzer once more.
	 */
	class CountDown extends CountDownTimer{

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			//カウントダウン終了後の動作は以下に記述
			insDel = 0;

			// This uses the same prepare-and-play steps as the instant button, so a file path set
			// in the meantime is used here too.
			try {
				if (m_strInitialBzFile.length() > 1) {
					mpBz.release();
					mpBz = new MediaPlayer();
					mpBz.setDataSource(m_strInitialBzFile);
				}
				mpBz.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mpBz.seekTo(0);
			mpBz.start();
		}
	}
	/**
	 * Runs the four-second wait of the delay sequence, then plays the buzzer and hands off to
	 * CountDown.
	 */
	class CountDown2 extends CountDownTimer{

		public CountDown2(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			//カウントダウン終了後の動作は以下に記述
			insDel = 0;

			try {
				if (m_strInitialBzFile.length() > 1) {
					mpBz.release();
					mpBz = new MediaPlayer();
					mpBz.setDataSource(m_strInitialBzFile);
				}
				mpBz.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mpBz.seekTo(0);
			mpBz.start();
			// nowNotch is read when the timer finishes, not when the delay button was pressed. For
			// example, switching to notch 6 during the wait gives a second buzzer 6 s later, about
			// 10 s after the press.
			new CountDown(nowNotch * 1000, 100).start();
		}
	}
}
