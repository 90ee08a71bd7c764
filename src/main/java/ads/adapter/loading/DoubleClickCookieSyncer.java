/*
 * Message handler that copies a cookie value from an incoming map into the web cookie store for
 * one fixed ad host.
 */
package ads.adapter.loading;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.Map;

import ads.core.AdServices;

public final class DoubleClickCookieSyncer implements MessageHandler {
    public final Context context;

    public DoubleClickCookieSyncer(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(Map<String, String> map) {
        String str = map.get("cookie");
        // TextUtils.isEmpty covers both a missing key (null) and an empty value, so either is
        // ignored.
        if (!TextUtils.isEmpty(str)) {
            CookieManager cookieManager = AdServices.instance.webUtils.getCookieManager(context);
            // When no cookie manager is available, the cookie is dropped without any error.
            if (cookieManager != null) {
                cookieManager.setCookie("googleads.g.doubleclick.net", str);
            }
        }
    }
}
