/*
 * Hashes a boolean to 1231 for true and 1237 for false.
 */
package apptentive.com.android.feedback.survey.interaction;

public class SurveyInteraction_$$ExternalSynthetic0 {
    // Same result as Boolean.hashCode(boolean)
    public static int m0(boolean b) {
        return b ? 1231 : 1237;
    }
}
