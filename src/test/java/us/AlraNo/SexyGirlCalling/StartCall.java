package us.AlraNo.SexyGirlCalling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app in Robolectric as Android would and prints what a user sees. Not a test: run it with
 * mvn -B -ntp test -Dtest=StartCall [-Dcall=N [-Dsound=true|false -Dvibration=true|false]] [-Dtaps=K]
 */
@RunWith(RobolectricTestRunner.class)
public class StartCall {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<MediaPlayer> players = new ArrayList<>();

	@Test
	public void start() throws Exception {
		// A phone has a default ringtone and its ringer on.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
				new ShadowMediaPlayer.MediaInfo(30000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_RING, 5, 0);

		Intent intent = new Intent(app, VideoCallActivity.class);
		if (System.getProperty("call") != null) {
			int call = Integer.getInteger("call");
			if (System.getProperty("sound") != null || System.getProperty("vibration") != null) {
				// What the part that schedules calls does on a phone.
				try (ObjectOutputStream out = new ObjectOutputStream(
						app.openFileOutput("Call " + call, Context.MODE_PRIVATE))) {
					out.writeObject(new FakeCall("", "", null, Boolean.getBoolean("sound"),
							Boolean.getBoolean("vibration"), false, System.currentTimeMillis()));
				}
			}
			Robolectric.buildService(FakeCallService.class,
					new Intent(app, FakeCallService.class).putExtra("call", call)).create().startCommand(0, 1);
			intent = shadowOf(app).getNextStartedActivity();
		}
		VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();

		System.out.println(((TextView) activity.findViewById(R.id.hdtgtb)).getText() + ": "
				+ ((TextView) activity.findViewById(R.id.vxcdf)).getText());
		print(activity);
		VideoView video = activity.findViewById(R.id.fasee);
		ShadowVideoView clip = Shadow.extract(video);
		for (int tap = 1; tap <= Integer.getInteger("taps", 0); tap++) {
			activity.findViewById(R.id.nfgfg).performClick();
			System.out.println("Tap " + tap + ": clip " + clip.getVideoURIString() + " visible "
					+ (video.getVisibility() == View.VISIBLE) + ", playing " + (clip.getCurrentVideoState() == ShadowVideoView.START));
			print(activity);
		}
	}

	private void print(VideoCallActivity activity) {
		boolean ringing = false;
		for (MediaPlayer player : players) {
			ringing |= shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
		}
		System.out.println("Ringing " + ringing + ", vibrating "
				+ shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating()
				+ ", screen closed " + activity.isFinishing());
	}
}
