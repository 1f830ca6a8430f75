/*
 * A plain stand-in for Google Play's in-app billing service, used by the tests and the run command.
 * It answers unpaid: billing is supported, a purchase screen can be opened (the host answers it
 * as cancelled), nothing is owned and consuming reports "item not owned" (8). Only a test's own
 * holdPurchase call makes it report a purchase, until that purchase is consumed.
 */
package standin;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BillingService extends Service {
    // purchase token -> {sku, purchase data JSON, signature}
    static final Map<String, String[]> HELD = new ConcurrentHashMap<>();

    /** Makes the service report this purchase as owned until its purchaseToken is consumed. */
    public static void holdPurchase(String sku, String purchaseDataJson, String signature) throws Exception {
        HELD.put(new JSONObject(purchaseDataJson).getString("purchaseToken"), new String[]{sku, purchaseDataJson, signature});
    }

    /** Registers the stand-in as the service Robolectric binds for the billing intent. */
    public static void register(Application app) {
        HELD.clear();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", BillingService.class.getName()), binder(app));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder(this);
    }

    static Bundle code(int response) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", response);
        return b;
    }

    static IInAppBillingService.Stub binder(final Context ctx) {
        return new IInAppBillingService.Stub() {
            // Returns 0 (supported) whatever the API version, package or type, where Google Play
            // returns an error code for a version or type it does not support.
            public int isBillingSupported(int v, String pkg, String type) { return 0; }
            // Gives only RESPONSE_CODE 0 with no DETAILS_LIST, so no SKU details come back, unlike
            // Google Play, which lists the details of the requested SKUs.
            public Bundle getSkuDetails(int v, String pkg, String type, Bundle skus) { return code(0); }

            public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) {
                Bundle b = code(0);
                b.putParcelable("BUY_INTENT", PendingIntent.getActivity(ctx, 0,
                        new Intent("standin.BUY"), PendingIntent.FLAG_IMMUTABLE));
                return b;
            }

            // Lists every held purchase whatever the type and ignores the continuation token,
            // where Google Play lists only purchases of the requested type.
            public Bundle getPurchases(int v, String pkg, String type, String token) {
                ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), sigs = new ArrayList<>();
                for (String[] p : HELD.values()) {
                    skus.add(p[0]);
                    data.add(p[1]);
                    sigs.add(p[2]);
                }
                Bundle b = code(0);
                b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
                b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
                return b;
            }

            public int consumePurchase(int v, String pkg, String token) { return HELD.remove(token) != null ? 0 : 8; }
            public int stub(int v, String pkg, String type) { return 0; }
            public Bundle getBuyIntentToReplaceSkus(int v, String pkg, List<String> old, String sku, String type, String payload) { return code(0); }
            public Bundle getBuyIntentExtraParams(int v, String pkg, String sku, String type, String payload, Bundle extras) { return code(0); }
            public Bundle getPurchaseHistory(int v, String pkg, String type, String token, Bundle extras) { return code(0); }
            public int isBillingSupportedExtraParams(int v, String pkg, String type, Bundle extras) { return 0; }
        };
    }
}
