package com.nortevo.friend.activity.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortevo.friend.R;
import com.nortevo.friend.activity.BaseActivity;

@SuppressLint("NewApi")
public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key read both directly from the intent and from inside the bundle stored under BUNDLE_EXTRA.
     */
    public static final String EXTRA_URL = "ExtraUrl";
    public static final String BUNDLE_EXTRA = "BundleExtra";

    private String mUrl;

    private WebView mWebView;
    private ViewGroup mTitleBar;
    private View mBackHome;
    private View mNextSound;
    private TextView mTitleView;
    private ProgressBar mProgressBar;

    private WebSettings mWebSettings;
    private WebViewClient mWebViewClient;
    private WebChromeClientImpl mChromeClient;

    @Override
    public void onBackPressed() {
        // Back steps through pages visited in the WebView first and leaves the screen only when
        // its history is empty.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);

        // Views must exist before the listener and load steps, since both dereference mWebView,
        // the title bar and the progress bar.
        initViews();
        initListener();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String url = null;
        if (intent != null && intent.hasExtra(EXTRA_URL)) {
            url = intent.getStringExtra(EXTRA_URL);
        }
        // With no direct URL, look in the nested bundle under the same key.
        if (TextUtils.isEmpty(url)) {
            Bundle bundle = intent.getBundleExtra(BUNDLE_EXTRA);
            if (bundle != null) {
                url = bundle.getString(EXTRA_URL);
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = "http://shop.example";
        }

        mUrl = url;
        loadPage(url);
    }

    private String checkProtocol(String url) {
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        return url;
    }

    private void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = checkProtocol(url);
        // Stop any current load and reset the bar so progress for the new page starts from zero.
        mWebView.stopLoading();
        mProgressBar.setProgress(0);

        mWebView.loadUrl(url);
        // The URL stands as the title until onReceivedTitle replaces it with the page's own title.
        mTitleView.setText(url);
    }

    private void initListener() {
        mBackHome.setOnClickListener(this);
        mChromeClient = new WebChromeClientImpl();
        mWebViewClient = new WebViewClientImpl();
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
    }

    private void initViews() {
        mTitleBar = (ViewGroup) findViewById(R.id.title_bar);
        mBackHome = mTitleBar.findViewById(R.id.back_img);
        mNextSound = mTitleBar.findViewById(R.id.next_img);
        // The next button in the shared title bar has no use here and is hidden.
        mNextSound.setVisibility(View.GONE);
        mTitleView = (TextView) mTitleBar.findViewById(R.id.top_tv);
        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBlockNetworkLoads(false);
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity itself pauses, and resumed before it resumes.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Release the WebView before the activity is torn down.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Compares ids, so any view sharing the back image's id also closes the screen.
        if (v.getId() == mBackHome.getId()) {
            finish();
        }
    }

    class WebViewClientImpl extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Phone, mail and other links without "//" go to the app that takes them; the page
            // stays when there is none.
            if (Uri.parse(url).isOpaque()) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
            // The link is loaded through loadPage instead of by the WebView, so the scheme check
            // and progress reset apply to every navigation.
            loadPage(url);
            return true;
        }
    }

    class WebChromeClientImpl extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress arrives in the range 0 to 100 and goes straight to the bar.
            mProgressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Replaces the URL shown by loadPage once the page reports its title.
            mTitleView.setText(title);
        }
    }
}
