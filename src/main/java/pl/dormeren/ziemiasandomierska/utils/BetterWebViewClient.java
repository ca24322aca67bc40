/*
 * Opens every URL the WebView would navigate to through IntentUtils.openBrowser, and returns true
 * so the WebView does not load it itself.
 */
package pl.dormeren.ziemiasandomierska.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import pl.norririo.library.utils.IntentUtils;

public class BetterWebViewClient extends WebViewClient {
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        IntentUtils.openBrowser(webView.getContext(), url);
        return true;
    }
}
