package unnamed;

import androidx.core.app.ActivityCompat;

/**
 * androidx ActivityCompat under the name the screens use: shouldShowRequestPermissionRationale
 * and requestPermissions for the runtime permissions (camera, storage).
 */
public class ActivityPermissions extends ActivityCompat {
}
