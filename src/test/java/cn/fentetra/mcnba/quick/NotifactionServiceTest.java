/*
 * Runs NotifactionService with a chosen device id and checks its polling thread. start sets the
 * id, creates and starts the service, then waits for pollThread to sleep; the tests take that
 * sleep to mean one poll is done. The tests then read notifications, send a second start, or
 * broadcast commands. stopPolling destroys the service and interrupts and joins the thread, so no
 * polling thread outlives its test.
 */
package cn.fentetra.mcnba.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotifactionServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private ServiceController<NotifactionService> controller;

    /** Starts the service on a device with this id and waits until its first poll is done. */
    private NotifactionService start(String deviceId) throws InterruptedException {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        controller = Robolectric.buildService(NotifactionService.class).create().startCommand(0, 1);
        awaitPoll(controller.get());
        return controller.get();
    }

    /** The polling thread sleeps for five minutes once a poll is done. */
    private static void awaitPoll(NotifactionService service) throws InterruptedException {
        // Waits up to 200 × 50 ms = 10 s. A thread inside a timed Thread.sleep is in
        // TIMED_WAITING, which marks the end of the poll.
        for (int i = 0; i < 200 && service.pollThread.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(50);
        }
        assertEquals(Thread.State.TIMED_WAITING, service.pollThread.getState());
    }

    @After
    public void stopPolling() throws InterruptedException {
        controller.destroy();
        // The thread may be in its long sleep, so it is interrupted to wake it and then joined for
        // up to 5 s.
        controller.get().pollThread.interrupt();
        controller.get().pollThread.join(5000);
    }

    @Test
    public void aMessageForThisDeviceBecomesANotificationThatOpensTheGame() throws Exception {
        NotifactionService service = start(AppStart.DEVICE_ID);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("萌卡篮球", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("今晚八点全明星赛开打！", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is the one the notification's PendingIntent would send on a tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(BasketBall.class.getName(), tap.getComponent().getClassName());

        Thread polling = service.pollThread;
        // A second start command, with start id 2, must keep the running poll thread rather than
        // start another.
        service.onStartCommand(new Intent(), 0, 2);
        assertSame(polling, service.pollThread);

        // Clearing first means the count below can only come from the next poll.
        nm.cancelAll();
        polling.interrupt(); // the five minutes are up
        // Waking the thread early makes it poll again, so the same message is posted again within
        // 10 s.
        for (int i = 0; i < 200 && shadowOf(nm).size() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void noMessageNoNotification() throws Exception {
        // No message is waiting for this id, so the first poll posts nothing.
        start("000000000000000");
        assertEquals(0, shadowOf(nm).size());
    }

    private void sendCommand(int cmd) {
        // The service receives this broadcast action, and the cmd extra chooses what it does.
        // Idling the main looper delivers the broadcast before the assertions.
        app.sendBroadcast(new Intent("cn.fentetra.mcnba.zhibo8.NotifactionService").putExtra("cmd", cmd));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyTheStopCommandStopsPolling() throws Exception {
        NotifactionService service = start("000000000000000");
        // This cmd value leaves the service running and does not stop it.
        sendCommand(1);
        assertTrue(service.bRunning);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // This value sets bRunning to false and stops the service. The thread is still in its
        // sleep, so it is interrupted and joined to check that it ends.
        sendCommand(1233456);
        assertFalse(service.bRunning);
        assertTrue(shadowOf(service).isStoppedBySelf());
        service.pollThread.interrupt();
        service.pollThread.join(5000);
        assertFalse(service.pollThread.isAlive());
    }
}
