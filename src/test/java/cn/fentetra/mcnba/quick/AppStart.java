/*
 * The start: runs the app under Robolectric (its host here) as a device would, printing each part
 * as it starts. Not one of the tests; README's start command runs it with -Dtest=AppStart.
 */
package cn.fentetra.mcnba.quick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.quicksdk.QuickSdkSplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /*** The device's id, as a device has one; the stand-in message server holds a message for it. ***/
    static final String DEVICE_ID = "358240051111110";

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        // Set before any activity or service is built, so code that reads the device id from
        // TelephonyManager gets DEVICE_ID.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);

        // Resolves the launcher activity declared in the manifest, which LaunchTest shows is the
        // splash.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        startActivity(launch);
        // Advancing the main looper by the splash length lets the splash's delayed step run and
        // queue the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        // Empties both start queues. Activities are built before services, and anything a built
        // component starts is picked up on a later pass, so the loop ends only when nothing new
        // was started.
        for (Intent next; ; ) {
            if ((next = shadowOf(app).getNextStartedActivity()) != null) {
                startActivity(next);
            } else if ((next = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("service " + next.getComponent().getClassName());
                // startCommand(0, 1) passes no flags and start id 1, as the first start of a
                // service would.
                Robolectric.buildService((Class<? extends Service>) Class.forName(
                        next.getComponent().getClassName()), next).create().startCommand(0, 1);
            } else {
                break;
            }
        }

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification comes from a background poll, so this waits up to 100 × 100 ms = 10 s.
        // If none arrives, the loop below prints nothing.
        for (int i = 0; i < 100 && shadowOf(nm).size() == 0; i++) {
            Thread.sleep(100);
        }
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    @SuppressWarnings("unchecked")
    private static void startActivity(Intent intent) throws ClassNotFoundException {
        System.out.println("activity " + intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so each activity's start-up
        // code runs and may queue further starts.
        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName()), intent).setup();
    }
}
