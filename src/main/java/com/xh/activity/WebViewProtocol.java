/*
 * Shows the protocol page from Urls.PROTOCOL in a WebView, with a back label that closes the
 * screen. A WebViewClient keeps link navigation inside the view and puts up a spinner dialog at
 * each page start. It dismisses that dialog when the page finishes.
 */
package com.xh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xh.util.Urls;
import com.xh.xinhe.R;

public class WebViewProtocol extends Activity implements View.OnClickListener
{
    private WebView mProtocol;
    private TextView mBack;

    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.webview);
        mProtocol= (WebView) findViewById(R.id.protocolWebView);
        mBack = (TextView) findViewById(R.id.WebViewBack);
        mBack.setOnClickListener(this);
        // The client is installed before the first load, so it shows the spinner below and keeps
        // links in this WebView.
        mProtocol.setWebViewClient(new WebViewClient(){

            // Returning false lets this WebView load the link itself instead of handing it to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // A fresh spinner is created on each page start and stored in mDialog, so
                // onPageFinished dismisses the most recent one.
                mDialog=new ProgressDialog(WebViewProtocol.this);
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("网页正在加载中");
                mDialog.setIndeterminate(true);
                mDialog.show();

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                mDialog.dismiss();

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors only get the default handling; no message is shown here.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // The first load happens after the client is set, so even the first page gets the spinner.
        mProtocol.loadUrl(Urls.PROTOCOL);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.WebViewBack:
                finish();
                break;
        }
    }

}
