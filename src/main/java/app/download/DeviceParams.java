/*
 * Builds a process-wide map of device and app parameters in the static params field, filled by
 * fillParams. The first call creates the map and adds the package name, screen height and width,
 * version code and name, model, manufacturer, SDK level, density, token, locale and a checksum
 * derived from the signature. Every value goes through putIfNotEmpty, so a lookup that fails and
 * yields an empty string is left out. Later calls skip that block and only reach the trailing
 * checks for the "op" and "lc" entries.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

import locale.LocaleProvider;

public final class DeviceParams
{
    /**
     * Holds six of the keys that fillParams writes into params; fillParams itself does not read
     * this array.
     */
    public static final String[] PARAM_KEYS = {"pkg", "lc", "model", "tk", "v", "vn"};
    /**
     * Shared map that stays null until the first fillParams call and is not cleared here.
     */
    public static HashMap<String, String> params;

	//将有效的键值对放入参数映射中
    public static void putIfNotEmpty(String key, String value, Map<String, String> map)
    {
		// 如果值非空，则放入参数映射
        if (!TextUtils.isEmpty(value))
        {
            // Null and empty strings are both skipped, so a key is either absent or has a
            // non-empty value; a non-empty value overwrites an existing entry.
            map.put(key, value);
        }
    }

	//填充设备参数
    public static void fillParams(Context context)
    {
        String height;
        String width;
        String versionName;
		// 创建参数映射（如果尚未创建）
        if (params == null)
        {
            // The collection block runs only while params is null, so values are gathered once and
            // later calls reuse them.
            params = new HashMap<>();
			// 包名
            String packageName = context.getApplicationContext().getPackageName();
            putIfNotEmpty("pkg", packageName, params);
			 // 屏幕高度
            try
            {
                // An exception or a null DisplayMetrics leaves height empty, which putIfNotEmpty
                // drops, so "h" is simply missing.
                DisplayMetrics displayMetrics = DeviceIdProvider.getDisplayMetrics(context);
                if (displayMetrics != null)
                {
                    height = String.valueOf(displayMetrics.heightPixels);
                }
                else
                {
                    height = "";
                }
            }
            catch (Exception e)
            {
                height = "";
            }
            putIfNotEmpty("h", height, params);
			// 屏幕宽度
            try
            {
                DisplayMetrics displayMetrics = DeviceIdProvider.getDisplayMetrics(context);
                if (displayMetrics != null)
                {
                    width = String.valueOf(displayMetrics.widthPixels);
                }
                else
                {
                    width = "";
                }
            }
            catch (Exception e) {
                width = "";
            }
            putIfNotEmpty("w", width, params);
			 // 应用版本
            int versionCode;
            try
            {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null)
                {
                    versionCode = packageInfo.versionCode;
                }
                else
                {
                    versionCode = -1;
                }
            }
            catch (Exception e)
            {
                versionCode = -1;
            }
            // The -1 fallback is a non-empty string, so "v" is written even when the package
            // lookup fails.
            putIfNotEmpty("v", String.valueOf(versionCode), params);
			 // 应用版本名称
            try
            {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null)
                {
                    versionName = packageInfo.versionName;
                }
                else
                {
                    versionName = "";
                }
            }
            catch (Exception e) {
                versionName = "";
            }
            // A null versionName from PackageInfo is dropped just like the empty fallback.
            putIfNotEmpty("vn", versionName, params);
			String str;
			 // 设备型号
            try {
                str = Build.MODEL;
            } catch (Exception e) {
                str = "";
            }
            putIfNotEmpty("model", str, params);
			 // 设备制造商
            try {
                str = Build.MANUFACTURER;
            } catch (Exception e) {
                str = "";
            }
            putIfNotEmpty("vendor", str, params);
			// Android版本号
            try {
                str = String.valueOf(Build.VERSION.SDK_INT);
            } catch (Exception e) {
                str = "";
            }
            putIfNotEmpty("sdk", str, params);
			// 屏幕密度
            try {
                DisplayMetrics displayMetrics = DeviceIdProvider.getDisplayMetrics(context);
                if (displayMetrics != null) {
                    str = Integer.toString(displayMetrics.densityDpi);
                } else {
                    str = "";
                }
            } catch (Exception e) {
                str = "";
            }
            putIfNotEmpty("dpi", str, params);
			// tk参数
            putIfNotEmpty("tk", TokenProvider.getToken(context), params);
			// 语言区域
            try {
                str = context.getResources().getConfiguration().locale.toString();
            } catch (Exception e) {
                str = "";
            }
            putIfNotEmpty("locale", str, params);
			 // 应用签名MD5
            try {
                //noinspection deprecation
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				// 获取应用签名摘要
                String signatureDigest = DeviceIdProvider.getSignatureDigest(packageInfo);
				// 由签名摘要的第8到24位计算校验值
                if (signatureDigest == null || signatureDigest.length() < 32) {
                    // A missing digest or one shorter than 32 characters gives the marker "-1", so
                    // "signmd5" is still written.
                    str = "-1";
                } else {
                    // Takes the 16 characters at indexes 8 to 23 and treats them as two 8-digit
                    // hex numbers.
                    String substring = signatureDigest.substring(8, 24);
                    long high = 0;
                    for (int i = 0; i < 8; i++) {
                        // Builds high digit by digit in base 16; a non-hex character throws
                        // NumberFormatException, which the catch turns into an empty value.
                        high = (((long) Integer.parseInt(substring.substring(i, i + 1), 16)) & 4294967295L) + (16 * high);
                    }
                    long low = 0;
                    for (int i2 = 8; i2 < substring.length(); i2++) {
                        low = (((long) Integer.parseInt(substring.substring(i2, i2 + 1), 16)) & 4294967295L) + (low * 16);
                    }
                    // The sum is masked to 32 bits: "0000000A00000005" gives 10 + 5 = "15", while
                    // "FFFFFFFF00000001" gives 4294967296, masked to "0".
                    str = String.valueOf(4294967295L & (high + low));
                }
            } catch (Exception e) {
                str = "";
            }
            putIfNotEmpty("signmd5", str, params);
        }
        if (!TextUtils.isEmpty("") && !params.containsKey("op")) {
            putIfNotEmpty("op", DeviceIdProvider.getOperator(context), params);
        }
        // Runs on every call, outside the once-only block, so "lc" is filled once LocaleProvider
        // returns a non-empty code.
        if (!params.containsKey("lc")) {
            putIfNotEmpty("lc", LocaleProvider.getLocaleCode(context), params);
        }
    }
}
