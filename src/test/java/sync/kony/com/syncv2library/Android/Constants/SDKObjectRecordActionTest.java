/*
 * Checks SDKObjectRecordAction.getActionType by name and by numeric code, and that an action it
 * does not know raises OfflineObjectsException with code 2465 and the action in the message.
 */
package sync.kony.com.syncv2library.Android.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;

@RunWith(RobolectricTestRunner.class)
public class SDKObjectRecordActionTest {

	@Test
	public void nameMatchesInAnyCase() throws OfflineObjectsException {
		// Names match in any case, so "DeferredUpdate" finds deferredupdate.
		assertEquals(SDKObjectRecordAction.deferredupdate, SDKObjectRecordAction.getActionType("DeferredUpdate"));
		assertEquals(SDKObjectRecordAction.create, SDKObjectRecordAction.getActionType("CREATE"));
	}

	@Test
	public void codeMatchesTheConstant() throws OfflineObjectsException {
		assertEquals(SDKObjectRecordAction.update, SDKObjectRecordAction.getActionType(0));
		assertEquals(SDKObjectRecordAction.deferredAndDontTrackIntermediateUpdates, SDKObjectRecordAction.getActionType(70));
		assertEquals(SDKObjectRecordAction.deferreddelete, SDKObjectRecordAction.getActionType(93));
	}

	@Test
	public void unknownActionsRaiseError2465() {
		// The cases cover an unknown name, a null name, and the codes 5 and 92, which lie next to
		// the known codes 0 and 93; null is written into the message as "null".
		for (Object action : new Object[] { "upsert", null, 5, 92 }) {
			try {
				// Integer elements unbox into the int overload, and the rest are cast to String, a
				// cast that null passes.
				if (action instanceof Integer) {
					SDKObjectRecordAction.getActionType((Integer) action);
				} else {
					SDKObjectRecordAction.getActionType((String) action);
				}
				fail("no record action is " + action);
			} catch (OfflineObjectsException e) {
				assertEquals(2465, e.getCode());
				assertEquals("Invalid record action: " + action, e.getMessage());
			}
		}
	}
}
