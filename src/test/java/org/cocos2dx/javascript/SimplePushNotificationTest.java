/*
 * Checks that SimplePushNotification schedules one repeating wake-up alarm, that a newer SetAlarm
 * replaces an older one, that the fired alarm posts a notification opening AppActivity, and that
 * CancelAlarm leaves no alarm behind.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimplePushNotificationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the system alarm manager lets the test list and fire the alarms that were
     * scheduled.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void reminderFiresIntoANotificationThatOpensTheGame() throws Exception {
        // This first alarm must be replaced by the next call, which is why only one alarm remains
        // below.
        new SimplePushNotification().SetAlarm(context, 60, "first", "Old");
        // Taken before the second call, so the trigger time must fall between before + 3600000 and
        // now + 3600000. The 3600-second delay is 3600000 ms.
        long before = System.currentTimeMillis();
        new SimplePushNotification().SetAlarm(context, 3600, "Your chips are waiting", "Come back");
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The repeat interval equals the delay, here one hour.
        assertEquals(3600000L, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() >= before + 3600000L && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3600000L);

        // Fires the alarm's pending intent. Idling the looper lets its receiver run and post the
        // notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is posted under id 0.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // SetAlarm takes the text as its third argument and the title as its fourth.
        assertEquals("Come back", shadowOf(notification).getContentTitle());
        assertEquals("Your chips are waiting", shadowOf(notification).getContentText());
        assertNotEquals(0, notification.icon);
        // The last intent saved in the content intent targets AppActivity, so tapping the
        // notification opens the game.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(AppActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
    }

    @Test
    public void cancelLeavesNoAlarm() {
        new SimplePushNotification().SetAlarm(context, 60, "content", "title");
        // Cancelling right after setting leaves no scheduled alarm.
        new SimplePushNotification().CancelAlarm(context);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
