/*
 * Shared piece of the ad-network stand-ins in stubs/ (no network's SDK): delivery on the main
 * looper, ad numbering, and the fill rule that every stand-in applies to a load.
 */
package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

public final class AdNetwork {

    private static final AtomicLong ids = new AtomicLong();

    public static long nextId() {
        return ids.incrementAndGet();
    }

    /**
     * Networks answer later on the main thread, never inside the call that asked.
     */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * Posts an event of an ad, dropped when the ad has been destroyed by the time it comes.
     */
    public static void post(BooleanSupplier destroyed, Runnable event) {
        post(() -> {
            if (!destroyed.getAsBoolean()) {
                event.run();
            }
        });
    }

    /**
     * The load's error: offline when the device has no connected network, noFill for an empty
     * unit id, else null (the load fills).
     */
    public static <T> T error(Context context, String unitId, T offline, T noFill) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return offline;
        }
        return TextUtils.isEmpty(unitId) ? noFill : null;
    }
}
