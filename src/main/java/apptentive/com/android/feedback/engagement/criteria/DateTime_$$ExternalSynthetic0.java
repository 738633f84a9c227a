/*
 * Hashes a double into an int from its 64-bit pattern.
 */
package apptentive.com.android.feedback.engagement.criteria;

public class DateTime_$$ExternalSynthetic0 {
    // Same result as Double.hashCode(double)
    public static int m0(double d) {
        // All NaNs map to one bit pattern here, so they hash alike, while 0.0 and -0.0 differ.
        long doubleToLongBits = Double.doubleToLongBits(d);
        return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
    }
}
