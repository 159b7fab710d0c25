/*
 * Screen that packages the app's logs and hands the zip to a share chooser aimed at a single
 * target app. initContent first checks whether that app can take a text/plain share; if not it
 * shows a dialog and stops, otherwise it shows the progress view, starts LogPackager on the IO
 * scheduler and receives the result on the main thread. Success opens the chooser with request
 * code 10, and its return finishes the activity. A false result or an error hides the progress
 * view and shows a failure dialog. Any action on either dialog finishes the activity, and the
 * subscription is disposed in onDestroy.
 */
package com.garreza.beautyplus.basisplatform.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.beautyplus.basisplatform.R;
import com.garreza.beautyplus.uimodule.base.FuActivity;
import com.garreza.beautyplus.uimodule.dialog.MessageDialog;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.utils.CommonFileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LogSharerActivity extends FuActivity {

    /**
     * Zips are written to the volatile cache directory, separate from the logs directory they are
     * built from.
     */
    static final String LOG_DIR = Constants.volatileCacheDir;
    static final int DIALOG_NO_QQ = 1;
    static final int DIALOG_ZIP_FAILED = 2;

    ViewGroup zippingView;
    TextView stateText;

    boolean qqInstalled = false;
    String zipPath;
    Disposable zipDisposable;

    /**
     * Untyped Consumer adapter: accept casts the value to Boolean and passes it to onResult, on
     * the main thread because of observeOn.
     */
    Consumer<Boolean> zipObserver = new Consumer() {
        @Override
        public void accept(Object o) throws Exception {
            onResult((Boolean) o);
        }


        public void onResult(Boolean aBoolean) {
            if (aBoolean) {
                Intent intent = QqLogSharer.createQqShareIntent(zipPath);
                startActivityForResult(intent, 10);
            } else {
                onZipFailed();
            }
        }

    };
    /**
     * Any error from the zip stream, including one thrown inside defer, goes to the same failure
     * path as a false result.
     */
    Consumer<Throwable> errorObserver = new Consumer() {
        @Override
        public void accept(Object o) throws Exception {
            onError((Throwable) o);
        }

        public void onError(Throwable e) {
            onZipFailed();
        }

    };

    public static void start(Activity host) {
        Intent intent = new Intent();
        intent.setClass(host, LogSharerActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        host.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_log_sharer;
    }

    @Override
    protected void initContent(FrameLayout rootView, Bundle savedInstanceState) {
        initData();

        // Returns before any view is looked up, so zippingView stays null on this path.
        if (!qqInstalled) {
            showQqNotInstalledDialog();
            return;
        }
        zippingView = rootView.findViewById(R.id.vg_log_zipping);

        setZippingVisible(true);

        stateText = rootView.findViewById(R.id.txt_logs_send_state);

        zipPath = getZipPath();

        LogPackager packager = new LogPackager(zipPath);

        stateText.setText("正在压缩日志文件...");

        // The Disposable is kept so onDestroy can stop delivery if the activity is destroyed while
        // zipping.
        zipDisposable = packager.zipLogsAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(zipObserver, errorObserver);
    }

    void setZippingVisible(boolean visible) {
        zippingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void onZipFailed() {
        setZippingVisible(false);
        showZipFailedDialog();
    }

    void initData() {
        qqInstalled = QqLogSharer.isQqInstalled();
    }


    String getZipPath() {
        // Produces <volatileCacheDir>/flog_<date string>.zip.
        return LOG_DIR + '/' + "flog_" + CommonFileUtils.getDateString() + ".zip";
    }

    void showQqNotInstalledDialog() {
        MessageDialog dialog = new MessageDialog();
        dialog.setContent("请先安装QQ");
        dialog.setOkText(getString(R.string.str_ok));
        showFuDialog(DIALOG_NO_QQ, dialog);
    }

    void showZipFailedDialog() {
        MessageDialog dialog = new MessageDialog();
        dialog.setContent("压缩日志失败，请稍后再试");
        dialog.setOkText(getString(R.string.str_ok));
        showFuDialog(DIALOG_ZIP_FAILED, dialog);
    }

    @Override
    protected void onDestroy() {
        if (zipDisposable != null) {
            zipDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 10, the share chooser, finishes the activity; the result code is not
        // checked.
        switch (requestCode) {
            case 10:
                finish();
                break;
        }
    }

    @Override
    public void onDialogAction(int dialogId, int action, Bundle bArg, Bundle bOut) {
        super.onDialogAction(dialogId, action, bArg, bOut);

        switch (dialogId) {
            case DIALOG_NO_QQ:
            case DIALOG_ZIP_FAILED:
            case 10:
                finish();
                break;
        }
    }
}
