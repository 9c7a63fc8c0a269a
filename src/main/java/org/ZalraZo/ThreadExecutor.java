/*
 * Executor that runs every task on its own new thread, without pooling.
 */
package org.ZalraZo;

import java.util.concurrent.Executor;

final class ThreadExecutor
  implements Executor
{
  @Override
  public final void execute(Runnable runnable)
  {
    new Thread(runnable).start();
  }
}
