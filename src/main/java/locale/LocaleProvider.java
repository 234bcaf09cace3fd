package locale;

import android.content.Context;

public final class LocaleProvider {

    // The language tag of the app's locale, such as "zh-CN"
    public static String getLocaleCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }
}
