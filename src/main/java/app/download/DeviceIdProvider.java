/*
 * Static helpers that read device and app facts from Android: screen metrics, an MD5 digest of the
 * package's first signing certificate, and the network operator code.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DeviceIdProvider {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    // Lower-case hex MD5 of the first signature, or null without one
    public static String getSignatureDigest(PackageInfo packageInfo) throws NoSuchAlgorithmException {
        if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length == 0) {
            return null;
        }
        // Only signatures[0] is hashed, so with several signers the result depends on their order.
        return RsaUtil.bytesToHex(MessageDigest.getInstance("MD5").digest(packageInfo.signatures[0].toByteArray()));
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the result is an empty string, not null.
        return tm == null ? "" : tm.getNetworkOperator();
    }
}
