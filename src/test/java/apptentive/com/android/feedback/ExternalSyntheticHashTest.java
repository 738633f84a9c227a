/*
 * Checks three static helpers against the JDK's hash of the matching boxed type, with inputs
 * picked to hit the corners of each hash.
 */
package apptentive.com.android.feedback;

import static org.junit.Assert.assertEquals;

import apptentive.com.android.feedback.backend.AppReleaseSdkRequestData_$$ExternalSynthetic0;
import apptentive.com.android.feedback.engagement.criteria.DateTime_$$ExternalSynthetic0;
import apptentive.com.android.feedback.survey.interaction.SurveyInteraction_$$ExternalSynthetic0;

import org.junit.Test;

public class ExternalSyntheticHashTest {

	@Test
	public void hashHelpersMatchTheBoxedTypes() {
		// Long.hashCode folds the high half into the low, so 1L << 32 gives 1, -1L gives 0 and
		// Long.MIN_VALUE gives Integer.MIN_VALUE.
		for (long value : new long[] { 0L, 1L << 32, -1L, Long.MIN_VALUE }) {
			assertEquals(Long.hashCode(value), AppReleaseSdkRequestData_$$ExternalSynthetic0.m0(value));
		}
		// -0.0 hashes to Integer.MIN_VALUE, not 0, so it is checked apart from 0.0.
		for (double value : new double[] { 0.0, -0.0, Double.NaN, 1.5 }) {
			assertEquals(Double.hashCode(value), DateTime_$$ExternalSynthetic0.m0(value));
		}
		assertEquals(Boolean.hashCode(true), SurveyInteraction_$$ExternalSynthetic0.m0(true));
		assertEquals(Boolean.hashCode(false), SurveyInteraction_$$ExternalSynthetic0.m0(false));
	}
}
