/*
 * Shows a web page in a full-screen dialog, under a title bar with a back button. The constructor
 * inflates the layout and calls setLayout, which sizes the bar, sets the title, wires the back
 * button and builds the WebView. onCreate later attaches that view and sets the status bar
 * options. File chooser requests are handed to FilePickerActivity through its static fields. Links
 * that do not start with "http" go to other apps, and the page can close the dialog through the
 * "android" script object.
 */
package com.milavo.az.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavo.az.R;
import com.milavo.az.utils.CommonConfig;

public class MilaVoWebView extends Dialog {

    /**
     * Used to inflate views, create the WebView, start activities, post to the UI thread and read
     * resources.
     */
    private Activity activity;
    private View view;
    /**
     * When true, the back button always closes the dialog, and a page title may fill an empty
     * title. When false, the button first walks back through page history.
     */
    private boolean webBack;
    /**
     * Created in setWebLayout and destroyed in onStop.
     */
    private WebView webView;

    /**
     * The layout is inflated with no parent and is only attached when onCreate calls
     * setContentView.
     */
    public MilaVoWebView(Activity activity, String webUrl, String webTitle, boolean webBack) {
        super(activity, R.style.BaseDialog);

        this.activity = activity;
        this.webBack = webBack;
        LayoutInflater inflater = LayoutInflater.from(activity);
        view = inflater.inflate(R.layout.layout_web_view, null);
        setLayout(webUrl, webTitle);
    }

    public void setLayout(String webUrl, String webTitle) {

        View barLayout = view.findViewById(R.id.bar_layout);//状态栏
        ViewGroup.LayoutParams vp = barLayout.getLayoutParams();
        // The bar is made shorter by the status bar height. For example, if getCommonSize(88)
        // gives 176 px and the status bar is 48 px, the bar gets 128 px; onCreate then pads the
        // outer bar by those 48 px.
        vp.height = (int) CommonConfig.getCommonSize(88) - getStatusBarHeight();

        TextView title = view.findViewById(R.id.baseFull_title);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(1);
        title.setText(webTitle);
        title.setTextSize((float) CommonConfig.getCommonTextSize(16));

        View baseFull_backButton_LinearLayout = view.findViewById(R.id.baseFull_backButton_LinearLayout);
        baseFull_backButton_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webBack) {//无返回键
                    if (isShowing()) cancel();
                } else {
                    // While history exists, each press goes back one page; only on the first page
                    // does the press close the dialog.
                    if (webView.canGoBack()) webView.goBack();
                    else if (isShowing()) cancel();
                }
            }
        });

        setWebLayout(webTitle, webUrl, view);
    }


    private void setWebLayout(final String localTitle, String url, View view) {
        Log.v("yzh", "pay url:" + url);
        LinearLayout webViewContainer = view.findViewById(R.id.web_view_container);
        webView = new WebView(activity);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.0f));
        // A weight of 1 lets the WebView take all remaining space in the container.
        webViewContainer.addView(webView);
        setting(webView);

        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webPage, final String title) {
                super.onReceivedTitle(webPage, title);

                // Only applies when webBack is true and the dialog opened with an empty title.
                // Titles starting with "http", such as a bare URL, are skipped.
                if (webBack && localTitle.isEmpty() && !title.startsWith("http")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView _title = view.findViewById(R.id.baseFull_title);
                            _title.setText(title);
                        }
                    });
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView that the callback will be answered, which
                // FilePickerActivity does with URIs or null.
                FilePickerActivity.filePathCallback = filePathCallback;
                FilePickerActivity.fileChooserParams = fileChooserParams;
                Intent intent = new Intent(activity, FilePickerActivity.class);
                activity.startActivity(intent);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme other than http and https, a "mailto:" link for example, is offered
                // to other apps, and returning true keeps the WebView from loading it.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        // With component and selector cleared, only the action, category and URI
                        // decide which app handles the link.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // If no app can handle the link, the exception is ignored and the page
                        // stays where it is.
                        activity.startActivity(intent);
                    } catch (Exception e) {

                    }
                    return true;
                } else {
                    // http and https links fall through to the default handling and load inside
                    // the WebView.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    private void setting(WebView webView) {
        WebSettings settings = webView.getSettings();
        //设置WebView是否使用预览模式加载界面。
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置是否启用JavaScript。
        settings.setJavaScriptEnabled(true);
        //设置js可以直接打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否允许访问文件数据
        settings.setAllowFileAccess(true);
        //设置webView是否支持手势拉大拉小
        settings.setSupportZoom(true);
        //显示或隐藏缩放控件
        settings.setBuiltInZoomControls(true);

        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        //设置浏览器是否启用DOM存储API
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        //设置浏览器是否显示缩放控件
        settings.setDisplayZoomControls(false);
        //设置浏览器的插件状态
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置网页的缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //解决webview的图片无法显示问题
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Pages can recognize this WebView by the text appended to the default user agent.
        settings.setUserAgentString(webView.getSettings().getUserAgentString() + "WebView-Android");
        settings.setJavaScriptEnabled(true); //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        // Exposed to page scripts as window.android, and only methods marked @JavascriptInterface
        // can be called.
        webView.addJavascriptInterface(new JSInterface(), "android"); //JSBridge名可自定义
    }

    private final class JSInterface {

        @JavascriptInterface
        public void closeWebview(String msg) {
            // The argument is not used; any call closes the dialog.
            cancel();
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each caller shows a new dialog, so the WebView of a closed one is not needed again.
        webView.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(view);
        Window window = getWindow();
        this.setCanceledOnTouchOutside(true); //点击弹窗外表面使得弹窗消失
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        if (window != null) {

            // A translucent status bar lets content draw beneath it, which is why the next line
            // pads the bar by the status bar height.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            findViewById(R.id.webview_bar_layout).setPadding(0, getStatusBarHeight(), 0, 0);

            final View decorView = getWindow().getDecorView();
            //状态栏使用深色字体
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            //设置当前窗口布局系统UI可见性选项。
            decorView.setSystemUiVisibility(option);
        }
    }
}
