package sync.kony.com.syncv2library.Android.Exceptions;

/**
 * An error of the offline objects sync library, with its numeric code and domain.
 */
public class OfflineObjectsException extends Exception {

    private final int code;

    private final String domain;

    public OfflineObjectsException(int code, String domain, String message) {
        this(code, domain, message, null);
    }

    public OfflineObjectsException(int code, String domain, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }
}
