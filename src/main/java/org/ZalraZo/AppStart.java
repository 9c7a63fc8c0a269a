/*
 * Shows the start layout fading from transparent to opaque over 3000 ms; when the fade ends,
 * SplashEndListener opens YSwifi and finishes this activity.
 */
package org.ZalraZo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AppStart extends Activity {

        @Override
        public void onCreate(Bundle savedInstanceState) {

                super.onCreate(savedInstanceState);

                View welcome = View.inflate(this, R.layout.start, null);

                setContentView(welcome);

                AlphaAnimation aa = new AlphaAnimation(0f, 1.0f);
                // The duration is in milliseconds, so the splash stays about three seconds.
                aa.setDuration(3000);
                welcome.startAnimation(aa);
                aa.setAnimationListener(new SplashEndListener(this));
        }
}
