/*
 * Checks what a launch sets up: the application class and a single default Youxun platform in the
 * registry. It also checks the user, pay and game-data widgets that each manager loaded for
 * Youxun, the channel config, and the SDK's init log and login listener. Private fields are read
 * by reflection: through loaded for the managers' maps, and directly for the static listener.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belsatec.tpsdktools.impl.PlatformInfo;
import com.belsatec.tpsdktools.impl.WidgetRegistry;
import com.belsatec.tpsdktools.manager.GameDataManager;
import com.belsatec.tpsdktools.manager.PayManager;
import com.belsatec.tpsdktools.manager.UserManager;
import com.belsatec.tpsdktools.utils.SdkConfig;
import com.vallelia.plegends.tpsdk.YouxunApplication;
import com.vallelia.plegends.tpsdk.YouxunGameData;
import com.vallelia.plegends.tpsdk.YouxunPay;
import com.vallelia.plegends.tpsdk.YouxunUser;
import com.welsatra.gamesdk.state.ListenerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsAndSdkInitCallsBack() throws Exception {
        Host.launch(true);

        assertTrue(RuntimeEnvironment.getApplication() instanceof YouxunApplication);
        List<PlatformInfo> platforms = WidgetRegistry.getInstance().getPlatforms();
        assertEquals(1, platforms.size());
        assertEquals("Youxun", platforms.get(0).getName());
        assertTrue(platforms.get(0).isDefault());
        assertTrue(loaded(UserManager.getInstance(), "userMap") instanceof YouxunUser);
        assertTrue(loaded(PayManager.getInstance(), "payMap") instanceof YouxunPay);
        assertTrue(loaded(GameDataManager.getInstance(), "dataMap") instanceof YouxunGameData);
        assertEquals("googleplay", SdkConfig.getString("channel"));

        assertTrue(Host.logged("YouxunSdk", "RaymondGameSdk init success"));
        // The field is static, so get is passed null as the instance.
        Field login = ListenerRegistry.class.getDeclaredField("loginListener");
        login.setAccessible(true);
        assertNotNull(login.get(null));
    }

    /** The widget a TpSdkTools manager loaded for Youxun. */
    private static Object loaded(Object manager, String map) throws Exception {
        Field field = manager.getClass().getDeclaredField(map);
        field.setAccessible(true);
        return ((Map<?, ?>) field.get(manager)).get("Youxun");
    }
}
