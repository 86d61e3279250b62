package us.AlraNo.SexyGirlCalling;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * Started to wake the device and open the call screen, then stops itself right away.
 */
public class FakeCallService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on, not just keep it on.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "vr");
		wl.acquire();

		KeyguardManager mKeyGuardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardLock mLock = mKeyGuardManager.newKeyguardLock("vdeded");
		mLock.disableKeyguard();

		Intent i = new Intent(getBaseContext(), VideoCallActivity.class);
		Bundle bundle = intent.getExtras();
		if (bundle != null)
			i.putExtra("call", bundle.getInt("call"));
		// A service context needs NEW_TASK to start an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getBaseContext().startActivity(i);

		stopSelf();

		return 2; // START_NOT_STICKY;
	}

}
