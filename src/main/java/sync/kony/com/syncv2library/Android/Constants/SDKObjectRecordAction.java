/*
 * Lists the record actions used by offline sync, each with a fixed integer code, and turns a name
 * or a code back into its constant. Both lookups scan values() in order and throw
 * OfflineObjectsException with code 2465 when nothing matches.
 */
package sync.kony.com.syncv2library.Android.Constants;

import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.Logger.SyncLogger;

public enum SDKObjectRecordAction {
    update(0),
    create(1),
    partialupdate(2),
    delete(3),
    read(4),

    /**
     * The codes are not contiguous: 5 to 69 and 92 belong to no constant.
     */
    deferredAndDontTrackIntermediateUpdates(70),
    dontTrackIntermediateUpdates(80),

    // Deferred Operations
    deferredupdate(90),
    deferredcreate(91),
    deferreddelete(93);

    private final int actionCode;

    SDKObjectRecordAction(int code) {
        actionCode = code;
    }

    public int getActionCode() {
        return actionCode;
    }

    /**
     * The match ignores case, so "Update" or "DELETE" resolve; a null name matches no constant and
     * ends in the exception.
     */
    public static SDKObjectRecordAction getActionType(String action) throws OfflineObjectsException {
        for (SDKObjectRecordAction actionType : SDKObjectRecordAction.values()) {
            if (actionType.name().equalsIgnoreCase(action)) {
                return actionType;
            }
        }
        SyncLogger.getSharedInstance().logError("SDKObjectRecordAction", "Invalid action found: " + action);
        throw new OfflineObjectsException(2465,
                "OfflineObjectsError", String.format("%s: %s", "Invalid record action", action));
    }

    /**
     * For example, 91 returns deferredcreate, while 92 matches nothing and reaches the final
     * throw.
     */
    public static SDKObjectRecordAction getActionType(int action) throws OfflineObjectsException {
        try {
            for (SDKObjectRecordAction actionType : SDKObjectRecordAction.values()) {
                if (actionType.getActionCode() == action) {
                    return actionType;
                }
            }
        }  catch (RuntimeException e) {
            SyncLogger.getSharedInstance().logError("SDKObjectRecordAction", "Invalid action found: " + action);
            throw new OfflineObjectsException(2465,
                    "OfflineObjectsError", String.format("%s: %s", "Invalid record action", action), e);
        }
        // Reached when no constant has the code; unlike the catch branch, this path logs nothing
        // before throwing.
        throw new OfflineObjectsException(2465,
                "OfflineObjectsError", String.format("%s: %s", "Invalid record action", action));
    }
}
