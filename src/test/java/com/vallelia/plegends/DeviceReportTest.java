/*
 * Launches the host and waits until both the first-launch marker file and the fetched SDK config
 * are present. It then checks that the backend received exactly one device report flagged as
 * first, that the session's flag now reads "0", and that the config's social page URL was stored.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsatra.gamesdk.state.StoragePaths;
import com.welsatra.gamesdk.state.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.host.Host;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {
    @Test
    public void startReportsFirstLaunchThenMarksItAndFetchesConfig() {
        Host.launch(true);
        UserSession session = UserSession.getInstance();
        File marker = new File(StoragePaths.dataDir, session.markerFileName);

        // Both conditions are polled together with a limit of 10000, and the test fails if they
        // are not met by then.
        assertTrue(Host.idleUntil(() -> marker.exists() && session.getSdkConfig().getFacebook() != null, 10000));
        assertEquals(1, StandIns.backend().deviceReports().size());
        assertEquals("1", StandIns.backend().deviceReports().get(0).get("is_first"));
        // The flag the session now holds is "0", while the report sent before the marker was
        // written carried "1".
        assertEquals("0", session.getFirstLaunchFlag());
        assertEquals("https://social.example/plegends", session.getSdkConfig().getFacebook().getPage_url());
    }
}
