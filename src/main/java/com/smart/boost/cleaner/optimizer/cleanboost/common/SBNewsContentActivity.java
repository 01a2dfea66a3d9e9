package com.smart.boost.cleaner.optimizer.cleanboost.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

/**
 * 新闻的详细内容.
 * 
 */
public class SBNewsContentActivity extends BaseActivity {
    private static final String TAG = SBNewsContentActivity.class.getSimpleName();
    private ProgressBar pb;
    private WebView webView;
    private TextView textView;
    private RelativeLayout relativeLayout;
    private LocationInfoBean locationInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newscontent);
        locationInfo=new LocationInfoBean(SBNewsContentActivity.this);
        relativeLayout = (RelativeLayout) findViewById(R.id.ll_title);
        pb = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.webView);
        textView = (TextView) findViewById(R.id.content_label);
            webView.getSettings().setJavaScriptEnabled(true);//设置webview支持javascript脚本
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setAllowFileAccess(false);
            //处理各种通知 请求事件的
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);//使用当前webview处理跳转
                    return true;//true表示此事件在此处被处理，不需要再广播 
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    webView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(StringDecoder.decode(""));
                }

            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    pb.setProgress(newProgress);
                    if (newProgress == 100) {
                        pb.setVisibility(View.GONE);
                    } else {
                        pb.setVisibility(View.VISIBLE);
                    }
                }
            });
            Intent intent = getIntent();
            webView.loadUrl(intent.getStringExtra(StringDecoder.decode("")));//加载需要显示的网页

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击按钮后结束当前Activity
                finish();
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                webView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SmartApplication.instance.setScreenName(TAG);

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
