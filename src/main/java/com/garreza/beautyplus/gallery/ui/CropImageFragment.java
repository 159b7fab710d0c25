/*
 * Lets the user crop an image given by path, then either uploads the crop as the account avatar or
 * hands its file path back to the calling activity. initViews reads the arguments, decodes a
 * screen-sized, orientation-corrected bitmap on an io thread and gives it to the crop view. The
 * save button draws the part of that bitmap under the overlay's hollow rect into a new bitmap,
 * compresses it and writes a JPEG off the main thread. For bizType 0 the file passes through a
 * token request, an upload and a verification, each wrapped as a deferred Observable fed by a
 * callback; for bizType 1 the path is returned as an activity result. The fields sourceBitmap,
 * mIsCanceled and pendingFilePath link these stages.
 */
package com.garreza.beautyplus.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.beautyplus.gallery.R;
import com.garreza.beautyplus.gallery.utils.ExifOrientationReader;
import com.garreza.beautyplus.gallery.utils.ImageUtils;
import com.garreza.beautyplus.uimodule.base.FullScreenFragment;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.request.UploadTokenRequest;
import com.lemon.faceu.common.request.UploadVerifyRequest;
import com.lemon.faceu.common.storage.upload.UploadCallback;
import com.lemon.faceu.common.storage.upload.Uploader;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.util.concurrent.Callable;

public class CropImageFragment extends FullScreenFragment {
    static final String TAG = "CropImageFragment";
    /**
     * Upper bound in pixels for the longer side of the decoded source bitmap; for example a
     * 3000x4000 decode is scaled so its longest side is 2048.
     */
    public static int MAX_LENGTH = 2048;
    CropOperateImageView cropView;
    HollowOutView hollowOutView;
    LinearLayout processingLayout;

    /**
     * Stays null until the background load delivers a non-null bitmap, so saveCroppedImage does
     * nothing before that.
     */
    Bitmap sourceBitmap;

    /**
     * Set once the screen is finishing; the save callback checks it so a closed screen neither
     * uploads nor sets a result.
     */
    boolean mIsCanceled = false;
    /**
     * 0 selects the avatar upload flow and shows the processing overlay, 1 returns the saved path
     * to the activity; any other value only saves the file.
     */
    int bizType = 0;
    String saveFolder = Constants.volatileCacheDir;

    /**
     * Path of the most recent file sent to uploadAvatar; onUploadFinished compares against it.
     */
    String pendingFilePath = null;
    /**
     * Passed to both the overlay and the crop view so they use the same clip shape, and also picks
     * the scaling call when saving.
     */
    int clipType;

