/*
 * Folds the high and low 32 bits of a long into one int hash.
 */
package apptentive.com.android.feedback.backend;

public class AppReleaseSdkRequestData_$$ExternalSynthetic0 {
    // Same result as Long.hashCode(long)
    public static int m0(long j) {
        return (int) (j ^ (j >>> 32));
    }
}
