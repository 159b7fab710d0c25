/*
 * Edits a single album picture. initPictureEditor starts the effect engine on the picture, and the
 * engine's face-weight callback sorts the picture into front or rear camera, sets up the
 * optimization and sends the page reports once. calculatePictureSize fits the rotated picture to
 * the screen width or the display height. A global layout listener lays the preview out again
 * whenever the root view's height changes. Saving and liquify both pull the current frame from the
 * engine through an Observable: saving writes a JPEG on an AsyncTask, while liquify passes the
 * bitmap to LiquifyActivity through LiquifyCache, and onActivityResult applies or discards the
 * result.
 */
package com.garreza.beautyplus.albumimport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.data.StartupHelper;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.liquify.LiquifyActivity;
import com.garreza.beautyplus.liquify.LiquifyCache;
import com.garreza.beautyplus.rejected.RejectedFaceChecker;
import com.garreza.beautyplus.uimodule.base.FuFragment;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.metrics.MemoryMonitor;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.common.utils.MediaScanner;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.plugin.file.BitmapSaveUtils;
import com.lemon.faceu.plugin.camera.basic.sub.CameraFrameCache;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.BitmapCombiner;
import com.lm.components.utils.StringUtils2;
import com.lm.components.utils.ToastUtils;
import com.ss.android.vesdk.ROTATE_DEGREE;
import com.ss.android.vesdk.VESize;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GalleryPictureFragment extends GalleryFragment {
    private static final String TAG = "GalleryPictureFragment";
    public static final int DEFAULT_ERROR_CODE = -1;
    public static final float ZERO_WEIGHT = 0.0F;
    private Disposable disposable;

    /** 检测到的人脸占整张图的比例，面积比*/
    private float faceWeight = ZERO_WEIGHT;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Keeps the tip and the reports to a single send, because a zero weight leaves faceWeight
     * unchanged and the callback can run again.
     */
    private boolean reportSent = false;

    private Bitmap sourceBitmap;
    private String savePath; // 保存的图片地址
    private boolean fromLiquify;
    private View rootView;
    /**
     * Set when an attached fragment hides this one, and cleared on the next onFragmentVisible.
     */
    private boolean attachedFragmentShown; // 最外层fragment显示状态
    static {
        // Runs once, when the class loads, before any instance exists.
        StartupHelper.init();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        rootView = view;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int curHeight = rootView.getHeight();
                // A height of 0 (before the first layout) is ignored, and repeated layout passes
                // with an unchanged height do nothing, so layoutPreview runs only on a real height
                // change.
                if (curHeight != 0 && realScreenHeight != curHeight) {
                    realScreenHeight = curHeight;
                    layoutPreview();
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        exportProgressView = view.findViewById(R.id.gallery_picture_save_loading);
    }

    @Override
    boolean initPictureEditor() {
        Point point = getPictureSize();
        int width = point.x;
        int height = point.y;

        // Reset to 0×0 before startRecording fills it in. emitPreviewBitmap falls back to
        // outputWidth/outputHeight when either side stays non-positive.
        publishSize[0] = new VESize(0,0);
        // Without a context the engine is never started, and -1 falls through to the failure
        // branch.
        int errorCode = -1;
        if(getContext() != null) {
            errorCode = effectEngine.startRecording(getContext(), mPicturePath, maxOutputEdge,
                publishSize, width, height, ROTATE_DEGREE.ROTATE_NONE, this::onFaceWeightDetected);
        }

        // Any nonzero code shows a toast, logs the sizes, finishes the screen and returns false.
        if (errorCode != 0) {

            if (getContext() != null) {
                Toast.makeText(getContext(), getString(R.string.str_file_breakdown), Toast.LENGTH_SHORT).show();
            }

            FuLog.e(TAG, "init gallery picture editor failed, path:%s, width:%d, height:%d",
                    mPicturePath, width, height);

            onFinish();
            return false;
        }

        return true;
    }

    @Override
    void onFaceWeightDetected(float weight) {
        if (Float.compare(faceWeight, ZERO_WEIGHT) == 0) {
            faceWeight = weight;
            // The square root turns the area ratio into a side ratio: a weight of 0.16 gives 0.4,
            // which is at least 0.35, so front; 0.1 gives about 0.316, so rear.
            if (faceWeight > 0 && Math.sqrt(faceWeight) >= 0.35) {
                isFrontCamera = true;
            } else {
                isFrontCamera = false;
            }

            FuLog.i(TAG, "face weight:%f, front picture:%b", faceWeight, isFrontCamera);

            // The front flag reaches the optimization only when the rejected-face checker is
            // enabled; otherwise the rear setting is used.
            if (RejectedFaceChecker.getInstance().isEnabled()) {
                imageEditing.crateOptimization(isFrontCamera);
            } else {
                imageEditing.crateOptimization(false);
            }

            imageEditing.adjustOptimization(1f);
            if (!reportSent) {
                // The tip is posted to mUiHandler instead of being shown inside the engine
                // callback.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showRejectedFilmTips(isFrontCamera);
                    }
                });
            }
            if(editModel != null) {
                editModel.setFrontCamera(isFrontCamera);
            }
            if (!reportSent) {
                // Both events are sent, and reportSent is then set, so later callbacks skip both
                // the tip and the reports.
                ReportManager.report("front_rear_picture_distinguish", "camera", isFrontCamera ? "front" : "rear");
                Map<String, String> params = new HashMap<>();
                params.put("camera", isFrontCamera ? "front" : "rear");
                params.put("way", "picture");
                params.put("original_resolution", getOriginalResolution());
                ReportManager.report("show_album_edit_page", params);
                reportSent = true;
            }
        }
    }

    @Override
    protected float getFaceProportion() {
        return faceWeight;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Depends on initViews having set rootView and layoutListener.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared liquify cache so its bitmap does not outlive the editor.
        LiquifyCache.getInstance().clear();
    }

    protected void refreshLayout() {
        layoutPreview();
    }

    @Override
    protected void calculatePictureSize() {
        final long rotate = pictureLoader.getRotation();
        // A 90 or 270 rotation swaps width and height, so the sizes follow the picture as it is
        // displayed.
        if (rotate == 90L || rotate == 270L) {
            mPictureWidth = pictureLoader.getHeight();
            mPictureHeight = pictureLoader.getWidth();
        } else {
            mPictureWidth = pictureLoader.getWidth();
            mPictureHeight = pictureLoader.getHeight();
        }

        // Worked out from the unscaled size, before fitting to the screen. When true, liquify
        // releases the engine and onActivityResult restarts it.
        destSizeRenewed = mPictureWidth > maxOutputEdge || mPictureHeight > maxOutputEdge;

        // 横图以屏幕宽为标准，竖图以显示区域高为准
        if (isWiderThanScreen(mPictureWidth, mPictureHeight)) {
            // 横图
            float scale = (float) CommonScreenUtils.getScreenWidth() / mPictureWidth;
            // Example: screen width 1080 and a 2160×1440 picture give scale 0.5, so the size
            // becomes 1080×720.
            mPictureWidth = CommonScreenUtils.getScreenWidth();
            // The compound assignment casts back to int, so any fraction is dropped.
            mPictureHeight *= scale;
        } else {
            // 竖图
            float scale = (float)getDisplayHeight() / mPictureHeight;
            // Example: display height 1800 and a 1000×3000 picture give scale 0.6, so the size
            // becomes 600×1800.
            mPictureHeight = getDisplayHeight();
            mPictureWidth *= scale;
        }
    }

    @Override
    protected Point getPictureSize() {
        return new Point(mPictureWidth, mPictureHeight);
    }

    @Override
    public void saveImage() {
        // Subscribing and observing both happen on the main thread, so the engine frame grab runs
        // there and only the file write moves to the AsyncTask. The disposable is kept so
        // releaseResource can cut the chain. bindLiquifyAction writes to the same field.
        disposable = createBitmapObservable()
                .doOnComplete(GalleryPictureFragment::doNothing)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBitmapReady, this::onLoadError);

        // Records the on-screen fitted size, not the output size.
        MemoryMonitor.INSTANCE.recordPictureSize(mPictureWidth * mPictureHeight);
    }

    private static void doNothing() throws Exception {

    }

    private void onLoadError(Throwable throwable) throws Exception {
        onSaveFailure();
    }

    private void onBitmapReady(Bitmap bitmap) throws Exception {

        // Stored in a field because the task reads it on its background thread.
        sourceBitmap = bitmap;
        SaveBitmapTask saveBitmapTask = new SaveBitmapTask();
        saveBitmapTask.execute();
    }

    @Override
    protected String getResolution() {
        return "";
    }

    @Override
    protected String getOriginalResolution() {
        return "";
    }

    @Override
    protected int getInitialTab() {
        return R.id.tv_edit;
    }

    public class SaveBitmapTask extends AsyncTask<Void, Void, String> {
        private Bitmap bitmapToSave;
        SaveBitmapTask() {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            return saveBitmapToFile(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onSaveResult(result);
        }

        protected String saveBitmapToFile(Void... params) {
            try {
                // A detached fragment returns null, which onSaveResult treats as a failure.
                if (getActivity() == null) {
                    return null;
                }

                // When a filter bitmap is cached, it is combined with the frame using displayMode
                // and two fixed ratios; otherwise the frame is saved as it is.
                Bitmap originBitmap = CameraFrameCache.getFilterBitmap();

                if (originBitmap == null) {
                    bitmapToSave = sourceBitmap;
                } else {
                    bitmapToSave = BitmapCombiner.combine(sourceBitmap, originBitmap, displayMode,
                            0.1653333306312561, 0.03999999910593033);
                }

                String fileName = CommonFileUtils.createFileName();
                String grandDirName = CommonFileUtils.getSaveDir(false);
                // A path chosen through stateListener takes priority. Otherwise a new .jpg name is
                // built under the default save directory.
                savePath = stateListener.getSelectedPath();
                if (savePath == null) {
                    savePath = grandDirName + "/" + fileName + ".jpg";
                }

                // Creates only the default save directory, whichever path was chosen.
                StringUtils2.ensureDir(grandDirName);
                boolean saveRes = BitmapSaveUtils.saveBitmap(bitmapToSave, new File(savePath),
                        Bitmap.CompressFormat.JPEG);
                MediaScanner.scanFile(savePath);
                // Returns null on a failed write, on any exception or on a detached activity, and
                // onSaveResult turns all of these into onSaveFailure.
                return saveRes ? savePath : null;
            } catch (Exception e) {
                return null;
            }
        }

        protected void onSaveResult(String picturePath) {
            // A null path means the save failed; otherwise the guide or completion follows.
            if (picturePath == null) {
                onSaveFailure();
                return;
            }
            if (AlbumImportUtil.isNeedGuide()) {
                showSaveGuide();
            } else {
                onSaveSuccess();
            }
        }

    }

    /**
     * Tells where the picture went (the default camera folder), then finishes as a plain save does.
     */
    private void showSaveGuide() {
        FragmentActivity activity = getActivity();
        // The toast names the parent folder of savePath, and the save still completes when there
        // is no activity.
        if (activity != null && savePath != null) {
            ToastUtils.makeText(activity, getString(R.string.str_gallery_save_guide, new File(savePath).getParent()),
                    Toast.LENGTH_LONG).show();
        }
        onSaveSuccess();
    }

    <T> Observable<Bitmap> createBitmapObservable() {
        return Observable.create(this::emitPreviewBitmap);
    }

    private void emitPreviewBitmap(ObservableEmitter<Bitmap> emitter) throws Exception {
        Bitmap bitmap = null;
        // Uses the size filled in by startRecording when both of its sides are positive.
        if (publishSize[0] != null && publishSize[0].width > 0 && publishSize[0].height > 0) {
            bitmap = effectEngine.getFrameBitmap(publishSize[0].width, publishSize[0].height);
        } else {
            bitmap = effectEngine.getFrameBitmap(outputWidth, outputHeight);
        }

        // A null frame becomes an error: onLoadError reports a save failure when saving, and the
        // liquify error consumer shows a toast.
        if (bitmap == null) {
            FuLog.e(TAG, "get empty bitmap");
            emitter.onError(new Throwable());
        } else {
            emitter.onNext(bitmap);
            emitter.onComplete();
        }
    }

    @Override
    public void releaseResource() {
        // 断开回调的触发链
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();

        if (attachedFragmentShown) {
            attachedFragmentShown = false;
        }
    }

    @Override
    protected void onFragmentInvisible(FuFragment attachedFragment) {
        super.onFragmentInvisible(attachedFragment);

        attachedFragmentShown = true;
    }

    @Override
    protected void bindLiquifyAction() {
        super.bindLiquifyAction();

        // With no subscribeOn, the frame is emitted on whichever thread calls bindLiquifyAction.
        disposable = createBitmapObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // For pictures larger than maxOutputEdge, the engine is released before
                        // liquify opens, and onActivityResult later calls play to restart it.
                        if (destSizeRenewed) {
                            effectEngine.releaseEngine();
                        }

                        LiquifyCache.getInstance().replaceBitmap(bitmap);
                        Intent intent = new Intent(getContext(), LiquifyActivity.class);
                        // Request code 2 is the one onActivityResult checks for.
                        startActivityForResult(intent, 2, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            ToastUtils.makeText(
                                    activity,
                                    FuCore.getInstance().getContext().getString(R.string.str_save_failed),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int reqCode, int retCode, Intent dataIntent) {
        super.onActivityResult(reqCode, retCode, dataIntent);

        if (reqCode == 2) {

            boolean needClear = false;
            // needClear is read only on RESULT_OK. A cancelled liquify always takes the discard
            // branch.
            if (retCode == Activity.RESULT_OK) {
                needClear = dataIntent.getBooleanExtra("extra_need_clear", false);
            }
            Bitmap outputBitmap = LiquifyCache.getInstance().getBitmap();
            Point point = getPictureSize();
            // The liquified bitmap replaces the engine image, the composer is reset and the
            // current panel effect applied again, and thinFaceBodyCount counts the use.
            if (needClear && outputBitmap != null) {
                thinFaceBodyCount++;
                //渲染效果还原为原始效果
                effectEngine.setTrackSize(point.x, point.y);
                effectEngine.addImage(outputBitmap, point.x, point.y);
                composer.reset();
                composer.applyEffect(panelEffects.get(currentType));
                reset();
            } else {
                LiquifyCache.getInstance().clear();
                // A restart is needed only when bindLiquifyAction released the engine.
                if (destSizeRenewed) {
                    effectEngine.setTrackSize(point.x, point.y);
                    effectEngine.play();
                    composer.applyEffect(panelEffects.get(currentType));
                    composer.refresh();
                }
            }
            // Set after either branch, whether or not the result was applied.
            fromLiquify = true;

        }
    }

    @Override
    protected void requestRender() {
        // Save is enabled only while there are effect changes to keep.
        btnSave.setEnabled(hasEffectChanges());
    }

    @Override
    protected Map<String, String> getReportMap() {
        Map<String, String> params = new HashMap<>();
        params.put("way", "picture");
        return params;
    }
}
