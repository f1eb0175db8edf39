package com.welsatra.gamesdk.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A plain Application: nothing attaches the SDK's before the test does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionTest {
    @Test
    public void sessionAskedForBeforeTheAppIsAttachedIsFilledOnceItIs() {
        assertThrows(NullPointerException.class, UserSession::getInstance);
        ApplicationHolder.getInstance().attachApplication(RuntimeEnvironment.getApplication());
        assertEquals("1001", UserSession.getInstance().gameId);
    }
}
