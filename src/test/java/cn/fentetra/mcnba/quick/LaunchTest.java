/*
 * Checks the launch path. The application class is GameApplication and its creation starts
 * NotifactionService. SplashActivity stays open until the main looper has moved on by
 * SPLASH_MILLIS, then starts BasketBall and finishes.
 */
package cn.fentetra.mcnba.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quicksdk.QuickSdkSplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensTheGameAndTheAppStartsTheMessageService() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // No component has been built yet, so this queued service start must come from the
        // application's own creation.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotifactionService.class.getName(), service.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        // Moves the main looper's clock on, which runs the splash's delayed start of the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BasketBall.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
