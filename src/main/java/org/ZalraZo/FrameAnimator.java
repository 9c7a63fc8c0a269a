/*
 * Plays a sequence of drawables as the background of one ImageView, showing frame 0 at once and
 * then one frame every 500 ms. Each step is a FrameStep posted on the view, which posts the next
 * index until lastIndex is reached.
 */
package org.ZalraZo;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class FrameAnimator
{
  int[] frameIds;
  int lastIndex;
  private Context context;
  ImageView imageView;
  private int delayMs;
  private FrameLayout container;

  public FrameAnimator(Activity activity, ImageView imageView, int[] frameIds, Context context, FrameLayout container)
  {
    this.imageView = imageView;
    this.frameIds = frameIds;
    this.delayMs = 250;
    this.lastIndex = (this.frameIds.length - 1);
    this.context = context;
    this.container = container;
    imageView.setBackgroundResource(this.frameIds[0]);
    showFrame(activity, 1);
  }

  final void showFrame(Activity activity, int index)
  {
	this.imageView.postDelayed(new FrameStep(this, index, activity), 500);
  }
}
