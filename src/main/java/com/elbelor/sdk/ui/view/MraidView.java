package com.elbelor.sdk.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.elbelor.sdk.ElbeLorCore;

/**
 * A WebView that shows an ad's HTML page. The page talks to the view through the JavaScript
 * object {@code mraid}: {@code mraid.close()}, {@code mraid.block(target, profileId, blocked,
 * untilDate)}, {@code mraid.playVideo(url)} and {@code mraid.closeVideo()}. Each of these, the
 * page's load and a tap reach the MraidViewListener on the main thread.
 */
@SuppressLint("ViewConstructor")
public class MraidView extends WebView {
    public static final String JAVASCRIPT_INTERFACE_NAME = "mraid";

    public interface MraidViewListener {

        /**
         * What a block names, as the page's string gave it.
         */
        final class Target {
            private final String name;

            public Target(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return name;
            }
        }

        void onShowStatus();

        /**
         * A tap on the page; returning true consumes it.
         */
        boolean shouldOverrideClickEvent(MotionEvent event);

        void onShowVideoView(VideoView videoView);

        void onHideVideoView();

        void onCloseStatus();

        void onBlockChanged(Target target, String profileId, boolean blocked, String untilDate);
    }

    private final MraidViewListener listener;
    private VideoView videoView;

    /**
     * {@code defStyleAttr} is the WebView's default style attribute, 0 for none. The page needs
     * nothing from the core or the placement yet.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public MraidView(ElbeLorCore core, Context context, String placement, int defStyleAttr, MraidViewListener listener) {
        super(context, null, defStyleAttr);
        this.listener = listener;

        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                MraidView.this.listener.onShowStatus();
            }
        });
        addJavascriptInterface(new Bridge(), JAVASCRIPT_INTERFACE_NAME);
    }

    public void loadAdHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener.shouldOverrideClickEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The page's calls arrive on a background thread and go on to the main thread.
     */
    public final class Bridge {

        @JavascriptInterface
        public void close() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCloseStatus();
                }
            });
        }

        @JavascriptInterface
        public void block(final String target, final String profileId, final boolean blocked, final String untilDate) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onBlockChanged(new MraidViewListener.Target(target), profileId, blocked, untilDate);
                }
            });
        }

        @JavascriptInterface
        public void playVideo(final String url) {
            post(new Runnable() {
                @Override
                public void run() {
                    videoView = new VideoView(getContext());
                    videoView.setVideoURI(Uri.parse(url));
                    listener.onShowVideoView(videoView);
                    videoView.start();
                }
            });
        }

        @JavascriptInterface
        public void closeVideo() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (videoView != null) {
                        videoView.stopPlayback();
                        videoView = null;
                        listener.onHideVideoView();
                    }
                }
            });
        }
    }
}
