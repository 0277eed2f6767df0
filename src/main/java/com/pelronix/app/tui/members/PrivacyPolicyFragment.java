package com.pelronix.app.tui.members;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the privacy policy page, the same one the registration screen shows in its dialog.
 */
public class PrivacyPolicyFragment extends Fragment {

    static final String PRIVACY_POLICY_URL = "https://documents.exampleunion.example/PrivacyPolicy.html";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // Links open inside this view, as in the registration dialog.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(PRIVACY_POLICY_URL);
        return webView;
    }
}
