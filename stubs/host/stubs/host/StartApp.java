// The start: launches YouxunApplication and UnityPlayerActivity under Robolectric, the host, with
// the stand-in servers, and prints what the game receives and the SDK's log.
// Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package stubs.host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.launch(true);
        System.out.println("== the game received: " + Host.received());
        File png = Host.screenshot(Host.activity.getWindow().getDecorView(), "start.png");
        System.out.println("== window: " + png.getAbsolutePath());
        assertTrue(Host.logged("YouxunSdk", "RaymondGameSdk init success"));
    }
}
