/*
 * Hosts a WebView page inside a fragment with a title bar, a progress bar and a right-side text
 * button, and loads either a page URL or inline HTML taken from the fragment arguments. Setup runs
 * through onViewCreatedHook for the title views, bindViews to place the WebView in its container,
 * and applySettings for the user agent, download handling and long-press handling. File inputs on
 * the page go through onShowFileChooser, which stores the page's callback in multiFileCallback and
 * then asks for permission or starts a picker. onActivityResult later hands the chosen or captured
 * URIs back to the page and clears that callback. Back, close, blank-page and secure-window
 * handling also live here.
 */
package com.obdatix.common.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import app.base.page.back.BackProcessor;
import app.lib.track.view.auto.click.ClickTracker;
import app.core.common.ui.web.AlbumPermissionConsumer;
import app.core.common.ui.web.AlbumPermissionErrorConsumer;
import app.core.common.ui.web.CameraPermissionConsumer;
import app.core.common.ui.web.CameraPermissionErrorConsumer;
import app.core.common.util.ActivityNavigator;
import app.device.MediaUtils;
import app.device.ObjectUtils;
import app.core.common.util.PhotoCompressor;
import toast.ToastUtils;
import app.offline.web.OfflineWebManager;
import app.core.common.util.ua.UserAgentUtils;
import app.core.jsbridge.handler.AppNavHandler;
import app.offline.log.AdLogger;
import app.core.offline.monitor.network.NetworkState;
import shared.app.middle.router.jump.util.JumpParamParser;
import app.core.widget.dialog.bottom.sheet.ActionSheetBuilder;
import app.permission.section.PermissionRequester;

import com.selbevan.qpermission.bean.PermissionResult;
import com.obdatix.biz.jsbridge.bean.JumpBean;
import com.obdatix.common.R;
import com.obdatix.common.network.QtsNetworkStateReceiver;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.ui.MainWebContainerActivity;
import com.obdatix.offline.widget.BaseWebFragment;
import com.quanovan.mobile.qpm.QPM;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 普通wehView加载页面
 */
