/*
 * Supplies the payment API URL to a Kotlin lazy delegate. invoke reads it from the application
 * singleton, and the shared INSTANCE holds no state.
 */
package unnamed;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BaseUrlLazy extends Lambda<String> implements Function0<String> {
    public static final BaseUrlLazy INSTANCE = new BaseUrlLazy();

    public BaseUrlLazy() {
        super(0);
    }

    @Override
    public final String invoke() {
        return SwiftCloudApplication.getInstance().getPaymentApiUrl();
    }
}
