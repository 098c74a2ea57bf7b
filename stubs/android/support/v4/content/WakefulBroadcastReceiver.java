// Stand-in for support-v4's WakefulBroadcastReceiver, not available here: starts a service under
// a partial wake lock that the service releases with completeWakefulIntent.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

    private static final String EXTRA_WAKE_ID = "wakeful_receiver_id";
    private static final long WAKE_TIMEOUT_MS = 60 * 1000;

    private static final Map<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<>();
    private static int lastId;

    /**
     * Starts the service named by the intent, tagging the intent with an id for the wake lock.
     */
    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (wakeLocks) {
            int id = ++lastId;
            intent.putExtra(EXTRA_WAKE_ID, id);
            ComponentName service = context.startService(intent);
            if (service != null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, "wakeful:" + service.getShortClassName());
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(WAKE_TIMEOUT_MS);
                wakeLocks.put(id, wakeLock);
            }
            return service;
        }
    }

    /**
     * Releases the wake lock taken for this intent; false when it carries none or it is gone.
     */
    public static boolean completeWakefulIntent(Intent intent) {
        int id = intent.getIntExtra(EXTRA_WAKE_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (wakeLocks) {
            PowerManager.WakeLock wakeLock = wakeLocks.remove(id);
            if (wakeLock == null) {
                return false;
            }
            wakeLock.release();
            return true;
        }
    }
}
