/*
 * Shows the SDK splash screen on a white background, then opens BasketBall and finishes itself so
 * that Back does not return to the splash.
 */
package cn.fentetra.mcnba.quick;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE; // 背景颜色
    }

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, BasketBall.class);
        startActivity(intent);
        finish();
    }
}
