/*
 * Shows one diary handbook entry in an embedded WebView by building a preview request from the
 * entry's ID and the stored user ID, and lets the user step back and forth through a list of
 * entries passed in its arguments. onCreate reads the ID and the notification flag, and reads the
 * list and starting position only when not opened from a notification. onCreateView then loads
 * fonts, wires the views through initUi and calls loadurl. The Previous/Next listener moves the
 * shared position index, takes the entry ID at that index, reloads the page and recomputes which
 * arrows show, while the custom WebViewClient keeps link navigation inside the WebView.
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelronix.app.tui.members.pojo.DiaryHBookItem;
import com.pelronix.app.tui.members.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DiaryHBookViewFragment extends Fragment{

    public static String FRAGMENT_TITLE = "";
    public static final String MODULE = "DiaryHBookViewFragment";
    /**
     * Static and reassigned by several methods and callbacks just before logging, so it holds
     * whichever label was set last and is shared by every instance.
     */
    public static String TAG = "";

    Context mContext = null;
    Bundle Args;
    private FragmentManager mManager;
    Activity mActivity = null;
    final Handler handler = new Handler();

    private Typeface tf_droidsans_regular, tf_droidsans_bold, tf_amaranth_regular, tf_amaranth_bold;

    private TextView mTitle;

    private TextView mTxt_Previous, mTxt_Next;
    private ProgressDialog mProgressDialog;
    private ProgressBar progressBar;

    /**
     * Argument keys a caller must use to pass the entry ID, the entry list, the starting index and
     * the notification flag.
     */
    static final String ARG_DIARYHBOOK_ID         = "ARG_DIARYHBOOK_ID";
    static final String ARG_LIST_DIARYHBOOK      = "ARG_LIST_DIARYHBOOK";
    static final String ARG_DIARYHBOOK_POSITION  = "ARG_DIARYHBOOK_POSITION";
    static final String ARG_DIARYHBOOK_ISNOTIFICATION  = "ARG_DIARYHBOOK_ISNOTIFICATION";

    String Str_DiaryHBook_ID = "";

    /**
     * Index into lstDiaryHBook of the entry on screen; the Previous/Next listener changes it and
     * setNextPreviousVisibility reads it.
     */
    int Int_DiaryHBook_position = 0;

    /**
     * When true the list and position arguments are not read, so the list stays empty and both
     * arrows are kept hidden.
     */
    boolean IsFromNotification = false;

    private WebView webView;
    private ArrayList<DiaryHBookItem> lstDiaryHBook = new ArrayList<DiaryHBookItem>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        mActivity = getActivity();
        mManager = getActivity().getSupportFragmentManager();

        // With no arguments the defaults stand: empty ID, index 0, empty list, not from a
        // notification.
        Args = getArguments();
        if (Args != null) {

            if (Args.containsKey(ARG_DIARYHBOOK_ID)) {
                Str_DiaryHBook_ID = Args.getString(ARG_DIARYHBOOK_ID);
            }

            if (Args.containsKey(ARG_DIARYHBOOK_ISNOTIFICATION)) {
                IsFromNotification = Args.getBoolean(ARG_DIARYHBOOK_ISNOTIFICATION, false);
            }

            //If call from notification page we need to initialize only above two obj
            if (!IsFromNotification) {
                if (Args.containsKey(ARG_LIST_DIARYHBOOK)) {
                    lstDiaryHBook = Args.getParcelableArrayList(ARG_LIST_DIARYHBOOK);
                }

                if (Args.containsKey(ARG_DIARYHBOOK_POSITION)) {
                    Int_DiaryHBook_position = Args.getInt(ARG_DIARYHBOOK_POSITION, 0);
                }
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diaryhbook_view, container, false);
        TAG = "onCreateView:";
        try {

            // Fonts must be loaded before initUi runs, because initUi applies the Amaranth regular
            // face to both arrows.
            tf_droidsans_regular = Typeface.createFromAsset(mContext.getAssets(),"fonts/DroidSans.ttf");
            tf_droidsans_bold = Typeface.createFromAsset(mContext.getAssets(),"fonts/DroidSans-Bold.ttf");
            tf_amaranth_regular = Typeface.createFromAsset(mContext.getAssets(),"fonts/Amaranth-Regular.ttf");
            tf_amaranth_bold = Typeface.createFromAsset(mContext.getAssets(),"fonts/Amaranth-Bold.ttf");

            setHasOptionsMenu(false);

            //set Listeners and labels
            if (view != null) {
                initUi(view);
            }

            // Loads the entry given in the arguments, or an empty ID if none was passed.
            loadurl(Str_DiaryHBook_ID);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mActivity != null) {
            // Clears any orientation lock so the screen may rotate freely while this is shown.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    private void initUi(View view) {

        //Ini Views
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);
        mTxt_Previous = view.findViewById(R.id.txt_previous);
        mTxt_Next = view.findViewById(R.id.txt_next);

        // The title lives in the host activity's toolbar, not in this layout, so the host must
        // provide a toolbar holding toolbar_title.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);

        mTxt_Previous.setTypeface(tf_amaranth_regular);
        mTxt_Next.setTypeface(tf_amaranth_regular);

        mTitle.setText(mContext.getString(R.string.title_diary_handbook));

        // Caching is off so each load fetches the page from the server; JavaScript and DOM storage
        // are enabled for the preview page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        Log.d(MODULE, TAG + "UserAgent - " + webView.getSettings().getUserAgentString());
        // These file-URL access setters only exist from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.getSettings().setUseWideViewPort(true);
        // Mixed-content mode is only settable from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new MyWebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Defers to the default alert handling.
                return super.onJsAlert(view, url, message, result);
            }

        });


        // Downloads are handed to an external app
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download is opened with an ACTION_VIEW intent on its URL; if no app can handle
                // it, the exception is caught and a dialog is shown instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Util.showDialogOKOnly(mContext, "No supported app in your device to view this file.");
                }
            }
        });

        //set listeners
        setListeners();

        // Arrow visibility follows the index and list size set in onCreate.
        setNextPreviousVisibility();

        if(IsFromNotification) {
            mTxt_Previous.setVisibility(View.INVISIBLE);
            mTxt_Next.setVisibility(View.INVISIBLE);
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

    public void loadurl(String diary_id) {
        // When offline only a dialog is shown; no page loads and the progress bar is left as it
        // was.
        if (Util.isNetworkAvail(mContext)) {
            // User ID comes from the app preferences, empty if none is stored.
            String userid = Util.getAppPreference().getString("PREF_APPUSERID", "");
            List<Pair<String, String>> mParams = new ArrayList<Pair<String, String>>();
            mParams.add(new Pair<String, String>("ID", diary_id));
            mParams.add(new Pair<String, String>("UID", userid));
            // The entry ID and user ID are passed as ID and UID pairs to Util.parseURL, which
            // builds the request address.
            String finalurl = Util.parseURL("https://documents.members.example/PreviewDiaryHandbook.aspx", mParams);
            webView.loadUrl(finalurl);
            // The bar stays visible until onPageFinished hides it.
            progressBar.setVisibility(View.VISIBLE);
        } else {
            Util.showDialogOKOnly(mContext, "Please check your Internet connection.");
        }
    }

    private void setListeners() {
        mTxt_Previous.setOnClickListener(_OnClickListener);
        mTxt_Next.setOnClickListener(_OnClickListener);
    }

    /**
     * One listener serves both arrows and dispatches on the clicked view's ID.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TAG = "onClickListener";
            Log.d(MODULE, TAG);
            switch (view.getId()) {
                case R.id.txt_previous:

                    // At index 0 nothing happens; at index 2 the index becomes 1, the entry at
                    // index 1 is loaded and the arrows are refreshed.
                    if (Int_DiaryHBook_position > 0) {
                        Int_DiaryHBook_position = Int_DiaryHBook_position - 1;
                        DiaryHBookItem mItem = lstDiaryHBook.get(Int_DiaryHBook_position);
                        Str_DiaryHBook_ID = mItem.getDiaryHandbookID();
                        loadurl(Str_DiaryHBook_ID);
                        setNextPreviousVisibility();
                    }
                    break;

                case R.id.txt_next:

                    // For example, at index 1 in a list of 3 the index becomes 2, that entry
                    // loads, and Next is then hidden because 2 >= 3 - 1.
                    if (Int_DiaryHBook_position < lstDiaryHBook.size()) {
                        Int_DiaryHBook_position = Int_DiaryHBook_position + 1;
                        DiaryHBookItem mItem = lstDiaryHBook.get(Int_DiaryHBook_position);
                        Str_DiaryHBook_ID = mItem.getDiaryHandbookID();
                        loadurl(Str_DiaryHBook_ID);
                        setNextPreviousVisibility();
                    }
                    break;
            }
        }
    };

    public void setNextPreviousVisibility() {
        // Previous is hidden on the first entry.
        if (Int_DiaryHBook_position == 0) {
            mTxt_Previous.setVisibility(View.INVISIBLE);
        } else {
            mTxt_Previous.setVisibility(View.VISIBLE);
        }

        // Next is hidden on the last index; with an empty list size - 1 is -1, so index 0 also
        // hides it.
        if (Int_DiaryHBook_position >= lstDiaryHBook.size()- 1) {
            mTxt_Next.setVisibility(View.INVISIBLE);
        } else {
            mTxt_Next.setVisibility(View.VISIBLE);
        }

        // Notification mode overrides both results above.
        if(IsFromNotification) {
            mTxt_Previous.setVisibility(View.INVISIBLE);
            mTxt_Next.setVisibility(View.INVISIBLE);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TAG = "shouldOverrideUrlLoading: ";
            Log.d(MODULE, TAG + url);

            // Loads the link in this same WebView and returns true so the system does not hand it
            // to another app.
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
            // Hides the bar shown by loadurl or shouldOverrideUrlLoading once the page has loaded.
            progressBar.setVisibility(View.GONE);
        }
    }

}
