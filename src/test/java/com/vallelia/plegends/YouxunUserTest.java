package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.belsatec.tpsdktools.impl.TpSdkTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class YouxunUserTest {
    /** These calls reach YouxunUser, whose bodies are empty by design: nothing happens. */
    @Test
    public void emptyUserCallsDoNothing() {
        Host.launch(true);
        int results = Host.received().size();
        Host.unity.loginCustom("Youxun", "{}");
        Host.unity.switchAccount("Youxun");
        Host.unity.verified("Youxun");
        Host.unity.share("Youxun", "{\"title\":\"t\"}");
        TpSdkTools.getInstance().showAccountCenter("");
        Host.idle();

        assertEquals(results, Host.received().size());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(Host.activity).getNextStartedActivity());
    }
}
