package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Starts this app's messaging service for an intent. The result is -1 when started, 401 when not
 * allowed, 402 when the app may not start services now (background), 404 when there is no service.
 */
public class ServiceStarter {
  private static ServiceStarter instance;

  public static synchronized ServiceStarter getInstance() {
    if (instance == null) {
      instance = new ServiceStarter();
    }
    return instance;
  }

  public int startMessagingService(Context context, Intent intent) {
    // setPackage limits delivery to this app's own service. The caller's intent travels as the
    // wrapped_intent extra.
    Intent service = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()).putExtra("wrapped_intent", intent);
    try {
      // startService returns null when no matching service exists, which gives 404.
      return context.startService(service) != null ? -1 : 404;
    } catch (SecurityException e) {
      return 401;
    } catch (IllegalStateException e) {
      return 402;
    }
  }
}
