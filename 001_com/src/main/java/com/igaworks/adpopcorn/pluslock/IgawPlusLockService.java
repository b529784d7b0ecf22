/*
 * Keeps a sticky started service that listens for screen-off broadcasts while it exists and, on
 * each one, starts PlusLockActivity if PlusLockManager reports the lock screen activated.
 */
package com.igaworks.adpopcorn.pluslock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;

/**
 * Shows the lock screen each time the screen goes off while the lock screen is activated.
 */
public class IgawPlusLockService extends Service {
	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checked at every broadcast rather than at registration, so deactivation takes effect
			// without stopping the service.
			if (PlusLockManager.getInstance(context).isActivated(context)) {
				Intent lockScreen = new Intent(context, PlusLockActivity.class);
				// Needed because the receiver's context is not an activity.
				lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lockScreen);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Screen-off broadcasts reach only receivers registered at run time, so the receiver lives
		// as long as the service does.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service after it is killed, which registers the receiver
		// again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported.
		return null;
	}
}
