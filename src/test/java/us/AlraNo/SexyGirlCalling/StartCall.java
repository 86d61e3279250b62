/*
 * Opens VideoCallActivity under Robolectric and prints what the screen shows: the hdtgtb and vxcdf
 * texts, then whether it rings, vibrates and is finishing. With -Dcall=N the intent comes from
 * FakeCallService, optionally after saving a call built from -Dsound and -Dvibration; otherwise
 * the activity opens directly with no extras. The same state line is printed again after each of
 * -Dtaps taps on nfgfg.
 */
package us.AlraNo.SexyGirlCalling;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Starts the app in Robolectric as Android would and prints what a user sees. Not a test: run it with
 * mvn -B -ntp test -Dtest=StartCall [-Dcall=N [-Dsound=true|false -Dvibration=true|false]] [-Dtaps=K]
 */
@RunWith(RobolectricTestRunner.class)
public class StartCall {

	@Test
	public void start() throws Exception {
		// The tests' phone: a default ringtone and the ringer on, its players and vibrator seen.
		VideoCallTest phone = new VideoCallTest();
		// setUp must come first: it sets the create listener that records the players ringing()
		// checks, and it raises the ring volume above 0.
		phone.setUp();
		// Null when -Dcall is absent or not a number, in which case the service is skipped.
		Integer call = Integer.getInteger("call");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class);
		if (call != null) {
			// Boolean.getBoolean is true only for the text "true", so -Dsound=yes saves a silent
			// call. With neither property set, no "Call N" file is written and the call falls back
			// to preferences.
			if (System.getProperty("sound") != null || System.getProperty("vibration") != null) {
				// What the part that schedules calls does on a phone.
				phone.save(call, new FakeCall("", "", null, Boolean.getBoolean("sound"),
						Boolean.getBoolean("vibration"), false, System.currentTimeMillis()));
			}
			// startService also asserts that the service stopped itself.
			intent = phone.startService(call);
		}
		VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();

		System.out.println(((TextView) activity.findViewById(R.id.hdtgtb)).getText() + ": "
				+ ((TextView) activity.findViewById(R.id.vxcdf)).getText());
		print(phone, activity);
		VideoView video = activity.findViewById(R.id.fasee);
		ShadowVideoView clip = Shadow.extract(video);
		// The default of 0 taps prints only the first state line.
		for (int tap = 1; tap <= Integer.getInteger("taps", 0); tap++) {
			activity.findViewById(R.id.nfgfg).performClick();
			System.out.println("Tap " + tap + ": clip " + clip.getVideoURIString() + " visible "
					+ (video.getVisibility() == View.VISIBLE) + ", playing "
					+ (clip.getCurrentVideoState() == ShadowVideoView.START));
			print(phone, activity);
		}
	}

	private void print(VideoCallTest phone, VideoCallActivity activity) {
		System.out.println("Ringing " + phone.ringing() + ", vibrating " + phone.vibrating()
				+ ", screen closed " + activity.isFinishing());
	}
}
