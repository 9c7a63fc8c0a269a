/*
 * Shows the login layout and passes seven drawable ids, img01 to img07 in that order, to a
 * FrameAnimator. The animator also receives the logo ImageView, its FrameLayout container and this
 * activity.
 */
package org.ZalraZo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SplashActivity extends Activity {

	private FrameLayout container;
	private ImageView logoView;
	int[] imageIds;

	@Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                setContentView(R.layout.login_layout);
                container = (FrameLayout) findViewById(R.id.layout_login);
                logoView = (ImageView) findViewById(R.id.login);

                // The array length matches the seven assignments below, and index order is the
                // order the ids are handed over.
                imageIds = new int[7];
                imageIds[0] = R.drawable.img01;
                imageIds[1] = R.drawable.img02;
                imageIds[2] = R.drawable.img03;
                imageIds[3] = R.drawable.img04;
                imageIds[4] = R.drawable.img05;
                imageIds[5] = R.drawable.img06;
                imageIds[6] = R.drawable.img07;

                // The FrameAnimator is not kept in a field here.
                new FrameAnimator(this, logoView, imageIds, this, container);
        }
}
