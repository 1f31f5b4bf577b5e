/*
 * Scans a QR code and dispatches on the decoded text. onCreate attaches a QrLoginPresenter, then
 * asks for camera and image permissions. Only when they are granted is a ScanFragment added, with
 * this activity as its ScanListener. checkUrl routes the text to a web page, to a scan login
 * through the presenter, or to a toast. The view callbacks below handle progress, the confirm
 * route with a token, or the error route. Each of these outcomes finishes the activity. A denial
 * leaves it open with no scanner.
 */
package com.telrolia.module_notification.qrcode;

import app.login.qrcode.QrLoginPresenter;
import app.login.qrcode.QrLoginView;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import app.common2.AppContext;
import app.river.callback.SelectionListener;
import app.bootstrap.AppUtils;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.Request;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.scankit.R;

import permission.PermissionHelper;
import scan.ScanFragment;
import listener.ScanListener;
import util.ScreenUtil;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(path = "/notification/qrcode")
public class QrCodeActivity extends BaseActivity<QrLoginPresenter> implements QrLoginView, ScanListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setLightStatusBar(this, false);
        ScreenUtil.setTransparentStatusBar(this);
        // The screen is kept on for as long as the scanner is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.a);
        // The presenter is attached before the permission request, so it exists by the time a scan
        // result calls handleScanLogin.
        presenter = new QrLoginPresenter();
        presenter.attachView(this);
        requestPermissionAndShowScanner();
    }

    @Override
    public void onScanResult(String scanResult) {
        checkUrl(scanResult);
    }

    public final void checkUrl(String url) {
        url = url.replaceAll(" ", "");
        Map<String, String> params = new HashMap<>();
        String[] split = url.split("\\?");
        params.put("url", split[0]);
        // URLUtil.isNetworkUrl accepts only http or https links. Any other text, including a bare
        // "h/p?x=1", falls through to the toast branch.
        if (URLUtil.isNetworkUrl(url)) {
            //是网络链接，判断是否有其他参数
            if (split.length == 1) {
                //没有其他参数，是一般网页
                openWebPage(params.get("url"));
            } else {
                //有其他参数，是APP内网页或者其他特殊类型的链接
                String query = split[1];
                String[] pairs = query.split("&");
                for (String pair : pairs) {
                    // A pair with no "=" stores an empty value. For "a=b=c" only "b" is kept, and
                    // a key that repeats keeps its last value, so "a=1&a=2" yields "2".
                    String[] keyValue = pair.split("=");
                    //将链接的参数解析，存入Map对象
                    params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
                String packageName = this.getPackageName();
                if (params.containsKey("pkg")) {
                    //如果有pkg参数，表示是定制扫码
                    String targetPackage = params.get("pkg");
                    // Type dispatch happens only when pkg equals this app's package. Any other pkg
                    // opens the whole URL, query included, as a web page.
                    if (packageName.equals(targetPackage)) {
                        //pkg和当前app的包名是同一个，继续根据类型进行解析
                        String type = params.get("type");
                        if ("scanLogin".equals(type)) {
                            String qrcodeId = params.get("qrcodeId");
                            handleScanLogin(qrcodeId);
                        } else {
                            // A matching pkg with any type other than "scanLogin" shows the full
                            // cleaned URL as a toast and closes.
                            showMessageAndFinish(url);
                        }
                    } else {
                        //pkg不是当前app的包名，按网页打开
                        openWebPage(url);
                    }
                } else {
                    //没有pkg参数，按网页打开
                    openWebPage(url);
                }
            }
        } else {
            //其他文本直接弹出toast
            showMessageAndFinish(url);
        }
    }

    public final void requestPermissionAndShowScanner() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        // Camera is always requested. Storage permission depends on the API level: write access
        // below Q, READ_MEDIA_IMAGES from TIRAMISU on, and read access for the levels in between.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        PermissionHelper.INSTANCE.requestPermissions(this, permissions, new SelectionListener() {
            @Override
            public void onGranted(List<String> list) {
                ScanFragment scanFragment = new ScanFragment();
                Bundle bundle = new Bundle();
                // The launcher can pass "showAlbum" and "scanColor" to customise the fragment.
                // When they are absent, the defaults are true and a colour resource from the base
                // module.
                boolean showAlbum = QrCodeActivity.this.getIntent().getBooleanExtra("showAlbum", true);
                bundle.putBoolean("showAlbum", showAlbum);
                int scanColor = QrCodeActivity.this.getIntent().getIntExtra("scanColor", ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.k));
                bundle.putInt("scanColor", scanColor);
                scanFragment.setArguments(bundle);
                scanFragment.setCallbackActivity(QrCodeActivity.this);
                // The fragment goes into container R.id.b. It is added only inside onGranted, so
                // no scanner exists until permission is given.
                getSupportFragmentManager().beginTransaction().add(R.id.b, scanFragment, null).commit();
            }

            @Override
            public void onDenied(List<String> list) {

            }
        });
    }

    public final void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The URL goes to the "/base/web" route as its "url" extra. Finishing afterwards keeps the
        // scanner out of the back stack.
        AppUtils.route("/base/web")
                .putExtras(bundle).start();
        finish();
    }

    @Override
    public void showError(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("errorContent", content);
        // The error text is forwarded as "errorContent", the key ScanErrorActivity reads.
        AppUtils.route("/notification/scanerror")
                .putExtras(bundle).start();
        finish();
    }

    @Override
    public void onLoginSuccess(String token) {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        // The token is handed to the "/notification/confirm" route, and this screen closes.
        AppUtils.route("/notification/confirm")
                .putExtras(bundle).start();
        finish();
    }

    public final void handleScanLogin(String qrcodeId) {
        // A missing qrcodeId parameter gives null, which isEmpty also catches, so the toast is
        // shown instead of calling the presenter.
        if (TextUtils.isEmpty(qrcodeId)) {
            showMessageAndFinish("缺少qrcodeId，请联系管理员！");
        } else {
            presenter.confirmLogin(qrcodeId);
        }
    }

    @Override
    public void showProgress() {
        showLoadingDialog2();
    }

    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }

    public final void showMessageAndFinish(String msg) {
        showToast(msg);
        finish();
    }
}
