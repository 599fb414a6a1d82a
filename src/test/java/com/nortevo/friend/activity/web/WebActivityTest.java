/*
 * Exercises WebActivity through Robolectric's WebView shadow. Tests read the last loaded URL and
 * call the registered WebViewClient and WebChromeClient directly. They cover how the URL is taken
 * from the intent and what happens to page progress, the title, in-page links, tel links and the
 * back actions.
 */
package com.nortevo.friend.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebActivityTest extends AppTest {

    /**
     * setup runs create, start and resume, so the first page load has already been issued when
     * this returns.
     */
    private static WebActivity open(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(WebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    @Test
    public void showsTheLinkWithItsTitleAndProgressAndFollowsLinksInPlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        WebActivity activity = open(intent.putExtra(WebActivity.EXTRA_URL, "example.org/a"));
        WebView view = activity.findViewById(R.id.web_view);
        TextView title = activity.findViewById(R.id.top_tv);
        assertEquals("http://example.org/a", web(activity).getLastLoadedUrl());
        assertEquals("http://example.org/a", title.getText().toString());

        // onProgressChanged drives progress_bar, and onReceivedTitle replaces the URL in top_tv.
        web(activity).getWebChromeClient().onProgressChanged(view, 60);
        assertEquals(60, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
        web(activity).getWebChromeClient().onReceivedTitle(view, "Page A");
        assertEquals("Page A", title.getText().toString());

        // Returning true means the WebView does not handle the link itself; the activity loads it
        // into the same view instead.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/b"));
        assertEquals("https://example.org/b", web(activity).getLastLoadedUrl());
        // The shadow keeps no history on its own, so two entries are pushed so that the WebView
        // can go back.
        web(activity).pushEntryToHistory("http://example.org/a");
        web(activity).pushEntryToHistory("https://example.org/b");
        // With history present, back calls goBack and does not finish. After that one step back
        // the second press finishes the activity.
        activity.onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void takesTheUrlFromTheBundleElseTheDefault() {
        Bundle bundle = new Bundle();
        bundle.putString(WebActivity.EXTRA_URL, "http://example.org/bundle");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        // EXTRA_URL may also come inside a Bundle stored under BUNDLE_EXTRA. With neither extra
        // present, the default address is loaded.
        assertEquals("http://example.org/bundle", web(open(intent.putExtra(WebActivity.BUNDLE_EXTRA, bundle))).getLastLoadedUrl());
        assertEquals("http://shop.example", web(open(new Intent())).getLastLoadedUrl());
    }

    @Test
    public void theBackButtonClosesThePage() {
        WebActivity activity = open(new Intent());
        // The back image finishes the activity.
        activity.findViewById(R.id.back_img).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhoneLinkGoesToItsAppAndThePageStays() {
        WebActivity activity = open(new Intent());
        WebView view = activity.findViewById(R.id.web_view);
        // A tel link is passed to an ACTION_VIEW intent with the same data, returns true, and is
        // never loaded, so the WebView keeps showing the default page.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:10086", started.getDataString());
        assertEquals("http://shop.example", web(activity).getLastLoadedUrl());
    }
}
