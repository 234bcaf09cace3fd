/*
 * Caches identity values for the running app: the application context, its package name and an MD5
 * hex digest of that name. The digest is computed on the first request and reused afterward. A
 * helper closes a stream while ignoring IOException.
 */
package app.download;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.telvotor.identify.App;

public final class PackageIdentity
{
    public static final Context appContext = App.getInstance();
    public static String packageName = null;
    public static String cachedSignature = null;
    public static String packageHash = null;

	//计算包名的MD5标识
    public static String getPackageHash()
    {
        // The digest is computed once; on the way, packageName is filled from appContext and
        // reused by later calls.
        if (packageHash == null)
        {
            String localPackageName;// 获取包名
            if (packageName == null)
            {
                if (appContext == null)
                {// 如果应用上下文为空，包名为空
                    localPackageName = null;
                }
                else
                {// 获取包名并缓存
                    localPackageName = appContext.getPackageName();
                    packageName = localPackageName;
                }
            }
            else
            {
                localPackageName = packageName;// 使用缓存中的包名
            }
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] packageNameBytes = localPackageName.getBytes();
            String hashString;
            try
            {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(packageNameBytes);
                hashString = RsaUtil.bytesToHex(messageDigest.digest());
            }
            catch (NoSuchAlgorithmException e)
            {
                // If MD5 is unavailable, the result is the decimal hashCode of the byte array
                // object instead of a hex digest.
                hashString = String.valueOf(packageNameBytes.hashCode());
            }
            packageHash = hashString;
        }
        return packageHash;
    }

	//关闭指定资源
    public static void closeQuietly(Closeable closeable)
    {
        if (closeable != null) {
            try {
                // Exceptions from close are swallowed so that callers can use this in finally
                // blocks, and a null argument does nothing.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
