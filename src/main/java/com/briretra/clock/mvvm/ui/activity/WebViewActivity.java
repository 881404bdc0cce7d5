/*
 * Shows a URL passed by Intent in a WebView, with a top bar whose title, close button and
 * visibility depend on the Intent extras and on four fixed statement-page URLs. initDatas looks up
 * the views, reads the extras and calls initWebView. initWebView may create a Sonic session while
 * DataManger's init flag is false, installs the page and chrome clients, then either hands loading
 * to the Sonic client or loads the URL directly. Back navigation finishes, steps back in history
 * or asks for confirmation through showFinishDialog. File uploads from pages open a GET_CONTENT
 * chooser, and onActivityResult returns the result to the stored page callback.
 */
package com.briretra.clock.mvvm.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.briretra.baseproject.base.activity.LibBaseActivity;
import com.briretra.baseproject.interfaces.SonicSessionClientImpl;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.permission.PermissionHelper;
import com.briretra.baseproject.widgets.dialog.AskDialog;
import com.briretra.clock.DataManger;
import com.briretra.clock.R;
import com.briretra.clock.widgets.dialog.PermissionListDialog;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

public class WebViewActivity extends LibBaseActivity implements View.OnClickListener {



    /**
     * initDatas also assigns each view field through findViewById, so these are set even without
     * annotation binding.
     */
    @BindView(R.id.course_webview)
    WebView mWebview;
    @BindView(R.id.course_pb)
    ProgressBar mProgressBar;
    @BindView(R.id.course_loading_view)
    View mLoadingView;
    @BindView(R.id.imageView)
    ImageView mWifiView;
    @BindView(R.id.error_Tv)
    TextView mWifiToast;
    @BindView(R.id.error_other)
    TextView mErrorOther;
    @BindView(R.id.web_back)
    ImageView mWebBack;
    private Context mContext;
    /**
     * The starting URL; onBackPressed compares the current page with it to decide between going
     * back and asking to leave.
     */
    private String mUrl;
    @BindView(R.id.mTopBarLayout)
    RelativeLayout mTopLayout;
    @BindView(R.id.mCloseView)
    ImageView mTopLeftClose;
    @BindView(R.id.mBackView)
    ImageView mTopLeftView;
    @BindView(R.id.mTitleText)
    TextView mTopTitleText;
    /**
     * Overwritten from the act_content extra, which is null when that extra is absent. A non-empty
     * value fixes the bar title and makes back finish at once.
     */
    private String mTitle="";
    /**
     * Non-null only after initWebView creates a session; the page client checks it before
     * delegating to Sonic, and onDestroy releases it.
     */
    private SonicSession sonicSession;
    private PermissionListDialog mPermissionListDialog = null;

