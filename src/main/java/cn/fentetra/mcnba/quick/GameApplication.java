/*
 * Starts the notification polling service each time the app process is created, after the SDK's
 * own setup has run.
 */
package cn.fentetra.mcnba.quick;

import android.content.Intent;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        startService(new Intent(this, NotifactionService.class));
    }
}
