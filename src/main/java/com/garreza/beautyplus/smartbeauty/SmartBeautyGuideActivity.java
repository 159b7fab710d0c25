/*
 * Full-screen guide that walks the user through a face scan: a start button hides the intro and
 * begins detection, a RecognitionView shows spinning rings and tips, and failure panels are
 * inflated from ViewStubs the first time they are needed. It implements View2, so the presenter
 * created in init pushes tips, failure and success back to it; success and the ignore action
 * finish the screen, stop the engine and report a status. Once a layout pass has placed the
 * recognition view, a SmartBeautyResultHandler is built from the camera container's size and the
 * scan area and handed to the presenter.
 */
package com.garreza.beautyplus.smartbeauty;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyResultHandler;
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautySourceImpl;
import com.garreza.beautyplus.uimodule.base.FuActivity;
import com.lemon.dataprovider.IEffectInfo;

public class SmartBeautyGuideActivity extends FuActivity implements SmartBeautyContract.View2 {
    private RelativeLayout gpuContainer;
    private View startRecognitionLayout;
    private Button startButton;
    private FrameLayout recognitionContainer;
    private RecognitionView recognitionView;
    private ViewStub failureStub;
    private ViewStub openCameraFailureStub;
    private FrameLayout failureView;
    private FrameLayout openCameraFailureView;

    private SmartBeautyContract.Presenter presenter;

    private SmartBeautyResultHandler detector;
    @Override
    public void handleEvent(SmartBeautyContract.Presenter presenter) {
        bindPresenter(presenter);
    }


    private Handler uiHandler = null;
    @Override
    protected void initContent(FrameLayout contentView, Bundle savedInstanceState) {
        // Views must be bound before init, since initListeners uses startButton.
        bindViews(contentView);
        init();
    }

    private void init() {
        uiHandler = new Handler(Looper.getMainLooper());
        initListeners();
        presenter = new SmartBeautyPresenter(this, new SmartBeautySourceImpl());
        presenter.bindContext(this);
    }

    private void bindViews(FrameLayout layout) {
        gpuContainer = (RelativeLayout) layout.findViewById(R.id.rl_activity_gpuimage_container);

        startRecognitionLayout = layout.findViewById(R.id.rl_start_recognition);

        startButton = (Button)layout.findViewById(R.id.btn_start_recognition);

        recognitionContainer = (FrameLayout) layout.findViewById(R.id.layout_recognition_container);
        recognitionView = (RecognitionView) layout.findViewById(R.id.recognition);

        failureStub = (ViewStub) layout.findViewById(R.id.vs_recognition_failure);

        openCameraFailureStub = (ViewStub)layout.findViewById(R.id.vs_open_camera_failure);

        // Global layout can fire many times; the listener waits until the recognition view is
        // placed and removes itself after building the handler once. It relies on init having
        // created the presenter before that pass.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //布局初始化过一次后，就可以删除观察者，不再监听了
                if (detector != null) {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                // A left edge of 0 is taken to mean the view has not been positioned yet.
                if(recognitionView.getLeft()!=0) {
                    // The scan area takes the container's left, top and right, but its bottom is
                    // the container's top plus the recognition view's height; left 90, top 300,
                    // right 990 and a height of 900 give Rect(90, 300, 990, 1200).
                    detector = new SmartBeautyResultHandler(getApplicationContext(),gpuContainer.getWidth(), gpuContainer.getHeight(),
                            new Rect(recognitionContainer.getLeft(),recognitionContainer.getTop(),recognitionContainer.getRight(),recognitionContainer.getTop() + recognitionView.getHeight()));
                    presenter.onDetectorReady(detector);
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }


    public void bindPresenter(SmartBeautyContract.Presenter presenter) {
    }

    @Override
    public void onFaceRectChanged(RectF faceRect) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so it cannot close the screen; leaving goes through the finish calls
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_beauty_guide;
    }

    private void initListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecognitionLayout.setVisibility(View.GONE);
                startRecognition();
            }
        });
    }


    /**
     * startDetection arms the presenter's timeout before the rings start, and the screen is kept
     * on for the scan. Both the start button and retry come through here.
     */
    private void startRecognition() {
        presenter.startDetection();
        recognitionView.startRecognition();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onEffectSelected(IEffectInfo info) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }
    private boolean resumedOnce;
    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume resumes the engine; any later resume, after an onPause, closes the
        // screen instead.
        if (resumedOnce) {
            finish();
            return;
        } else {
            resumedOnce = true;
            presenter.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Flags and theme are set before super.onCreate so they are in place before the content is
        // created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(R.style.AppCompatFullScreenTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void showNoFaceTip() {
        recognitionView.showNoFaceTip();
    }

    @Override
    public void showMoveFaceTip() {
        recognitionView.showMoveFaceTip();
    }

    @Override
    public void showAdjustFaceTip() {
        recognitionView.showAdjustFaceTip();
    }

    @Override
    public void showKeepStableTip() {
        recognitionView.showKeepStableTip();
    }

    @Override
    public void showCompleted() {

    }

    @Override
    public void showCloseCameraTip() {
        recognitionView.showCloseCameraTip();
    }

    @Override
    public void showOneMorePeopleTip() {
        recognitionView.showOneMorePeopleTip();
    }

    @Override
    public void hideRecognition() {
    }


    @Override
    public void showRecognitionFailure() {
        // A ViewStub can be inflated only once, so the panel and its listeners are created on the
        // first failure and reused afterwards.
        if(failureView==null) {
            failureView = (FrameLayout) failureStub.inflate();
            failureView.findViewById(R.id.btn_retry_recognition).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry hides the panel and takes the same start path, which re-arms the
                    // timeout.
                    failureView.setVisibility(View.GONE);
                    startRecognition();
                }
            });
            failureView.findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore closes the screen, stops the engine and reports status "1"; success
                    // reports "0".
                    finish();
                    presenter.completeRecognition();
                    SmartBeautyReporter.reportStatus("1");
                }
            });
        }
        recognitionView.stopRecognition();
        failureView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecognitionSuccess() {
        // finish only schedules closing, so the engine stop and the report below still run.
        finish();
        presenter.completeRecognition();
        SmartBeautyReporter.reportStatus("0");
    }

    @Override
    public void hideFailure() {

    }
    @Override
    public void showOpenCameraFailure() {
        if(openCameraFailureView==null) {
            // An inflated view is visible by default, so the first call shows the panel without
            // setVisibility; its only action closes the screen.
            openCameraFailureView = (FrameLayout) openCameraFailureStub.inflate();
            openCameraFailureView.findViewById(R.id.tv_open_camere_failure_ignore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        recognitionView.stopRecognition();
        // Hides the intro so the start button cannot begin a scan after the camera failed.
        startRecognitionLayout.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