    @Override
    protected int getLayoutRes() {
        return R.layout.media_crop_image;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {

        cropView = (CropOperateImageView) rootView.findViewById(R.id.civ_crop_image_view);
        hollowOutView = (HollowOutView) rootView.findViewById(R.id.hov_hollow_out);

        Bundle bundle = getArguments();
        String imagePath = bundle.getString("crop_image_path");

        bizType = bundle.getInt("query_biz_type", bizType);
        saveFolder = bundle.getString("crop_save_folder", saveFolder);
        // clipType defaults to 0 when the argument is absent, which takes the scaleBitmap branch
        // on save.
        clipType = bundle.getInt("clipType",0);

        hollowOutView.setBitmapClipType(clipType);
        cropView.setBitmapClipType(clipType);

        processingLayout = (LinearLayout) rootView.findViewById(R.id.rl_processing_cover);

        TextView btnSaveCrop = (TextView) rootView.findViewById(R.id.tv_save_crop_result);
        btnSaveCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFastClick()){
                    return;
                }
                saveCroppedImage();
            }
        });

        ImageView backImg = (ImageView) rootView.findViewById(R.id.iv_go_back);
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Decoding runs on an io thread and the result is delivered on the main thread, because
        // the crop view must be touched there.
        Observable.just(imagePath)
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String path) throws Exception {
                        int orientation = ExifOrientationReader.getExifOrientation(path);
                        // The load size is derived from the screen dimensions, so the decode is no
                        // larger than needed for display before the MAX_LENGTH cap is applied.
                        PointF intSize = ImageUtils.calcLoadSize(CommonScreenUtils.getScreenWidth(),CommonScreenUtils.getScreenHeight(),path);
                        com.lemon.faceu.common.bitmap.LoadOptions.FileSizeOptions option = new com.lemon.faceu.common.bitmap.LoadOptions.FileSizeOptions();
                        option.height = (int)intSize.y;
                        option.width = (int)intSize.x;
                        Bitmap bitmap = com.lemon.faceu.common.bitmap.LoadBitmapUtil.loadFileBitmap(path,option);
                        // Only 90 and 270 lead to a rotation here; other orientation values keep
                        // the decoded bitmap as it is.
                        if (90 == orientation || 270 == orientation) {
                            bitmap = ImageUtils.rotateBitmap(bitmap, orientation);
                        }
                        int maxLength = MAX_LENGTH;
                        bitmap = BitmapUtils.scaleToMaxLength(bitmap, maxLength);
                        return bitmap;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(@NonNull Bitmap bitmap) throws Exception {
                        // A null result leaves sourceBitmap unset, so saving stays disabled for
                        // this screen.
                        if (null != bitmap) {
                            sourceBitmap = bitmap;
                            cropView.setHollowRect(hollowOutView.getHollowRect());
                            cropView.setBitmap(bitmap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any failure while reading or decoding ends in this short toast, and the
                        // screen stays open with no bitmap.
                        ToastUtils.makeText(getContext(), "设置头像失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    protected void performFinish() {
        // Set before the parent finish runs so that a save still in flight sees it when its result
        // arrives.
        mIsCanceled = true;
        super.performFinish();
    }

    void saveCroppedImage() {
        if (null == sourceBitmap) {
            return;
        }

        // Copies the crop view's matrix, which maps source bitmap pixels to view coordinates, so
        // the translation below does not change the view's own matrix.
        final Matrix m = new Matrix(cropView.getBitmapScaleMatrix());
        final RectF hollowRect = hollowOutView.getHollowRect();
        // Shifts the hollow rect's top-left corner to the origin; with a rect at left 40, top 200,
        // the view point (40,200) becomes pixel (0,0) of the crop.
        m.postTranslate(-hollowRect.left, -hollowRect.top);

        // The crop size is the hollow rect's size in view pixels, truncated to int, so output
        // resolution follows the on-screen rect rather than the source bitmap.
        Bitmap croppedBitmap = Bitmap.createBitmap((int) hollowRect.width(), (int) hollowRect.height(), Bitmap.Config.ARGB_8888);
        Canvas certainCanvas = new Canvas(croppedBitmap);
        certainCanvas.drawBitmap(sourceBitmap, m, null);

        // Only the avatar flow shows the overlay; it is hidden again in onUploadFinished or when
        // saving fails.
        if (0 == bizType) {
            processingLayout.setVisibility(View.VISIBLE);
        }

        Observable.just(croppedBitmap)
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(@NonNull Bitmap bitmap) throws Exception {
                        // The timestamp in the name gives each save its own file, which lets
                        // onUploadFinished tell one upload from the next.
                        String certainPath = CommonFileUtils.buildPath(saveFolder, "crop_image_" + System.currentTimeMillis() + ".jpg");

                        // Wide images are scaled down to 1024 before being compressed to about 300 KB
                        if(bitmap.getWidth() > 1024) {
                            Bitmap resultBitmap = null;
                            // clipType 1 uses scaleClippedBitmap while all other types use
                            // scaleBitmap, both bounded by 1024 by 1024.
                            if(clipType == 1) {
                                Bitmap rectBitmap = BitmapUtils.scaleClippedBitmap(bitmap, 1024d, 1024d);
                                resultBitmap = BitmapUtils.compressToSize(rectBitmap, 100 * 3 * 1024);
                            } else {
                                Bitmap rectBitmap = BitmapUtils.scaleBitmap(bitmap, 1024d, 1024d);
                                resultBitmap = BitmapUtils.compressToSize(rectBitmap, 100 * 3 * 1024);
                            }
                            CommonFileUtils.saveBitmap(resultBitmap, new File(certainPath));
                        } else {
                            CommonFileUtils.saveBitmap(BitmapUtils.compressToSize(bitmap, 100 * 3 * 1024), new File(certainPath));
                        }

                        return certainPath;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String savePath) throws Exception {
                        // Drops the saved path when the user has left the screen in the meantime.
                        if (mIsCanceled) {
                            return;
                        }

                        if (0 == bizType) {
                            uploadAvatar(savePath);
                        } else if (1 == bizType) {
                            Intent intent = new Intent();
                            intent.putExtra("file_path", savePath);
                            Activity activity = getActivity();
                            // Hands back the file path under "file_path" and closes the activity.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failed save only hides the overlay; no message is shown and the screen
                        // stays open.
                        processingLayout.setVisibility(View.GONE);
                    }
                });
    }

    // Requests an upload token, uploads the file, then verifies the upload
    void uploadAvatar(@NonNull final String filePath) {
        // Recorded before the chain starts so a later save replaces it and the earlier upload's
        // result is ignored.
        pendingFilePath = filePath;
        requestUploadToken(filePath)
                .flatMap(new Function<UploadInfo, Observable<UploadInfo>>() {
                    @Override
                    public Observable<UploadInfo> apply(@NonNull UploadInfo uploadInfo) throws Exception {
                        return uploadImage(uploadInfo);
                    }
                })
                .flatMap(new Function<UploadInfo, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(@NonNull UploadInfo uploadInfo) throws Exception {
                        return verifyUpload(uploadInfo);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean success) throws Exception {
                        // Called on whatever thread the callbacks emit on, which is why
                        // onUploadFinished posts its UI work to mUiHandler.
                        onUploadFinished(success, filePath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any error from token, upload or verification is reported as a plain
                        // failure.
                        onUploadFinished(false, filePath);
                    }
                });
    }

    /**
     * Wraps the callback-based token request in a deferred Observable, so the request starts only
     * when the chain subscribes.
     */
    @NonNull Observable<UploadInfo> requestUploadToken(@NonNull final String imagePath) {
        return Observable.defer(new Callable<Observable<UploadInfo>>() {
            @Override
            public Observable<UploadInfo> call() throws Exception {
                // The serialized subject turns the single callback into either one UploadInfo
                // emission or an error.
                final Subject<UploadInfo> subject = PublishSubject.<UploadInfo>create().toSerialized();
                UploadTokenRequest httpRequester = new UploadTokenRequest(new UploadTokenRequest.Callback() {
                    @Override
                    public void onResult(boolean status, String token, String keystoken, String name) {
                        if (status) {
                            UploadInfo uploadInfo = new UploadInfo();
                            uploadInfo.filePath = imagePath;
                            uploadInfo.uploadToken = token;
                            // The returned name becomes uploadKey, which verifyUpload stores as
                            // the avatar key, while keystoken becomes secretKey for the uploader.
                            uploadInfo.uploadKey = name;
                            uploadInfo.secretKey = keystoken;

                            subject.onNext(uploadInfo);

                        } else {
                            subject.onError(new RuntimeException("failed to get token"));
                        }
                    }
                });

                httpRequester.start();

                return subject;
            }
        });
    }

    /**
     * Uploads info.filePath with the token and secret from the previous step and re-emits the same
     * UploadInfo on success.
     */
    @NonNull Observable<UploadInfo> uploadImage(@NonNull final UploadInfo info) {
        return Observable.defer(new Callable<Observable<UploadInfo>>() {
            @Override
            public Observable<UploadInfo> call() throws Exception {
                final Subject<UploadInfo> subject = PublishSubject.<UploadInfo>create().toSerialized();
                Uploader.getInstance().upload(0, info.filePath, info.uploadToken, info.secretKey, null, new UploadCallback() {
                    @Override
                    public void onSuccess(String key) {
                        subject.onNext(info);
                    }

                    @Override
                    public void onTokenOverdue(String error) {
                        // An expired token and any other failure both end the chain with an error,
                        // leading to onUploadFinished(false).
                        subject.onError(new RuntimeException("TokenOverdue"));
                    }

                    @Override
                    public void onFailure(String error) {
                        subject.onError(new RuntimeException("unknow errer"));
                    }
                }, null);
                return subject;
            }
        });
    }

    /**
     * Asks the server to confirm the upload by its token and emits the returned status.
     */
    @NonNull Observable<Boolean> verifyUpload(@NonNull final UploadInfo info) {
        return Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() throws Exception {
                final PublishSubject<Boolean> source = PublishSubject.create();
                final Subject<Boolean> subject = source.toSerialized();

                UploadVerifyRequest httpRequester = new UploadVerifyRequest(info.uploadToken, new UploadVerifyRequest.Callback() {
                    @Override
                    public void onResult(boolean status, String json) {
                        // Emits through the serialized wrapper, while the doOnNext below is
                        // attached to the raw subject that the wrapper forwards to.
                        subject.onNext(status);
                    }
                });

                httpRequester.start();

                return source
                        .doOnNext(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                // Only a confirmed upload updates the stored avatar key, before
                                // onUploadFinished runs for that value.
                                if (aBoolean) {
                                    FuCore.getInstance().getAccount().setAvatarKey(info.uploadKey);
                                }
                            }
                        });
            }
        });
    }


    void onUploadFinished(boolean success, @NonNull String filePath) {
        // Ignore results of uploads that are no longer the latest one
        if (!filePath.equals(pendingFilePath)) {
            return;
        }
        // Posted to the UI handler because the upload chain does not switch to the main thread.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                processingLayout.setVisibility(View.GONE);
                if (!success) {
                    showTipsRes(R.string.str_uploaded_avatar_failed);
                } else {
                    // Guards against the fragment being detached by the time the post runs.
                    if (null != getActivity()) {
                        Activity activity = getActivity();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }

            }
        });
    }

    /**
     * Carries the file path and server-issued credentials from the token step through upload and
     * verification.
     */
    public static class UploadInfo {
        public String filePath;
        public String uploadToken;
        public String secretKey;
        public String uploadKey;
    }

    /**
     * Static, so the click window is shared by every instance of this fragment.
     */
    private static long lastClickTime;

    // Returns true when called again within 500 ms of the last accepted click
    public static boolean isFastClick() {
        // With lastClickTime 1000, a click at 1300 gives 300 and is rejected without moving
        // lastClickTime; a click at 1600 gives 600, is accepted and sets it to 1600.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A zero or negative gap, such as two clicks in the same millisecond or a clock moved
        // back, counts as a new click.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
