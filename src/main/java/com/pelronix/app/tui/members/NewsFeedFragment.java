/*
 * Shows a server-rendered news feed page for the signed-in user in a WebView. onStart passes a
 * base address and an ID pair holding the stored user id to Util.parseURL, loads the result and
 * shows the inline progress bar. MyWebViewClient keeps followed links inside the same WebView and
 * hides the bar whenever a page finishes. Downloads offered by a page go to another app through an
 * ACTION_VIEW intent. initUi binds and configures the WebView during onCreateView, and
 * onDestroyView destroys it.
 */
package com.pelronix.app.tui.members;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelronix.app.tui.members.util.Util;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedFragment extends Fragment {

    public static String TAG = "";
    public static final String MODULE = "NewsFeedFragment";
    public static String FRAGMENT_TITLE = "";
    Bundle Args;
    Context mContext = null;
    Activity mActivity = null;
    private Typeface tf_droidsans_regular, tf_droidsans_bold,
            tf_amaranth_regular, tf_amaranth_bold;
    private TextView mTitle;
    private FragmentManager mManager;
    private ProgressDialog mProgressDialog;
    private WebView webView ;
    final Handler handler = new Handler();
    private ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mActivity = getActivity();
        mManager = getActivity().getSupportFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news_feed, container, false);
        TAG = "onCreateView:";
        try {
            tf_droidsans_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans.ttf");
            tf_droidsans_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/DroidSans-Bold.ttf");
            tf_amaranth_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.ttf");
            tf_amaranth_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Bold.ttf");
            setHasOptionsMenu(false);

            if(v!=null){
                initUi(v);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mActivity != null) {
            // Orientation is handed back to the system each time this screen starts.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Reloads the page on every onStart. When offline, only a dialog is shown and the WebView
        // keeps whatever it held.
        if(Util.isNetworkAvail(mContext)){
            // An unset user id still loads the page, with an empty ID value.
            String uid = Util.getAppPreference().getString("PREF_APPUSERID", "");
            List<Pair<String, String>> urlParams = new ArrayList<Pair<String, String>>();
            urlParams.add(new Pair<String, String>("ID", uid));
            String newsURL = Util.parseURL("https://documents.members.example/PreviewNewsFeed.aspx",urlParams);
            webView.loadUrl(newsURL);
            // Hidden again by MyWebViewClient.onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }else{
            Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is released with the view that holds it, as a return from the back stack
        // makes a new one.
        webView.destroy();
        super.onDestroyView();
    }

    private void initUi(View v) {
        webView = v.findViewById(R.id.webView);
        progressBar = v.findViewById(R.id.progressBar);
        mTitle = getActivity().findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
        mTitle.setText("News Feed");
        // LOAD_NO_CACHE makes every load go to the network. JavaScript and DOM storage are enabled
        // for the page's scripts.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        Log.d(MODULE, TAG +"UserAgent - " + webView.getSettings().getUserAgentString());
        // Guards the setter, which exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.getSettings().setUseWideViewPort(true);

        // On API 21 and up, compatibility mode lets an HTTPS page load some HTTP subresources,
        // following WebView's own rules for that mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new MyWebViewClient());
        // The chrome client passes alerts to the default handling unchanged.
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Downloads are handed to an external app
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    // Throws ActivityNotFoundException when no installed app handles the download
                    // URL, which is turned into a dialog.
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Util.showDialogOKOnly(mContext, "No supported app in your device to view this file.");
                }
            }
        });

    }

    private void showProgress() {
        dismissProgress();
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    private void dismissProgress() {
        try{
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void gotoRegisterActivity() {
        Intent mIntent = new Intent(mContext, RegisterActivity.class);
        startActivity(mIntent);
        mActivity.finish();
    }

    /**
     * Routes all navigation through the same WebView and drives progressBar from page events.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TAG = "shouldOverrideUrlLoading: ";
            Log.d(MODULE, TAG + url);

            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            TAG = "onPageStarted: ";
            Log.d(MODULE, TAG + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            TAG = "onPageFinished: ";
            Log.d(MODULE, TAG + url);
            super.onPageFinished(view, url);
            // Runs for every finished page, including those reached by links, so the bar is hidden
            // after each load.
            progressBar.setVisibility(View.GONE);
        }
    }
}
