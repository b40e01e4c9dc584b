/*
 * Runnable that, when run, calls TaskHost.dispatch with the held owner and 0.
 */
package unnamed;

public final class DeferredRunnable
  implements Runnable
{
  public final TaskHost owner;
  
  public DeferredRunnable(TaskHost paramTaskHost)
  {
    owner = paramTaskHost;
  }
  
  public final void run()
  {
    TaskHost.dispatch(owner, 0);
  }
}
