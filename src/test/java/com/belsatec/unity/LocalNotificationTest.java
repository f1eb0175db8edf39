/*
 * Exercises local notifications under Robolectric. The game-facing LocalNotification queues JSON
 * requests and binds NotificationService, which turns each request into AlarmManager alarms, keeps
 * the requests in the nfcache file and posts notifications when the alarms fire. The first test
 * follows one binding through scheduling, a restart from the file, firing and clearing. The second
 * test sends messages straight to the service's Messenger to check repeating and one-shot alarms
 * across a task removal. Alarms are read back from the shadow AlarmManager, sorted by the nid and
 * slot packed into their request codes.
 */
package com.belsatec.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.nio.file.Files;
import java.util.List;

import stubs.host.Host;

/** LocalNotification's statics live as long as the JVM: one test of it; the other drives the service alone. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void schedulesKeepsReloadsShowsAndClears() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The system creates the service the app binds.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        // Robolectric hands this binder to any bindService call for the component, so
        // LocalNotification talks to the service object the test controls.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NotificationService.class), service.get().onBind(null));
        LocalNotification unity = new LocalNotification();

        // A clear made before the service connects drops what was queued.
        unity.DoLocalNotification("{\"repeat\":0,\"message\":\"dropped\",\"schedule\":\"0:0:5\"}", game);
        unity.DoClearLocalNotification();
        Host.idle();
        // The request still started NotificationService; the clear only dropped the queued
        // message.
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(alarms(service).isEmpty());

        // servertime is in seconds, so the one-shot alarm is expected at server*1000 ms plus the
        // 90 s of schedule 0:1:30, within 5 s.
        long server = 2000000000L;
        unity.DoLocalNotification("{\"repeat\":0,\"message\":\"once\",\"title\":\"T\",\"schedule\":\"0:1:30\",\"nid\":1,\"servertime\":" + server + "}", game);
        // Two times in one daily schedule give two alarms under nid 2, so these four requests make
        // five alarms.
        unity.DoLocalNotification("{\"repeat\":1,\"message\":\"daily\",\"schedule\":\"8:0:0,20:30:0\",\"nid\":2}", game);
        unity.DoLocalNotification("{\"repeat\":2,\"message\":\"weekly\",\"schedule\":\"1:8:0:0\",\"nid\":3}", game);
        unity.DoLocalNotification("{\"repeat\":3,\"message\":\"monthly\",\"schedule\":\"1:8:0:0\",\"nid\":4}", game);
        Host.idle();
        List<ScheduledAlarm> alarms = alarms(service);
        assertEquals(5, alarms.size());
        ScheduledAlarm once = alarms.get(0);
        assertTrue(Math.abs(server * 1000 + 90000 - once.triggerAtTime) < 5000);
        assertEquals(0, once.interval);
        long now = System.currentTimeMillis();
        // In milliseconds these are one day, one day, seven days and thirty days, matching the
        // sorted order: nid 2 slot 0, nid 2 slot 1, nid 3, nid 4.
        long[] intervals = {86400000L, 86400000L, 604800000L, 2592000000L};
        for (int i = 1; i < 5; i++) {
            assertEquals(intervals[i - 1], alarms.get(i).interval);
            assertTrue(alarms.get(i).triggerAtTime > now - 5000);
            // Each repeating start lies within the coming 32 days, which leaves room for a monthly
            // one.
            assertTrue(alarms.get(i).triggerAtTime < now + 32L * 86400000);
        }
        String cache = new String(Files.readAllBytes(app.getFileStreamPath("nfcache").toPath()), "UTF-8");
        assertTrue(cache.contains("\"message\":\"weekly\"") && cache.contains("currtime"));

        // The alarms are lost; a recreated service reloads the file and schedules them again, and
        // the system reconnects the app to it.
        alarmManager(service).cancelAll();
        // The alarms are cancelled before the service is destroyed, so the new service has only
        // the file to rebuild from.
        service.destroy();
        service = Robolectric.buildService(NotificationService.class).create();
        // The new service's binder is given to LocalNotification's static connection, as the
        // system would do on reconnect.
        LocalNotification.mConnection.onServiceConnected(null, service.get().onBind(null));
        List<ScheduledAlarm> again = alarms(service);
        assertEquals(5, again.size());
        for (int i = 0; i < 5; i++) {
            // Reloaded alarms keep their original trigger times, within 5 s, instead of being
            // counted again from now.
            assertTrue(Math.abs(alarms.get(i).triggerAtTime - again.get(i).triggerAtTime) < 5000);
        }

        // Fired alarms show their notification: the title, or the app's name, under the nid.
        shadowOf(alarmManager(service)).fireAlarm(again.get(0));
        // After sorting, index 0 is the nid 1 one-shot and index 1 is the first daily slot of nid
        // 2.
        shadowOf(alarmManager(service)).fireAlarm(again.get(1));
        Host.idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(1);
        assertEquals("T", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("once", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Plegends", shadowOf(nm).getNotification(2).extras.getString(Notification.EXTRA_TITLE));

        // The game clears: alarms, notifications and the kept messages go.
        unity.DoClearLocalNotification();
        Host.idle();
        assertEquals(0, shadowOf(nm).size());
        assertTrue(alarms(service).isEmpty());
        // length() is 0 for an empty file and for a missing one alike, so emptying or deleting the
        // cache both pass.
        assertEquals(0, app.getFileStreamPath("nfcache").length());
    }

    @Test
    public void repeatingAlarmsKeepFiringAndFiredOneShotsStayGone() throws Exception {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        // This test drives the service through its Messenger alone, with no LocalNotification
        // involved.
        Messenger messenger = new Messenger(service.get().onBind(null));
        long firstReceipt = System.currentTimeMillis() - 60000;
        // A copy kept since a minute ago counts 90 s from then, not from now.
        send(messenger, "{\"repeat\":0,\"message\":\"once\",\"schedule\":\"0:1:30\",\"nid\":1,\"currtime\":" + firstReceipt + "}");
        send(messenger, "{\"repeat\":1,\"message\":\"daily\",\"schedule\":\"8:0:0\",\"nid\":2}");
        List<ScheduledAlarm> alarms = alarms(service);
        assertTrue(Math.abs(firstReceipt + 90000 - alarms.get(0).triggerAtTime) < 5000);

        // The daily alarm shows its notification on each day.
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        for (int day = 0; day < 2; day++) {
            // Clearing before each firing makes the check see a fresh post, not the previous day's
            // notification.
            nm.cancelAll();
            shadowOf(alarmManager(service)).fireAlarm(alarms(service).get(1));
            Host.idle();
            assertEquals("daily", shadowOf(nm).getNotification(2).extras.getString(Notification.EXTRA_TEXT));
        }
        // This fires the one-shot, which the end of the test expects not to come back.
        shadowOf(alarmManager(service)).fireAlarm(alarms(service).get(0));
        Host.idle();

        // The player removes the task; the service is destroyed, then recreated: only the daily
        // message comes back.
        service.get().onTaskRemoved(new Intent());
        service.destroy();
        // Alarms are cancelled after destroy, so the single alarm the recreated service has must
        // come from what it reloaded.
        alarmManager(service).cancelAll();
        service = Robolectric.buildService(NotificationService.class).create();
        assertEquals(1, alarms(service).size());
        assertEquals(86400000L, alarms(service).get(0).interval);
    }

    /**
     * Wraps the JSON in a Bundle under the key "json" as the obj of a MSG_SET_VALUE message, then
     * calls Host.idle().
     */
    private static void send(Messenger messenger, String json) throws Exception {
        Bundle data = new Bundle();
        data.putString("json", json);
        messenger.send(Message.obtain(null, NotificationService.MSG_SET_VALUE, data));
        Host.idle();
    }

    private static AlarmManager alarmManager(ServiceController<NotificationService> service) {
        return (AlarmManager) service.get().getSystemService(Application.ALARM_SERVICE);
    }

    private static List<ScheduledAlarm> alarms(ServiceController<NotificationService> service) {
        List<ScheduledAlarm> all = shadowOf(alarmManager(service)).getScheduledAlarms();
        // Sorting gives a fixed order: nid 1, nid 2 slot 0, nid 2 slot 1, nid 3, nid 4.
        all.sort((a, b) -> Integer.compare(requestCode(a), requestCode(b)));
        return all;
    }

    /** nid + slot * 1000: ordered by nid, then slot. */
    private static int requestCode(ScheduledAlarm alarm) {
        int code = shadowOf(alarm.operation).getRequestCode();
        // For example, code 1002 (nid 2, slot 1) becomes 2*1000+1 = 2001, after 2000 for nid 2
        // slot 0 and before 3000 for nid 3. This only holds while nid and slot stay below 1000.
        return code % 1000 * 1000 + code / 1000;
    }
}
