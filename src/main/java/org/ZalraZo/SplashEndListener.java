/*
 * Animation callback for AppStart: when the splash animation ends it starts YSwifi and finishes
 * AppStart; start and repeat events do nothing.
 */
package org.ZalraZo;

import android.content.Intent;
import android.view.animation.Animation;

final class SplashEndListener implements Animation.AnimationListener {

        final AppStart owner;

        SplashEndListener(AppStart otheractivity) {
                owner = otheractivity;
        }


        @Override
        public final void onAnimationStart(Animation animation) {}

        @Override
        public final void onAnimationEnd(Animation animation) {
                owner.startActivity(new Intent(owner, YSwifi.class));
                // Finishing removes the splash from the back stack, so Back from YSwifi does not
                // return to it.
                owner.finish();
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {}
}
