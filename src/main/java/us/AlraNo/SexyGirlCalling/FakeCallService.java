/*
 * Wakes the device and opens the fake call screen, then stops itself at once. onStartCommand takes
 * a screen-bright wake lock that also turns the screen on, lifts the keyguard, and starts
 * VideoCallActivity with the "call" id from the incoming extras. Because stopSelf runs at the end
 * of the same call, onDestroy soon releases the wake lock and restores the keyguard.
 */
package us.AlraNo.SexyGirlCalling;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

public class FakeCallService extends Service {

	private PowerManager.WakeLock wl;
	private KeyguardLock mLock;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "vr");
		wl.acquire();

		KeyguardManager mKeyGuardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// The keyguard lock is held in a field so onDestroy can re-enable the keyguard on this
		// same object.
		mLock = mKeyGuardManager.newKeyguardLock("vdeded");
		mLock.disableKeyguard();

		Intent i = new Intent(getBaseContext(), VideoCallActivity.class);
		Bundle bundle = intent.getExtras();
		if (bundle != null)
			i.putExtra("call", bundle.getInt("call"));
		// A Service is not an Activity context, so NEW_TASK is required to start an activity from
		// here.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getBaseContext().startActivity(i);

		stopSelf();

		return START_NOT_STICKY;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		// The call screen keeps the screen on and shows over the lock screen by itself.
		if (wl != null) {
			wl.release();
			// mLock is not checked separately because it is assigned right after wl in
			// onStartCommand.
			mLock.reenableKeyguard();
		}
		super.onDestroy();
	}

}
