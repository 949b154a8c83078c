/*
 * Checks that the manifest's application class is Myapplication, and that an exception reported
 * silently reaches the game server's report list with its stack trace.
 */
package com.jalrinor.crystal;

import static org.junit.Assert.assertTrue;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void aSilentExceptionReachesTheReportServer() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Myapplication);
		// Started before the exception is handled so the report can arrive; settle then polls for
		// up to five seconds.
		GameServer.start();
		ACRA.getErrorReporter().handleSilentException(new IllegalStateException("reels jammed"));
		assertTrue(Host.settle(() -> GameServer.reports.stream().anyMatch(report ->
				report.optString("STACK_TRACE").contains("IllegalStateException: reels jammed"))));
	}
}
