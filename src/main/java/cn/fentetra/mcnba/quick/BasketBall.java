/*
 * Stand-in for the game's screen. The game engine is not rebuilt here: this plain Activity is what
 * SplashActivity and the message notification open, and it is the Activity that the game hands to
 * Zhibo8SDK.
 */
package cn.fentetra.mcnba.quick;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class BasketBall extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(R.string.app_name);
        setContentView(view);
    }
}