    /**
     * The three launchers differ only in their extras: a plain URL, a URL with a title, or a URL
     * with the act_type flag.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        context.startActivity(intent);
    }

    /**
     * act_content becomes the fixed bar title. If it equals the app name, the bar is hidden and
     * replaced by a back image.
     */
    public static void start(Context context, String url, String act_content) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("act_content", act_content);
        context.startActivity(intent);
    }

    /**
     * actType is read into isAgreePrivate, which defaults to true when the activity is started
     * through the other launchers.
     */
    public static void start(Context context, String url, boolean actType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("act_type", actType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    public void initDatas() {
        // Views are looked up directly here, so the rest of the setup does not depend on
        // annotation binding having run.
        mContext=this;
        mTopLeftView=findViewById(R.id.mBackView);
        mTopLeftClose=findViewById(R.id.mCloseView);
        mTopLayout = findViewById(R.id.mTopBarLayout);
        mTopTitleText=findViewById(R.id.mTitleText);
        mWebBack=findViewById(R.id.web_back);
        mWebview=findViewById(R.id.course_webview);
        mProgressBar=findViewById(R.id.course_pb);
        mLoadingView=findViewById(R.id.course_loading_view);
        mWifiView=findViewById(R.id.imageView);
        mWifiToast=findViewById(R.id.error_Tv);
        mErrorOther=findViewById(R.id.error_other);



        // Back and close are both shown by default; the statement pages and a non-empty title hide
        // close again further down.
        mTopLeftView.setVisibility(View.VISIBLE);
        mTopLeftClose.setVisibility(View.VISIBLE);
        mTopLeftView.setOnClickListener(this);
        mTopLeftClose.setOnClickListener(this);
        mTopLeftView.setImageResource(R.drawable.icon_back);
        mTopLayout.setBackgroundColor(Color.WHITE);
        mTopTitleText.setText("");
        mTopTitleText.setSingleLine();
        //使textview的文字以"..."的形式结尾
        mTopTitleText.setEllipsize(TextUtils.TruncateAt.END);
        // Titles are capped at 180dp and cut with an ellipsis; the statement pages widen this to
        // 250dp.
        mTopTitleText.setMaxWidth(DisplayUtil.dip2px(this,180));


        mUrl = getIntent().getStringExtra("webview_url");
        mTitle = getIntent().getStringExtra("act_content");
        isAgreePrivate = getIntent().getBooleanExtra("act_type", true);
        // With no URL, an error text is shown instead of a page. initWebView is never called, so
        // sonicSession stays null.
        if (TextUtil.isEmpty(mUrl)) {
            mWebview.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mErrorOther.setVisibility(View.VISIBLE);
        } else {
            // Four fixed statement pages get no close button and a larger, wider title;
            // onBackPressed also finishes these directly instead of asking.
            if ("http://apps.company.example/Lpds304/statement/index?id=75".equals(mUrl)
                    || "http://apps.company.example/Lpds304/statement/index?id=76".equals(mUrl)
                    || "http://apps.company.example/Lpds304/statement/index?id=78".equals(mUrl)
                    || "http://apps.company.example/Lpds304/statement/index?id=79".equals(mUrl)) {
                mTopLeftClose.setVisibility(View.GONE);
                mTopTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                mTopTitleText.setMaxWidth(DisplayUtil.dip2px(this, 250));
            }
            LogUtil.e("mUrl===" +mUrl);

            initWebView(mUrl);
        }
        // A title from the extra replaces whatever onReceivedTitle would show. A title equal to
        // the app name hides the whole top bar and shows a separate back image instead.
        if (!TextUtil.isEmpty(mTitle)) {
            mTopTitleText.setText(mTitle);
            mTopLeftClose.setVisibility(View.GONE);
            if(mTitle.equals(getString(R.string.app_name))){
                mTopLayout.setVisibility(View.GONE);
                mWebBack.setVisibility(View.VISIBLE);
                initStatBar();
            }
        }
        // This layout closes the activity at once, whatever the WebView history holds.
        findViewById(R.id.web_back_layout).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                WebViewActivity.this.finish();
            }
        });

        Log.e("WebViewLog", "登录渠道号,网址：" + mUrl);
    }

    /**
     * isOpenBar is switched off before ImmersionBar sets a white status bar.
     */
    private void initStatBar() {
        isOpenBar = false;
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
    }

    private AskDialog mAskDialog;

    /**
     * The back icon follows the same rules as the system back key; close always finishes without
     * asking.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mBackView) {
            onBackPressed();
        } else if (v.getId() == R.id.mCloseView) {
            finish();
        }
    }

    /**
     * 显示退出确认对话框
     */
    private void showFinishDialog() {
        // The dialog is built once and reused, but the listener is set again on every show,
        // replacing the previous one.
        if (mAskDialog == null) {
            mAskDialog = new AskDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title_toast))
                    .setContent(getString(R.string.dialog_checkout_cur_act))
                    .setLeftText(getString(R.string.dialog_btn_cancel))
                    .setRightText(getString(R.string.dialog_btn_checkout))
                    .build();
        }

        mAskDialog.show();
        // Confirming finishes the activity; cancelling keeps the page open.
        mAskDialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickSure() {
                finish();
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    public void initWebView(String url) {
        // Stays null unless a Sonic session is created and bound; this decides between Sonic and
        // direct loading at the end of the method.
        SonicSessionClientImpl sonicSessionClient = null;
        try {
            // Session setup runs only while DataManger's flag is false, and success sets it. Any
            // exception is logged and falls through to a direct load.
            if (!DataManger.getInstance().isInitWebView()) {
                SonicSessionConfig config = new SonicSessionConfig.Builder().build();
                sonicSession = SonicEngine.getInstance().createSession(url, config);
                if (null != sonicSession) {
                    sonicSessionClient=new SonicSessionClientImpl();
                    sonicSession.bindClient(sonicSessionClient);
                    DataManger.getInstance().setInitWebView(true);
                } else {
                    LogUtil.e("create session fail!");
                }
            }
        } catch (Exception e) {
            LogUtil.e("网页错误="+e.getMessage());
        }

        // Returning true after loadUrl keeps every followed link inside this WebView.
        mWebview.setWebViewClient(new WebViewClient() {
            //点击链接仍在当前Webview显示，不跳转到浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.e("error="+errorCode+"描述="+description);
                // Any load error hides the page and the loading view. A description containing
                // ERR_INTERNET_DISCONNECTED shows the no-network image and text; any other error
                // shows the generic error text.
                mWebview.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                if (description.contains("ERR_INTERNET_DISCONNECTED")) {
                    mWifiView.setVisibility(View.VISIBLE);
                    mWifiToast.setVisibility(View.VISIBLE);
                    mErrorOther.setVisibility(View.GONE);
                } else {
                    mWifiView.setVisibility(View.GONE);
                    mWifiToast.setVisibility(View.GONE);
                    mErrorOther.setVisibility(View.VISIBLE);
                }
            }

            /**
             * 主客态通信模式下，当从服务器加载html数据完毕后，必须调用客户端
             * 的sessionClient.pageFinish(url)，确保当只更新模板而不从服务端下载数据时，
             * html网页的标题等能及时更新
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Guarded because no session exists in default mode.
                super.onPageFinished(view, url);
                if (sonicSession != null) {
                    sonicSession.getSessionClient().pageFinish(url);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based overload forwards to the string-based one, so both callback
                // forms share one lookup.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            /**
             * 接口用于与h5页面进行交互过程中请求新资源时，
             * 通过sdk的缓存机制进行资源的拦截与替换
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Sonic may answer from its cache; returning null lets the WebView fetch the
                // resource itself.
                if (sonicSession != null) {
                    return (WebResourceResponse)sonicSession.getSessionClient().requestResource(url);
                }
                return null;
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Guards against callbacks that arrive after the views are gone.
                if (mProgressBar == null) {
                    return;
                }

                LogUtil.e("newProgress=="+newProgress);
                // At 100 both the bar and the loading view are hidden, and the loading view is
                // never shown again for later pages.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.e("title---"+title);
                // Title precedence: a non-empty extra title always wins; otherwise a non-empty
                // page title is used, and an empty one keeps the current text.
                if (TextUtil.isEmpty(mTitle)) {
                    if (!TextUtil.isEmpty(title)) {
                        mTopTitleText.setText(title);
                    }
                } else {
                    mTopTitleText.setText(mTitle);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // With storage permission, the callback is stored and true is returned, which
                // commits to answering it in onActivityResult. Without permission, a dialog is
                // shown and false is returned, so the WebView does not wait on the callback.
                boolean hasStoragePer = PermissionHelper.isHasStoragePer(WebViewActivity.this);
                if (hasStoragePer) {
                    mFilePathCallback = valueCallback;
                    openFileChooseProcess();
                } else {
                    mPermissionListDialog = new PermissionListDialog(mContext, PermissionListDialog.PERMISSION_CUSTOMER_FILES_STORAGE);
                    mPermissionListDialog.show();
                    return false;
                }
                return true;
            }
        });

        // JavaScript and DOM storage are enabled for the loaded pages, while saving passwords and
        // form data is turned off.
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //不屏蔽网络图片
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // An HTTPS page may not load HTTP subresources; plain HTTP pages still load.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // In Sonic mode the client is bound and signalled ready, and the session drives the load;
        // otherwise the URL is loaded directly.
        if (sonicSessionClient != null) {
            sonicSessionClient.bindWebView(mWebview);
            sonicSessionClient.clientReady();
        } else { // default mode
            mWebview.loadUrl(url);
        }
    }

    /**
     * Held from the chooser launch until onActivityResult answers it and clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 is the one openFileChooseProcess uses.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    if (mFilePathCallback != null) {
                        // A missing result intent or data still answers the callback, with null.
                        Uri result = intent == null ? null : intent.getData();
                        mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                        mFilePathCallback = null;
                    }
                    if (mFilePathCallback != null) {
                        Uri result = intent == null ? null : intent.getData();
                        mFilePathCallback.onReceiveValue(new Uri[]{result});
                        mFilePathCallback = null;
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }
                }
                break;

            default:
                break;
        }
    }

    private void openFileChooseProcess() {
        // Accepts any MIME type, limited to content that can be opened as a stream, and wraps the
        // request in a chooser.
        Intent i = new Intent("android.intent.action.GET_CONTENT");
        i.addCategory("android.intent.category.OPENABLE");
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "上传文件"), 0);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the Sonic session, and both fields are nulled so later
        // callbacks see null.
        if (mWebview != null) {
            mWebview.clearHistory();
            mWebview.destroy();
            mWebview = null;
        }
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: opened with a title, back finishes. With no title and history present, it goes
        // back, or asks to leave when the current page is mUrl. With no history, the statement
        // pages finish and every other page asks.
        if (!TextUtil.isEmpty(mTitle)) {
            finish();
        } else {
            if (mWebview.canGoBack()) {
                String url = mWebview.getUrl();
                if (url.equals(mUrl)) {
                    showFinishDialog();
                } else {
                    mWebview.goBack();
                }
            } else {
                if ("http://apps.company.example/Lpds304/statement/index?id=75".equals(mUrl)
                        || "http://apps.company.example/Lpds304/statement/index?id=76".equals(mUrl)
                        || "http://apps.company.example/Lpds304/statement/index?id=78".equals(mUrl)
                        || "http://apps.company.example/Lpds304/statement/index?id=79".equals(mUrl)
                ) {
                    finish();
                } else {
                    showFinishDialog();
                }

            }

        }
    }


}
