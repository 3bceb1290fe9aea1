/*
 * Shows a URL passed in the launching intent inside a WebView, with a toolbar title and a back
 * button. A progress bar is shown while the page loads and hidden when loading finishes or a
 * resource error is reported. The hardware back key steps back through web history first, and the
 * cache is cleared whenever the activity stops.
 */
package com.samsung.kidsplay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.samsung.kidsplay.activities.BaseActivity;
import com.samsung.kidsplay.utils.Utils;

public class WebViewActivity extends BaseActivity {
    public static final String KEY_WEB_VIEW_URL = "url";
    public static final String KEY_WEB_VIEW_TITLE = "title";

    @BindView(R.id.toolbar_back)
    protected ImageView mBack;

    @BindView(R.id.toolbar_title)
    protected TextView mToolbarTitle;

    @BindView(R.id.webview)
    protected WebView mWebView;

    @BindView(R.id.loading)
    protected ContentLoadingProgressBar loading;
    
    private Unbinder mUnbinder;
    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnbinder = ButterKnife.bind(this);
        
        // The activity closes at once when no non-empty URL is supplied; the return stops any
        // further view setup or loading.
        if (getIntent() != null && getIntent().hasExtra(KEY_WEB_VIEW_URL))
            mUrl = getIntent().getStringExtra(KEY_WEB_VIEW_URL);
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }

        // onBackPressed is called directly, not through onKeyDown, so the toolbar button leaves
        // the activity without stepping back through web history.
        mBack.setOnClickListener(v -> onBackPressed());
        
        mToolbarTitle.setText(getIntent().getStringExtra(KEY_WEB_VIEW_TITLE));

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!Utils.isDestroyed(WebViewActivity.this) && loading != null)
                    loading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for any resource, not just the main page, hide the progress bar.
                if (!Utils.isDestroyed(WebViewActivity.this) && loading != null)
                    loading.setVisibility(View.GONE);
                super.onReceivedError(view, request, error);
            }
        });

        loading.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);

        registerLockScreenReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while web history exists; only with empty history does
        // the default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            // Passing true also clears files on disk, so each return to this screen reloads its
            // resources from the network.
            mWebView.clearCache(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterLockScreenReceiver();

        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.webview;
    }
}
