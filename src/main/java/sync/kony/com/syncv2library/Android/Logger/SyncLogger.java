package sync.kony.com.syncv2library.Android.Logger;

import android.util.Log;

/**
 * The sync library's logger; it writes to Android's log.
 */
public final class SyncLogger {

    private static final SyncLogger sharedInstance = new SyncLogger();

    private SyncLogger() {
    }

    public static SyncLogger getSharedInstance() {
        return sharedInstance;
    }

    public void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
