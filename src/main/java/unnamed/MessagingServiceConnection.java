package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Hands intents to this app's service for one action.
 */
public class MessagingServiceConnection {
  public final Context context;
  public final String action;

  public MessagingServiceConnection(Context context, String action) {
    this.context = context;
    this.action = action;
  }

  /** The task fails when the service cannot be started. */
  public Task<Void> sendIntent(Intent intent) {
    try {
      // The original intent rides along as the "wrapped_intent" extra. setPackage limits the
      // action to this app's own service.
      context.startService(new Intent(action).setPackage(context.getPackageName()).putExtra("wrapped_intent", intent));
      // Completes as soon as startService returns, before the service has handled the intent.
      return Tasks.forResult(null);
    } catch (RuntimeException e) {
      return Tasks.forException(e);
    }
  }
}
