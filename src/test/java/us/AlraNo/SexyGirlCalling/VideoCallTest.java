/*
 * Tests FakeCallService and VideoCallActivity together under Robolectric. setUp registers the
 * default ringtone, collects every MediaPlayer that gets created, and sets a nonzero ring volume.
 * startService runs the service as an alarm would and returns the activity intent it started,
 * which open passes to the activity. save writes a serialized object to the private file "Call N",
 * which decides how call N rings; ringing() and vibrating() read the resulting phone state.
 */
package us.AlraNo.SexyGirlCalling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Players are never removed within a test, so one left started by an earlier call still
	 * counts; the tests pause each call before opening the next.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		// A phone has a default ringtone and its ringer on; Robolectric starts streams at volume 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		setRingVolume(5);
	}

	/**
	 * Flags 0 change the volume without showing any UI.
	 */
	private void setRingVolume(int volume) {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
	}

	/** Starts FakeCallService as an alarm would; returns the intent that it started. */
	Intent startService(Integer call) {
		Intent intent = new Intent(app, FakeCallService.class);
		// With null there is no "call" extra, and the started activity intent then lacks one too.
		if (call != null) {
			intent.putExtra("call", call);
		}
		ServiceController<FakeCallService> service = Robolectric.buildService(FakeCallService.class, intent)
				.create().startCommand(0, 1);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// Destroying the service is what the wake lock and keyguard checks depend on.
		service.destroy();
		// Consumes the intent, so each call sees only the activity started by its own service run.
		return shadowOf(app).getNextStartedActivity();
	}

	private ActivityController<VideoCallActivity> open(Integer call) {
		return Robolectric.buildActivity(VideoCallActivity.class, startService(call)).setup();
	}

	/**
	 * An existing file is overwritten; saved may be any serializable object, such as a String that
	 * is not a call.
	 */
	void save(int call, Object saved) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(
				app.openFileOutput("Call " + call, Context.MODE_PRIVATE))) {
			out.writeObject(saved);
		}
	}

	boolean ringing() {
		for (MediaPlayer player : players) {
			// Only STARTED counts, so paused or stopped players read as silent.
			if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	boolean vibrating() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	private String subtitle(ActivityController<VideoCallActivity> call) {
		return ((TextView) call.get().findViewById(R.id.vxcdf)).getText().toString();
	}

	@Test
	public void serviceWakesThePhoneAndOpensTheCall() {
		Intent started = startService(3);
		// Woken once; once stopped, the service lets go of the screen and the lock screen.
		assertEquals(1, shadowOf(ShadowPowerManager.getLatestWakeLock()).getTimesHeld());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE))
				.newKeyguardLock("")).isEnabled());
		assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(3, started.getIntExtra("call", -1));
		// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(startService(null).hasExtra("call"));
	}

	@Test
	public void savedCallDecidesRingAndVibration() throws IOException {
		// The fourth and fifth arguments are sound and vibration, in the same order StartCall
		// uses.
		save(3, new FakeCall("Anna", "555", null, false, true, false, 0));
		ActivityController<VideoCallActivity> call = open(3);
		assertFalse(ringing());
		assertTrue(vibrating());
		call.pause();

		save(4, new FakeCall("Anna", "555", null, true, false, false, 0));
		open(4);
		assertTrue(ringing());
		assertFalse(vibrating());
	}

	@Test
	public void preferencesDecideWithoutASavedCall() throws IOException {
		ActivityController<VideoCallActivity> call = open(null);
		assertTrue(ringing());
		assertTrue(vibrating());
		// With no file and no preferences, the default subtitle appears.
		assertEquals("SEXY GIRL", subtitle(call));
		call.pause();

		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
		// commit writes synchronously, so the next activity already sees these values.
		prefs.edit().putBoolean("vvvfvf", false).putString("vssfrfr", "Anna").commit();
		// A file that is not a call is ignored, and the preferences decide: no ring, but vibration
		// and the name "Anna".
		save(5, "not a call");
		call = open(5);
		assertFalse(ringing());
		assertTrue(vibrating());
		assertEquals("Anna", subtitle(call));
		call.pause();

		// No file "Call 6"; ringing is on, but the ringer is at volume 0.
		prefs.edit().putBoolean("vvvfvf", true).putBoolean("gwdsswws", false).commit();
		// With volume 0 the call stays silent even though "vvvfvf" is true, and "gwdsswws" false
		// stops the vibration.
		setRingVolume(0);
		open(6);
		assertFalse(ringing());
		assertFalse(vibrating());
	}

	@Test
	public void firstTapAnswersAndPlaysTheClip() {
		VideoCallActivity activity = open(null).get();
		ImageView button = activity.findViewById(R.id.nfgfg);
		assertTrue(ringing());
		button.performClick();

		assertFalse(ringing());
		assertFalse(vibrating());
		// Answering hides these three views and switches the button's drawable to bnhst.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.hdtgtb).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.vxcdf).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.fesfe).getVisibility());
		assertEquals(R.drawable.bnhst, shadowOf(button.getDrawable()).getCreatedFromResId());

		VideoView video = activity.findViewById(R.id.fasee);
		ShadowVideoView clip = Shadow.extract(video);
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.clip, clip.getVideoURIString());
		assertEquals(ShadowVideoView.START, clip.getCurrentVideoState());
		assertFalse(activity.isFinishing());

		// Simulates the clip ending; the listener ignores the null player and closes the call.
		clip.getOnCompletionListener().onCompletion(null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseSilencesAndSecondTapHangsUp() {
		ActivityController<VideoCallActivity> call = open(null);
		assertTrue(ringing());
		// Pausing silences the call without answering it, so the first tap still answers and only
		// the second finishes the activity.
		call.pause();
		assertFalse(ringing());
		assertFalse(vibrating());

		View button = call.get().findViewById(R.id.nfgfg);
		button.performClick();
		assertFalse(call.get().isFinishing());
		button.performClick();
		assertTrue(call.get().isFinishing());
	}
}
