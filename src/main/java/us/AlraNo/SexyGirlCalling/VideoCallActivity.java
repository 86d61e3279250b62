/*
 * Shows a full-screen fake incoming call over the lock screen, which rings and vibrates until the
 * button is tapped. The first tap "answers": it stops ring and vibration, hides the caller info
 * and plays a bundled clip that closes the activity when it ends. A second tap closes it early.
 * Ring and vibration come from the saved FakeCall whose id arrives in the "call" extra. If that
 * object cannot be loaded, they come from preferences that default to on.
 */
package us.AlraNo.SexyGirlCalling;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class VideoCallActivity extends Activity {

	private MediaPlayer mMediaPlayer;
	private Vibrator vibrator;
	private SharedPreferences prefs;

	private Context context = this;
	private boolean answered = false;
	private boolean gotDataFromObject = false;

	private ImageView endCallButton;

	TextView titleText;
	TextView subtitleText;
	private ImageView callerPhoto;
	private VideoView videoView;

	private FakeCall fakeCall;

	@Override
	public void onAttachedToWindow() {
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.c);

		videoView = findViewById(R.id.fasee);
Uri uri =
   Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.clip);
videoView.setVideoURI(uri);
videoView.setOnPreparedListener(new OnPreparedListener() {
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(false); // Play the clip only once
    }
});
videoView.setVisibility(View.INVISIBLE);

		titleText = findViewById(R.id.hdtgtb);
		subtitleText = findViewById(R.id.vxcdf);

		// The subtitle falls back to "SEXY GIRL" when the preference is unset.
		subtitleText.setText("" + prefs.getString("vssfrfr", "SEXY GIRL"));

		endCallButton = findViewById(R.id.nfgfg);
		endCallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The one button works in two stages, and the answered flag chooses the stage.
				if (!answered) {
					stopRingtone();
					stopVibration();

					titleText.setVisibility(View.INVISIBLE);
					subtitleText.setVisibility(View.INVISIBLE);
					// callerPhoto is assigned further down in onCreate, but clicks only arrive
					// after onCreate returns.
					callerPhoto.setVisibility(View.INVISIBLE);

					answered = true;
					endCallButton.setImageResource(R.drawable.bnhst);
					videoView.setVisibility(View.VISIBLE);
					videoView.start();
					videoView.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							VideoCallActivity.this.finish();
							
						}
					});
				} else {
					VideoCallActivity.this.finish();
				}
			}
		});

		callerPhoto = findViewById(R.id.fesfe);

		Bundle extras = getIntent().getExtras();
		// Any failure while reading, such as a missing file or a cast error, is swallowed and
		// leaves gotDataFromObject false, so the preference defaults below are used instead.
		if (extras != null) {
			try (FileInputStream fis = this.openFileInput("Call "
					+ extras.getInt("call"));
					ObjectInputStream ois = new ObjectInputStream(fis)) {

				fakeCall = (FakeCall) ois.readObject();

				if (fakeCall != null) {
					if (fakeCall.isSound()) {
						playRingtone();
					}

					if (fakeCall.isVibration()) {
						vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						// The pattern {0, 300, 300} with repeat index 0 means no delay, 300 ms on
						// and 300 ms off, repeated until stopVibration calls cancel.
						vibrator.vibrate(new long[] { 0, 300, 300 }, 0);
					}

					gotDataFromObject = true;
				}

			} catch (Exception e) {

			}
		}

		if (!gotDataFromObject) {
			if (prefs.getBoolean("vvvfvf", true)) {
				playRingtone();
			}

			if (prefs.getBoolean("gwdsswws", true)) {
				vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(new long[] { 0, 300, 300 }, 0);
			}
		}

	}

	/**
	 * Nulling the player makes later calls do nothing, so both answering and onPause can call this
	 * safely.
	 */
	private void stopRingtone() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.release();
				mMediaPlayer = null;
			} catch (Exception e) {
			}
		}
	}

	private void stopVibration() {
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	@Override
	protected void onPause() {
		// Stops ring and vibration whenever the screen leaves the foreground, answered or not.
		stopRingtone();
		stopVibration();

		super.onPause();
	}

	@Override
	protected void onResume() {

		if (videoView != null)
			try {
				videoView.start();
			} catch (Exception e) {

			}

		super.onResume();
	}

	/**
	 * Sets the music stream to the ring volume, then plays the default ringtone in a loop on the
	 * ring stream. If the ring volume is 0, the player gets its data source but is never prepared
	 * or started. It stays non-null, so stopRingtone still releases it.
	 */
	private void playRingtone() {
		AudioManager am = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC,
				am.getStreamVolume(AudioManager.STREAM_RING),
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

		try {
			Uri alert = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(this, alert);

			if (am.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				mMediaPlayer.setLooping(true);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}

		} catch (Exception e) {
		}
	}

}
