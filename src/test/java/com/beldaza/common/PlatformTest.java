/*
 * Checks the Platform singleton after it is initialised with a set-up MainActivity. Resource ids
 * are looked up by name, with 0 for an unknown name. OpenLogin starts LoginActivity from that
 * activity, and Test writes its two arguments into the log under tag Unity.
 */
package com.beldaza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beldaza.sanguo.MainActivity;
import com.beldaza.sanguo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	@Test
	public void givesIdsByNameOpensLoginAndLogs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Platform platform = Platform.getInstance();
		platform.Initialize(activity);

		assertEquals(R.layout.qh_progressdialog, platform.getLayout("qh_progressdialog"));
		assertEquals(R.id.loadingImageView, platform.getId("loadingImageView"));
		// A name with no matching layout yields 0 rather than throwing.
		assertEquals(0, platform.getLayout("no_such_layout"));

		platform.OpenLogin();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		platform.Test("a", "b");
		// Only the first entry under tag Unity is checked, so this depends on Test being the first
		// call here that logs under that tag.
		assertTrue(ShadowLog.getLogsForTag("Unity").get(0).msg.contains("a =============  b"));
	}
}