public class BaseWebViewFragment extends BaseWebFragment
        implements
        View.OnClickListener,
        BackProcessor,
        QtsNetworkStateReceiver.OnNetStateListener, AppNavHandler {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so
     * they must stay distinct from each other.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_VIDEO = 4;
    /**
     * Prefix checked in onPageFinish: when a page whose URL starts with it loads successfully, the
     * host activity's back action runs.
     */
    public static final String WECHAT_KF_URL = "https://work.weixin.qq.com/kfid";

    /**
     * Hidden once progress reaches 100; onProgressChanged only shows and advances it while the
     * navigation bar is visible.
     */
    public ProgressBar progressBar;

    /**
     * 标题
     */
    public TextView titleView;
    /**
     * 关闭
     */
    public ImageView closeView;
    /**
     * 分享
     */
    public ImageView shareView;
    /**
     * 右对齐
     */
    public TextView rightView;
    /**
     * 返回键
     */
    public ImageView backView;
    /**
     * 导航
     */
    public View titleLayout;
    /**
     * Holds the WebView; bindViews empties it and adds the WebView with full width and height.
     */
    public LinearLayout webContainer;

    /**
     * Pending answer to a pre-Lollipop file request; onActivityResult sends it one value and then
     * sets it back to null.
     */
    public ValueCallback<Uri> singleFileCallback;
    /**
     * Pending answer to the page's file input, set by onShowFileChooser; each result branch
     * delivers one array and nulls the field so the WebView is not answered twice.
     */
    public ValueCallback<Uri[]> multiFileCallback;
    /**
     * 拍照生成的文件
     */
    public File cameraFile;

    /**
     * Inline HTML from the "content" argument; when it is not empty it is loaded instead of
     * pageUrl.
     */
    public String content;
    /**
     * Last progress value; setAppNavVisible uses it to decide whether the progress bar should
     * reappear.
     */
    public int progress;
    /**
     * Set by the first back press in the main container and reset by a timer after two seconds; it
     * is volatile because the timer thread writes it.
     */
    public volatile boolean backPressedOnce = false;
    /**
     * Created on the first blank page and reused for later ones.
     */
    public BlankHelpDialog blankHelpDialog;
    public FrameLayout rootView;
    /**
     * True while this fragment has not set FLAG_SECURE; shouldOverrideUrlLoading flips it as
     * navigation moves into and out of verification pages.
     */
    public boolean screenSecureEnabled = true;

    /**
     * 权限申请被取消的情况下，不能进行清空操作
     */
    public boolean permissionPending = false;
    /**
     * Current permission request; it is disposed before a new one starts and in onDestroyView.
     */
    public Disposable subscription;


    /**
     * 初始化view
     *
     * @param rootView
     */
    @Override
    public void onViewCreatedHook(View rootView) {
        // The click listeners at the end of this method rely on each of these views being present
        // in the layout.
        titleLayout = rootView.findViewById(R.id.layTitle);
        backView = rootView.findViewById(R.id.ivBack);
        shareView = rootView.findViewById(R.id.ivShare);
        rightView = rootView.findViewById(R.id.tvRight);
        titleView = rootView.findViewById(R.id.tvTitle);
        closeView = rootView.findViewById(R.id.ivClose);
        emptyView = rootView.findViewById(R.id.error_view);
        progressBar = rootView.findViewById(R.id.web_progress_bar);

        Bundle extras = getArguments();
        if (extras != null) {
            // 不显示头部标题
            if (!JumpParamParser.parse(extras, "visible", true)) {
                setAppNavVisible(false);
            }
        }

        shareView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void applySettings(WebSettings settings) {
        // The parent settings are applied first, then the app user agent is appended, then the
        // listeners are attached.
        super.applySettings(settings);
        UserAgentUtils.appendUA(settings);
        initWebListeners();
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // On Android 8.0 and 8.1 (API 26 and 27), a long press on an unknown hit type is
                // consumed by returning true; every other case returns false, so the default
                // long-press handling runs.
                int type = webView.getHitTestResult().getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
                }
                return false;
            }
        });
    }

    @Override
    public void bindViews(View rootView) {
        // Keeps the root FrameLayout, which getLogContainer returns later.
        this.rootView = rootView.findViewById(R.id.root_view);
        webContainer = rootView.findViewById(R.id.ll_webview_container);
        if (webContainer != null) {
            // Emptying the container first leaves the WebView as its only child, and detaches it
            // if it was already in this container, so addView does not fail on a view that still
            // has this parent.
            webContainer.removeAllViews();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webContainer.addView(webView, layoutParams);
        }
    }

    private void initWebListeners() {
        // Downloads are not handled in the app: the URL is handed to the system with ACTION_VIEW,
        // and if no activity can open it the exception is dropped.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            try {
                //  隐式调用，系统弹出可选的浏览器
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            } catch (Exception ignored) {
            }
        });
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
            }
        });
    }

    @Override
    public void loadPageUrl() {
        super.loadPageUrl();
        // The loading indicator with timeout appears only when loading actually began and the
        // fragment is visible to the user.
        if (loadingStarted) {
            if (isFragmentVisible()) {
                showLoadingWithTimeout();
            }
        }
    }




    @Override
    public void initData() {
        // With no arguments, pageUrl and content keep their previous values.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageUrl = BaseWebActivity.getWebUrl(bundle);
            content = JumpParamParser.parse(bundle, "content", "");
        }
    }

    @Override
    public void loadIfVisible() {
        // Inline content wins over the URL. It is encoded as UTF-8, then Base64 with NO_WRAP, and
        // loaded with the base64 encoding flag, so non-ASCII text reaches the WebView intact.
        if (!ObjectUtils.isEmpty(content)) {
            webView.loadData(Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                    "text/html; charset=UTF-8", "base64");
        } else {
            if (ObjectUtils.isEmpty(pageUrl)) {
                // With neither content nor a URL there is nothing to show, so a toast appears and
                // the host activity closes.
                ToastUtils.showShortStr(getString(R.string.extras_error));
                getActivity().finish();
            } else {
                super.loadIfVisible();
            }
        }
    }

    @Nullable
    @Override
    public String getCustomComponentName() {
        // Falls back to reading the URL from the arguments when called before initData. The result
        // is the URL itself, or the class's simple name when there is no URL.
        if (TextUtils.isEmpty(pageUrl)) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                this.pageUrl = BaseWebActivity.getWebUrl(bundle);
            }
        }
        return TextUtils.isEmpty(pageUrl) ? BaseWebViewFragment.class.getSimpleName()
                : pageUrl;
    }

    @Override
    public void initRightJump() {
        // Only a JumpBean stored under "rightJumpData" configures the right button; null or any
        // other value leaves it unchanged.
        Object obj = jsBridgeManager.removePageCacheData("rightJumpData");
        if (obj instanceof JumpBean) {
            JumpBean jumpBean = (JumpBean) obj;
            // setRightText makes the button visible; the isShowBtn check below then decides the
            // final visibility, and a shown button hides the share icon.
            setRightTextColor(getResources().getColor(R.color.green_v46));
            setRightText(jumpBean.getText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens another web page, passing the bean's text as a non-null
                    // title and its URL under "prdUrl".
                    Bundle bundle = new Bundle();
                    bundle.putString("title", ObjectUtils.getNonNUllString(jumpBean.getText()));
                    bundle.putString("prdUrl", jumpBean.getUrl());
                    ActivityNavigator.startActivity(getActivity(), BaseWebActivity.class, bundle);
                }
            });
            if (jumpBean.isShowBtn()) {
                setRightVisible(View.VISIBLE);
                hideShareButton();
            } else {
                setRightVisible(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_base_web;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the array callback is used. When the user cancels,
                // parseResult returns null; result.length then throws, and the catch hands that
                // null to the page and clears the request.
                if (null == multiFileCallback) return;
                Uri[] result = WebChromeClient.FileChooserParams
                        .parseResult(resultCode, data);
                try {
                    Uri[] returnUris = new Uri[result.length];
                    int returnIndex = 0;
                    for (int i = 0, length = result.length; i < length; i++) {
                        Uri uri = result[i];
                        // Each picked image is compressed and written to a new app image file,
                        // whose file URI replaces the original. When compression returns null the
                        // original URI is kept, so the output has one entry per input in the same
                        // order.
                        Bitmap bitmap = PhotoCompressor.compressPhoto(getActivity(), uri, 3000, 4000, 5000);
                        if (null != bitmap) {
                            File compressedFile = MediaUtils.getImageFile(getActivity());
                            MediaUtils.saveBitmapFile(bitmap, compressedFile);
                            returnUris[returnIndex] = Uri.fromFile(compressedFile);
                        } else {
                            returnUris[returnIndex] = uri;
                        }
                        returnIndex++;
                    }
                    multiFileCallback.onReceiveValue(returnUris);
                    multiFileCallback = null;
                } catch (Exception e) {
                    // Any failure during compression falls back to the unmodified picker result.
                    multiFileCallback.onReceiveValue(result);
                    multiFileCallback = null;
                }
            } else {
                if (null == singleFileCallback) return;
                // Before Lollipop a single URI is returned, or null when the user cancelled or no
                // data came back.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                        : data.getData();
                singleFileCallback.onReceiveValue(result);
                singleFileCallback = null;
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // Only a successful result with an existing cameraFile counts as a photo. The
            // compressed bitmap overwrites that same file, and if compression fails the URI of the
            // uncompressed photo is still sent.
            if (null != cameraFile && cameraFile.exists() && resultCode == Activity.RESULT_OK) {
                Uri uri = Uri.fromFile(cameraFile);
                try {
                    Bitmap bitmap = PhotoCompressor.compressPhoto(getActivity(), uri, 3000, 4000, 5000);
                    if (null != bitmap) {
                        MediaUtils.saveBitmapFile(bitmap, cameraFile);
                        uri = Uri.fromFile(cameraFile);
                    }
                } catch (Exception e) {
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (null == multiFileCallback) return;
                    multiFileCallback.onReceiveValue(new Uri[]
                            {uri});
                    multiFileCallback = null;
                } else {
                    if (null == singleFileCallback) return;
                    singleFileCallback.onReceiveValue(uri);
                    singleFileCallback = null;
                }
            } else {
                // A cancelled or missing photo delivers an empty array, or Uri.EMPTY before
                // Lollipop, so the page's request finishes instead of staying open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (null == multiFileCallback) return;
                    multiFileCallback.onReceiveValue(new Uri[0]);
                    multiFileCallback = null;
                } else {
                    if (null == singleFileCallback) return;
                    singleFileCallback.onReceiveValue(Uri.EMPTY);
                    singleFileCallback = null;
                }
            }

        } else if (requestCode == REQUEST_VIDEO) {
            // Video results go to whichever callback is set, trying the array callback first. A
            // cancel sends an empty array or Uri.EMPTY; success sends the returned URI, which can
            // still be null if the intent carried no data.
            if (null == singleFileCallback && null == multiFileCallback) return;
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            if (null != multiFileCallback) {
                if (resultCode == Activity.RESULT_OK) {
                    multiFileCallback.onReceiveValue(new Uri[]
                            {result});
                    multiFileCallback = null;
                } else {
                    multiFileCallback.onReceiveValue(new Uri[0]);
                    multiFileCallback = null;
                }
            } else if (null != singleFileCallback) {
                if (resultCode == Activity.RESULT_OK) {
                    singleFileCallback.onReceiveValue(result);
                    singleFileCallback = null;
                } else {
                    singleFileCallback.onReceiveValue(Uri.EMPTY);
                    singleFileCallback = null;
                }
            }
        }
    }

    @Override
    public boolean onBackProcess() {
        // Returns true in every case, so the back press never falls through. When the parent does
        // not handle it, the main container asks for a second press and any other host simply
        // closes.
        if (!super.onBackProcess()) {
            if (getActivity() instanceof MainWebContainerActivity) {
                handleBackPress();
            } else {
                getActivity().finish();
            }
        }
        return true;
    }

    /**
     * 处理返回事件，二次按返回退出
     */
    private void handleBackPress() {
        // Example: a first press at time 0 shows the toast and sets the flag. A second press
        // before 2000 ms finishes the activity; a press after the timer has cleared the flag
        // starts the cycle again. Each first press creates its own Timer, which cancels itself
        // after it runs.
        if (!backPressedOnce) {
            backPressedOnce = true;
            ToastUtils.showLongStr("再按一次退出程序");
            final Timer exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressedOnce = false;
                    exitTimer.cancel();
                }
            }, 2000);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // Back steps through the WebView history before closing the activity; close always
        // finishes it.
        if (v == backView) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().finish();
            }
        } else if (v == closeView) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing stops permission results from reaching this fragment after its views are gone.
        if (subscription != null) {
            subscription.dispose();
        }
        hideDialogLoading();
        super.onDestroyView();
    }

    @Override
    public void onPageFinish(String url, boolean isSuccess) {
        super.onPageFinish(url, isSuccess);
        // Only successful loads end the page-launch measurement for pageUrl or trigger the back
        // action below.
        if (isSuccess) {
            QPM.getPageLaunchProbe().endCustomActivity(pageUrl);
            if (url.startsWith(WECHAT_KF_URL)) {
                ComponentActivity supportFragmentManager = getActivity();
                if (supportFragmentManager != null){
                    supportFragmentManager.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onPageStart(WebView webView, String url, Bitmap bitmap) {
        super.onPageStart(webView,url,bitmap);
    }

    @Override
    public void onProgressChanged(WebView webview, int newProgress) {
        // The bar is hidden at 100 percent regardless of navVisible, but it is shown and advanced
        // only while the navigation bar is visible, so a hidden navigation bar never brings it
        // back.
        progress = newProgress;
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (navVisible) {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(webview, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // A request still pending from an earlier chooser is answered with null first, so it is
        // closed before the new callback replaces it.
        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(null);
            multiFileCallback = null;
        }
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
            multiFileCallback = filePathCallback;
            ActionSheetBuilder.with(getActivity())
                    .withItemTexts("拍照", "我的相册")
                    .withItemClicks(i -> {
                        // Marks that the sheet is closing because an option was picked, so the
                        // dismiss listener keeps the callback for the permission consumers.
                        permissionPending = true;
                        if (subscription != null) {
                            subscription.dispose();
                        }
                        subscription = PermissionRequester.INSTANCE.requestSectionPermission(getActivity(), 2404L)
                                .subscribe(new CameraPermissionConsumer(this), new CameraPermissionErrorConsumer(this));
                    }, i -> {
                        permissionPending = true;
                        if (subscription != null) {
                            subscription.dispose();
                        }
                        subscription = PermissionRequester.INSTANCE.requestSectionPermission(getActivity(), 2205L)
                                .subscribe(new AlbumPermissionConsumer(this), new AlbumPermissionErrorConsumer(this));
                    })
                    .withDismissListener(dialogInterface -> {
                        // Dismissing without a pick answers the page with null; after a pick the
                        // flag is only reset, so the next dismissal behaves normally.
                        if (permissionPending) {
                            permissionPending = false;
                        } else {
                            multiFileCallback.onReceiveValue(null);
                            multiFileCallback = null;
                        }
                    })
                    .show();
        } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
            multiFileCallback = filePathCallback;
            if (subscription != null) {
                subscription.dispose();
            }
            subscription = PermissionRequester.INSTANCE.requestSectionPermission(getActivity(), 2404L)
                    .subscribe(new Consumer<PermissionResult>() {
                        @Override
                        public void accept(PermissionResult permissionResult) throws Exception {
                            if (permissionResult.isGranted()) {
                                launchVideoCapture();
                            } else {
                                if (null != multiFileCallback) {
                                    multiFileCallback.onReceiveValue(null);
                                    multiFileCallback = null;
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (null != multiFileCallback) {
                                multiFileCallback.onReceiveValue(null);
                                multiFileCallback = null;
                            }
                        }
                    });
        } else {
            // Other types use the system picker built from the params. With null params no
            // callback is stored and nothing starts, yet true is still returned.
            if (fileChooserParams != null) {
                multiFileCallback = filePathCallback;
                startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
            }
        }
        return true;
    }

    private void launchVideoCapture() {
        // Quality 1 asks the camera app for high quality, and the duration limit is 10 seconds;
        // the result comes back in onActivityResult under REQUEST_VIDEO.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(intent, REQUEST_VIDEO);
    }


    @Override
    public void onBlankPage(boolean isBlank) {
        // A blank page shows a help dialog offering back or reload, except when
        // NetworkState.networkType is 3 or 4, where nothing is shown. The dialog is shown only if
        // it is not already showing, and any exception while showing it is dropped.
        if (isBlank) {
            try {
                if (NetworkState.networkType == 3 || NetworkState.networkType == 4) {
                    return;
                }
                if (blankHelpDialog == null) {
                    blankHelpDialog = new BlankHelpDialog(getActivity());
                    blankHelpDialog.setListener(new BlankHelpDialog.OnActionListener() {
                        @Override
                        public void onBack() {
                            getActivity().onBackPressed();
                        }

                        @Override
                        public void onReload() {
                            webView.reload();
                        }
                    });
                }
                if (!blankHelpDialog.isShowing()) {
                    blankHelpDialog.show();
                    AdLogger.i("BlankMonitor",
                            "显示白屏兜底弹窗,url=" + webView.getUrl());
                }
            } catch (Exception ignored) {
            }
        } else {
            // A page that is no longer blank closes the dialog if it is open.
            if (blankHelpDialog != null && blankHelpDialog.isShowing()) {
                blankHelpDialog.dismiss();

            }
        }
    }

    @Override
    public boolean isWebViewRequired() {
        // Whether the WebView is required depends on OfflineWebManager.isWebDebug alone.
        boolean isDebugWeb = OfflineWebManager.isWebDebug();
        return isDebugWeb;
    }

    /**
     * 设置是否显示导航
     *
     * @param visible
     */
    @Override
    public void setAppNavVisible(boolean visible) {
        // Showing needs both the request and canShowTitleBar, and the progress bar returns only
        // while the page is still loading (progress below 100). navVisible records the outcome for
        // onProgressChanged.
        if (visible && canShowTitleBar()) {
            titleLayout.setVisibility(View.VISIBLE);
            if (progress < 100) {
                progressBar.setVisibility(View.VISIBLE);
            }
            navVisible = true;
        } else {
            titleLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            navVisible = false;
        }
    }

    /**
     * 是否显示头部导航
     */
    public boolean canShowTitleBar() {
        // Returning true lets setAppNavVisible honour every show request; a subclass override that
        // returns false keeps the bar hidden.
        return true;
    }

    /**
     * 设置导航标题
     *
     * @param title
     */
    @Override
    public void setNavTitle(String title) {
        // titleSet is marked even for an empty title, which is then ignored and leaves the text as
        // it was. A fixed string inside the title is replaced by the app name resource.
        titleSet = true;
        if (!TextUtils.isEmpty(title)) {
            try {
                title = title.replace("青团社", getString(R.string.app_name));
                titleView.setText(title);
            } catch (Exception e) {
            }
        }
    }

    public void setRightTextColor(@ColorInt int color) {
        rightView.setTextColor(color);
    }

    public void setRightVisible(int visible) {
        rightView.setVisibility(visible);
    }

    /**
     * 设置右对齐标志
     *
     * @param text
     * @param listener
     */
    private void setRightText(String text, final View.OnClickListener listener) {
        // Replaces this fragment's own click handler set in onViewCreatedHook, so the right button
        // no longer reaches onClick.
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(listener);
    }

    @Override
    public void setShareBtnVisible(boolean visibility) {
        if (visibility) {
            showShareButton();
        } else {
            hideShareButton();
        }
    }

    private void hideShareButton() {
        shareView.setVisibility(View.GONE);
    }

    /**
     * Share and the right text button exclude each other: showing share hides the right button,
     * and initRightJump hides share when the right button is shown.
     */
    private void showShareButton() {
        shareView.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        try {
            // FLAG_SECURE is set when navigation enters a verification or bank-card page and
            // cleared on the first navigation to any other page; screenSecureEnabled prevents
            // setting or clearing it twice in a row. Returning false always lets the WebView load
            // the URL itself.
            Window window = getActivity().getWindow();
            if (window != null) {
                boolean checkVerify = isVerifyPage(url);
                if (screenSecureEnabled && checkVerify) {
                    screenSecureEnabled = false;
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                } else if (!checkVerify && !screenSecureEnabled) {
                    screenSecureEnabled = true;
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean isVerifyPage(String url) {
        // Matching uses the end of the URL, so a query string or trailing slash after these paths
        // does not count as a verification page.
        return url.endsWith("app/redPackAccount/qtsVerify")
                || url.endsWith("app/qtsVerify")
                || url.endsWith("app/salaryCard/addBankCard") || url.endsWith("app/redPackAccount/salaryCard/addBankCard");
    }

    @Override
    public ViewGroup getLogContainer() {
        // Null until bindViews has run.
        return rootView;
    }

    @Override
    public boolean isSpecialPath(String path) {
        // Only the exact strings match; the same path without its slashes does not.
        return "/mjb/".equals(path) || "/resume/".equals(path);
    }

    @Nullable
    @Override
    public String getFlutterUrlName() {
        return null;
    }

    @Override
    public AppNavHandler getIAppNavHandler() {
        return this;
    }
}
