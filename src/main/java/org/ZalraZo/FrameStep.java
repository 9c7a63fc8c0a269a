/*
 * One delayed step of FrameAnimator: shows the frame at its index, then either posts the next step
 * or, on the last frame, opens YSwifi and finishes the activity.
 */
package org.ZalraZo;

import android.app.Activity;
import android.content.Intent;

final class FrameStep
  implements Runnable
{
  private final Activity activity;
private final int index;
final FrameAnimator animator;

  FrameStep(FrameAnimator animator, int index, Activity activity)
  {
    this.animator = animator;
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // frameIds needs at least two entries, since the first step posted shows index 1.
    this.animator.imageView.setBackgroundResource(this.animator.frameIds[this.index]);

    // after the last frame move on to the main screen
    if (this.index == this.animator.lastIndex)
    {
      Intent intent = new Intent();
      intent.setClass(this.activity, YSwifi.class);
      this.activity.startActivity(intent);
      this.activity.finish();
    }
    else
    {
      // Each step posts the following one, so frames chain until lastIndex.
      this.animator.showFrame(this.activity, this.index + 1);
    }
  }
}
