/*
 * Launches the host and checks how TpSdkTools and the Unity pay call choose a platform for a blank
 * or unknown name. The test then removes the default mark through WidgetRegistry to show that a
 * blank name then resolves to nothing.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsatec.tpsdktools.consts.BelsatecToolsDef.BelsatecCode;
import com.belsatec.tpsdktools.impl.TpSdkTools;
import com.belsatec.tpsdktools.impl.WidgetRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

/** The platform marked default in config.xml serves blank and unknown names. */
@RunWith(RobolectricTestRunner.class)
public class DefaultPlatformTest {
    @Test
    public void defaultPlatformServesBlankAndUnknownNames() {
        Host.launch(true);
        TpSdkTools tools = TpSdkTools.getInstance();
        assertEquals("googleplay", tools.channelType(""));
        // A name of one space counts as blank and still loads a video from the default platform.
        tools.getAd(" ");
        assertTrue(GamePlayer.count(BelsatecCode.CODE_VIDEO_FINISH_LOAD) > 0);

        // Youxun's pay answers a player who is not logged in.
        Host.unity.pay("Nope", GamePlayer.GEMS);
        Host.idle();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());

        // Without the default mark a blank name reaches no platform.
        WidgetRegistry.getInstance().getPlatforms().get(0).setDefault(false);
        assertEquals("", tools.channelType(""));
    }
}
