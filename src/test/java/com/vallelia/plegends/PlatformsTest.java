/*
 * Checks the JSON of platform names the game sees and the channel type reported for each platform
 * name. Two PlatformInfo entries are added to the shared registry list to see which of them get
 * numbered.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;

import com.belsatec.tpsdktools.impl.PlatformInfo;
import com.belsatec.tpsdktools.impl.UnityActionHelp;
import com.belsatec.tpsdktools.impl.WidgetRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class PlatformsTest {
    @Test
    public void allPlatformsAndChannelType() {
        Host.launch(true);
        UnityActionHelp unity = Host.unity;
        assertEquals("{\"platform1\":\"Youxun\"}", unity.getAllPlatforms());
        // Only platforms with login enabled are numbered.
        WidgetRegistry.getInstance().getPlatforms().add(platform("NoLogin", false));
        WidgetRegistry.getInstance().getPlatforms().add(platform("Other", true));
        // NoLogin is skipped and takes no number, so Other becomes platform2, not platform3.
        assertEquals("{\"platform1\":\"Youxun\",\"platform2\":\"Other\"}", unity.getAllPlatforms());

        assertEquals("googleplay", unity.channelType("Youxun"));
        // An empty name gives the same channel as Youxun, while an unknown name gives an empty
        // string.
        assertEquals("googleplay", unity.channelType(""));
        assertEquals("", unity.channelType("Nope"));
    }

    private static PlatformInfo platform(String name, boolean login) {
        PlatformInfo info = new PlatformInfo();
        info.setName(name);
        info.setLogin(login);
        return info;
    }
}
