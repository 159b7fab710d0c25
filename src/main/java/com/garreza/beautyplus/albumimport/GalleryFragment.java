/*
 * Runs an album photo editing screen. A picture is loaded into an editor engine that renders into
 * a SurfaceView, and seven tabbed panels (style, filter, edit, beauty, makeup, cut, body) pick
 * effects and levels that a composer applies. onCreate subscribes PublishSubjects before initViews
 * starts the panel loads, and the adapters are filled on the main thread. Item taps come back as
 * FilterViewModel keys into onPoseChanged, then go through the apply*Item methods to applyEffect,
 * paramsProvider and the composer. Level bars store values in levelValues, effectValues or
 * effectState and push them with updateEffectLevel. Subclasses supply the picture editor, sizing,
 * rendering, saving and report values.
 */
package com.garreza.beautyplus.albumimport;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.albumimport.autotest.EffectMapping;
import com.garreza.beautyplus.albumimport.autotest.FirstApplyTest;
import com.garreza.beautyplus.albumimport.autotest.GalleryEffectParamsProvider;
import com.garreza.beautyplus.albumimport.a.NoOpShowHideListener;
import com.garreza.beautyplus.albumimport.a.ShowHideListener;
import com.garreza.beautyplus.albumimport.b.AlbumEffectReporter;
import com.garreza.beautyplus.albumimport.b.AlbumReportSink;
import com.garreza.beautyplus.albumimport.b.ReportBuilder;
import com.garreza.beautyplus.albumimport.videocut.VideoSeekLayout;
import com.garreza.beautyplus.basisplatform.appsetting.AppSettingDialog;
import com.garreza.beautyplus.basisplatform.appsetting.AppSettingManager;
import com.garreza.beautyplus.data.FuApplication;
import com.garreza.beautyplus.datareport.panel.DataReporter;
import com.garreza.beautyplus.datareport.event.MakeupReporter;
import com.garreza.beautyplus.datareport.save.LiquifyClickReporter;
import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.datareport.panel.DataReporter;
import com.garreza.beautyplus.diff.DiffConfig;
import com.garreza.beautyplus.gallery.cache.GalleryDeepLinkCache;
import com.garreza.beautyplus.mc.preview.config.album.AlbumSupportChecker;
import com.garreza.beautyplus.mc.preview.config.album.TouchEffectChecker;
import com.garreza.beautyplus.mc.preview.panel.module.FilterSelection;
import com.garreza.beautyplus.mc.preview.panel.module.FilterViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.LastDownloadTracker;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.adapter.BasePanelAdapter;
import com.garreza.beautyplus.mc.preview.panel.module.beauty.BeautyItem;
import com.garreza.beautyplus.mc.preview.panel.module.beauty.BeautyPanelGroup;
import com.garreza.beautyplus.mc.preview.panel.module.beauty.BeautyModel;
import com.garreza.beautyplus.mc.preview.panel.module.beauty.BeautyPanelAdapter;
import com.garreza.beautyplus.mc.preview.panel.module.beauty.BeautyConfig;
import com.garreza.beautyplus.mc.preview.panel.module.beauty.BrandBannerLayout;
import com.garreza.beautyplus.mc.preview.panel.module.edit.EditModelHelper;
import com.garreza.beautyplus.mc.preview.panel.module.edit.EditPanelAdapter;
import com.garreza.beautyplus.mc.preview.panel.module.edit.EditPanelModel;
import com.garreza.beautyplus.mc.preview.panel.module.effect.FilterTextView;
import com.garreza.beautyplus.mc.preview.panel.module.effect.unlock.EffectUnlockCache;
import com.garreza.beautyplus.mc.preview.panel.module.effect.unlock.EffectUnlockDialog;
import com.garreza.beautyplus.mc.preview.panel.module.effect.unlock.StickerUnlockCache;
import com.garreza.beautyplus.mc.preview.panel.module.effect.unlock.UnlockDialogFactory;
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue;
import com.garreza.beautyplus.mc.preview.panel.module.pure.NoOpPureSettings;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterAdapter;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureModel;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureSettingsStore;
import com.garreza.beautyplus.mc.preview.panel.module.style.StyleAdapter;
import com.garreza.beautyplus.mc.preview.panel.module.style.StyleItemDecoration;
import com.garreza.beautyplus.mc.preview.panel.module.style.StyleListProvider;
import com.garreza.beautyplus.mc.preview.panel.module.style.text.TextStickerChecker;
import com.garreza.beautyplus.mc.preview.panel.module.style.category.StyleCategoryHolder;
import com.lemon.faceu.sdk.utils.CountdownTimer;
import com.garreza.beautyplus.rejected.RejectedFaceChecker;
import com.garreza.beautyplus.route.RouteInfo;
import com.garreza.beautyplus.route.Router;
import com.garreza.beautyplus.subscribe.a.RemoveEffectEvent;
import com.garreza.beautyplus.subscribe.ui.dialog.SubscribeDialogState;
import com.garreza.beautyplus.subscribe.ui.widget.FreeTrialBanner;
import com.garreza.beautyplus.uimodule.base.FuFragment;
import com.garreza.beautyplus.uimodule.base.FullScreenFragment;
import com.garreza.beautyplus.uimodule.dialog.MessageDialog;
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.beautyplus.uimodule.view.common.CommonLayout;
import com.garreza.beautyplus.view.TextCheckView;
import com.garreza.beautyplus.view.fold.listener.GroupExpandListener;
import com.google.android.material.tabs.TabLayout;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.IEffectParam;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.LockParam;
import com.lemon.dataprovider.panel.PanelBadgeManager;
import com.lemon.dataprovider.reqeuest.LocalStyleNoneEffectInfo;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.effect.EffectConfigHelper;
import com.lemon.faceu.common.beauty.BeautyLevelStore;
import com.lemon.faceu.common.event.FilterNameEvent;
import com.lemon.faceu.common.group.ExpandableGroup;
import com.lemon.faceu.common.metrics.MemoryMonitor;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.EffectEngineEntity;
import com.lemon.faceu.common.ttsettings.module.LiquifySettingEntity;
import com.lemon.faceu.common.ttsettings.module.SwitchSettingsEntity;
import com.lemon.faceu.common.ttsettings.module.SwitchSettingsEntitySecond;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.common.utils.PackageUtils;
import com.lemon.faceu.plugin.camera.basic.sub.CameraFrameCache;
import com.lemon.faceu.plugin.camera.basic.sub.handler.DefaultEffectHandler;
import com.lemon.faceu.plugin.camera.frag.EffectTouchReportHelper;
import com.lemon.faceu.plugin.camera.misc.GestureBgLayout;
import com.lemon.faceu.plugin.camera.toucheffect.OnLongEventListener;
import com.lemon.faceu.plugin.camera.toucheffect.TouchableEffectBgLayout;
import com.lemon.faceu.plugin.editor.EditorWorkSpaceProvider;
import com.lemon.faceu.plugin.file.CommonEffectUtil;
import com.lemon.faceu.plugin.editor.engine.composer.EditorComposer;
import com.lemon.faceu.plugin.editor.engine.composer.ComposerFactory;
import com.lemon.faceu.plugin.editor.VideoEditor;
import com.lemon.faceu.plugin.editor.EditorServer;
import com.lemon.faceu.plugin.editor.state.EffectState;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.libgraphic.business.ImageEditing;
import com.lm.component.api.passport.PassportManager;
import com.lm.component.api.passport.callback.LoginCallback;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.utils.ClickUtils;
import com.lm.components.utils.ContentDescUtils;
import com.lm.components.utils.StringUtils2;
import com.lm.components.utils.StringUtils3;
import com.lm.components.utils.ToastUtils;
import com.ss.android.vesdk.ROTATE_DEGREE;
import com.ss.android.vesdk.VESize;
import com.ss.android.vesdk.VETouchPointer;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Observer brings FilterViewModel KeyValue pairs into onChanged. The touch interfaces deliver taps
 * on the picture. EditPanelTabListener receives the seven tab callbacks. EffectSelectHost supplies
 * onEffectSelected and getGalleryFragment.
 */
public abstract class GalleryFragment extends FullScreenFragment implements Observer,
        TouchableEffectBgLayout.MultiTouchListener,
        EditPanelTabListener,
        EffectSelectHost {

    /**
     * These capacity constants are only initial sizing hints. The constructor passes equal
     * literals, and the lists grow past them; for example panelGroup ends with seven views and
     * levelBarGroup with three.
     */
    public static final int INITIAL_CAPACITY = 10;
    private static final String TAG = "GalleryFragment";
    /**
     * Cached isHighMemory result shared by all instances for the life of the process. It stays
     * null until the first call and is never cleared.
     */
    private static Boolean highMemoryCache;
    private static final String LIQUIFY_SHARE_KEY = "liquify_share";
    public static final int PANEL_LIST_CAPACITY = 5;
    public static final int LEVEL_BAR_LIST_CAPACITY = 2;
    public static final int BOTTOM_LIST_CAPACITY = 2;
    //退出需要确认
    public static final int REQUEST_EXIT_DIALOG = 1024;
    public static final int SELECTED_EFFECT_CAPACITY = 5;
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;

    /**
     * Content descriptions set on the back, save and retry views in initViews. The tab tags below
     * are used the same way.
     */
    public static final String GALLERY_BACK_TAG = "Gallery_Back";
    public static final String GALLERY_SAVE_TAG = "Gallery_Save";
    public static final String GALLERY_RETRY_TAG = "Gallery_Retry";

    public static final String GALLERY_TAB_STYLE_TAG = "Gallery_Tab_Style";
    public static final String GALLERY_TAB_FILTER_TAG = "Gallery_Tab_Filter";
    public static final String GALLERY_TAB_EDIT_TAG = "Gallery_Tab_Edit";
    public static final String GALLERY_TAB_BEAUTY_TAG = "Gallery_Tab_Beauty";
    public static final String GALLERY_TAB_MAKEUP_TAG = "Gallery_Tab_Makeup";

    /**
     * Report name for this screen; the constructor passes the same literal "album" to
     * EffectTouchReportHelper.
     */
    public static final String ALBUM_REPORT_NAME = "album";

    /**
     * These are panel types stored in currentType and used as keys of panelEffects. They are not
     * the effect detail types the composer gets, such as 5 for the filter in applyFilterItem and
     * 15 for the style in applyStyleEffect.
     */
    public static final int TYPE_FILTER = 0;
    public static final int TYPE_STYLE = 1;
    public static final int TYPE_BEAUTY = 2;
    public static final int TYPE_MAKEUP = 3;
    public static final int TYPE_EDIT = 4;
    public static final int TYPE_CUT = 5;   //裁剪
    public static final int TYPE_BODY = 6;  //瘦身
    private static final int BUTTON_SIZE = CommonScreenUtils.dpToPx(30.0F);

    /**
     * Holds the value of effectKeyForType or "Internal_Filter". Both sources give that same string
     * in this class.
     */
    private String effectKey;
    /**
     * One of the TYPE_* values, set only by the on*TabSelected callbacks. levelListener and the
     * beauty_move_center handling branch on it, so a level change always goes to the panel that
     * was shown last.
     */
    protected int currentType;
    private GestureBgLayout gestureBgLayout;
    /**
     * Created in initEditor and started with play() there. onDestroyView releases it on a
     * background thread, so nothing may use it after the view is destroyed.
     */
    VideoEditor effectEngine;
    /**
     * Shared handle for the pure_apply_effect and applyBeautyEffect subscriptions. Each new
     * subscription overwrites it, and disposeQuietly on completion or error releases whichever
     * handle is stored at that moment.
     */
    private Disposable disposable;
    private boolean isAutotest;
    private TextCheckView tvStyle;
    private TextCheckView tvFilter;
    protected TextCheckView tvEdit;
    private TextCheckView tvBeauty;
    private TextCheckView tvMakeups;
    private TextCheckView tvCut;
    protected TextCheckView tvBody;
    private ImageView ivBack;
    private RecyclerView recyclerFilter;
    private RecyclerView recyclerStyle;
    private RecyclerView recyclerEdit;
    private RecyclerView recyclerBeauty;
    private RecyclerView recyclerMakeup;
    private RecyclerView recyclerBody;
    protected VideoSeekLayout seekViewCut;
    private View effectBar;
    protected TextView btnSave;
    private InterceptionRelativeLayout interceptionLayout;
    private RadioGroup styleRadioGroup;
    private FilterTextView filterNameText;
    protected SurfaceView picturePreview;
    private PanelItem selectedBeautyItem;
    private PanelItem selectedBodyItem;
    private TextView filterRetry;
    private FreeTrialBanner freeTrialBanner;
    /**
     * True after a style item is applied. applyFilterItem and clearEffect set it false. Reports
     * and hasEffectChanges pass defaultIdHolder only while it is true and pass -1 otherwise.
     */
    private boolean effectApplied;
    private FilterViewModel viewModel;
    /**
     * The three subjects are created in onCreate and subscribed in subscribeRx. The models'
     * loadEffects calls publish into them, tagged by effect type (10 style, 3 filter, 1/2/11
     * beauty, makeup and body).
     */
    private PublishSubject<BasePanelModel.LoadResult<PanelItem>> styleSubject;
    private PublishSubject<BasePanelModel.LoadResult<PanelItem>> filterSubject;
    private PublishSubject<BasePanelModel.LoadResult<BeautyPanelGroup>> beautySubject;
    /**
     * Id that the type-4 retouch path sends through updateEffectLevel. It is set by
     * applyBeautyItem for type-4 items and by onEffectSelected when the selection came from a
     * click.
     */
    protected long lastEffectId;
    protected GalleryStateListener stateListener;
    private EditPanelAdapter editPanelAdapter;
    protected View exportProgressView;
    private PureFilterAdapter filterAdapter;
    private StyleAdapter styleAdapter;
    private BeautyPanelAdapter beautyAdapter;
    private BeautyPanelAdapter makeupAdapter;
    private BeautyPanelAdapter bodyAdapter;
    private MutexCheckTextHelper mutexTabHelper;
    private TabClickDispatcher tabClickDispatcher;
    private StyleListProvider styleProvider;
    private PureModel pureModel;
    private BeautyModel beautyModel;
    private FaceModeLevelAdjustBar faceLevelBar;
    private FaceModeLevelAdjustBar makeupLevelBar;
    protected FaceModeLevelAdjustBar filterLevelBar;
    private TextView styleTipsDisabled;
    protected View adjustBarContainer;
    private PanelListenerAdapter filterListener;
    private PanelListenerAdapter styleListener;
    private ShowHideListener showHideListener;
    private NoOpShowHideListener noOpShowHideListener;
    boolean makeupDeleteFlag;
    /**
     * Set by applyFilterItem just before it recenters the style list to position 0.
     * StyleTabSelectListener consumes it once and reports that tab change with the deeplink flag
     * temporarily off.
     */
    private boolean skipNextTabReport;
    protected TouchableEffectBgLayout touchEffectBg;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private TextView effectTips;
    private Runnable pendingRunnable;
    protected LinearLayout btnLiquify;
    private TabLayout tabStyle;
    private TabLayout tabFilter;
    private BrandBannerLayout brandBanner;
    private TextView rejectedFilmTips;
    protected EditPanelModel editModel;
    private TextView styleTips;
    private ImageView tabDeleteStyle;
    private CommonLayout tabDeleteLayout;
    public EditorComposer composer;
    /**
     * Reads the picture's width, height and rotation for computeOutputSize. It is built from
     * mPicturePath in initViews.
     */
    GalleryPictureLoader pictureLoader;
    private EffectParamsSource paramsProvider;
    /**
     * Longest output edge in pixels: 3072 on high-memory devices, otherwise 2048.
     * computeOutputSize scales outputWidth and outputHeight down to it.
     */
    int maxOutputEdge;
    protected String mPicturePath;
    int outputHeight;
    int outputWidth;
    /**
     * These sizes start as full-screen defaults until the subclass's calculatePictureSize replaces
     * mPictureWidth and mPictureHeight. adjustBarLayout and layoutPreview read the replaced
     * values.
     */
    protected int realScreenHeight = CommonScreenUtils.getRealScreenHeight(FuCore.getInstance().getContext());
    protected int mPictureWidth = CommonScreenUtils.getScreenWidth();
    protected int mPictureHeight = CommonScreenUtils.getScreenHeight();
    protected int thinFaceBodyCount = 0;
    /**
     * Replaced by a new AlbumEffectReporter in initViews. Reports before that, for example from
     * the constructor's listeners, go to this first instance.
     */
    private AlbumReportSink reporter = new AlbumEffectReporter();
    /**
     * Id of the most recently applied style item, starting at -413 until applyStyleItem runs.
     * Reports use it only while effectApplied is true.
     */
    protected long defaultIdHolder = -413L;
    /**
     * Currently selected style id. It is -1 before any style, 5000000 after resetStyle and the
     * item id after applyStyleItem. getStyleKey appends it to build the level key for the
     * makeup/filter split.
     */
    public long selectedPanelId = -1L;
    private PureSettingsStore pureSettings = new NoOpPureSettings();
    protected int displayMode;
    /**
     * Per-id values for beauty and body sub-items and for type-4 retouch items. reset() clears it,
     * and EffectParamsProvider.buildParams reads it for retouch updates.
     */
    protected EffectValueCache effectValues;
    private int selectedEditId;
    private List<View> panelGroup;
    private List<View> levelBarGroup;
    private List<View> bottomGroup;
    private List<View> retryGroup;
    private boolean hasCustomDefault;
    private boolean firstShow;
    private SparseArray<BeautyLevelStore.BeautyParams> beautyValues;
    /**
     * Last effect chosen in each panel, keyed by TYPE_*. refreshLevelBar and the tab callbacks
     * read it to restore the level bar. Applying a style removes the makeup entry.
     */
    protected SparseArray<IEffectInfo> panelEffects;
    /**
     * Level store keyed by a string and a detail type. Plain effects use their resource id as the
     * key, and style splits use "Sytle_Makeup"+id or "Sytle_Filter"+id with detail type 15.
     */
    private ParamDefaults levelValues;
    /**
     * Effects currently applied, keyed by detail type, so each detail type holds at most one
     * entry. Reports and hasEffectChanges read it.
     */
    private SparseArray<IEffectInfo> selectedEffects;
    public int styleMoveCenterPos;
    /**
     * Set by the load streams when a result carries errorCode 1024. The tab callbacks then show
     * the retry view instead of the effect bar.
     */
    private boolean makeupError;
    private boolean bodyError;
    private boolean styleError;
    private EffectTouchReportHelper touchReportHelper;
    protected boolean isFrontCamera;
    /**
     * 5dp gap between list items that moveToCenter subtracts per item between the first visible
     * item and the target.
     */
    private int itemSpacing;
    protected boolean rejectedFilmDisabled;
    /**
     * Start of the current save, set by the save button. onSaveSuccess and onSaveFailure subtract
     * it to report save_time.
     */
    private long saveStartTime;
    private EffectState effectState;
    boolean destSizeRenewed;
    VESize[] publishSize;
    /**
     * True while the applied style's disabled features turn off special touch. While set, swipes
     * on the gesture layer do not step through the panel items.
     */
    boolean specialTouchDisabled;
    /**
     * Whether the current style disables body effects. applyStyleEffect compares the new value
     * against it so the body adapter's filtering and the body effect change only when the value
     * flips.
     */
    boolean vipEffectOn;
    /**
     * Body effect from getBodyEffect21, remembered in onBodyTabSelected. It is reapplied when a
     * filter is chosen, the style is cleared or a style stops disabling body effects.
     */
    IEffectInfo defaultBeautyInfo;
    /**
     * Arms the one-time 1000ms delay in applyEffect for the first detail-type-20 effect. reset()
     * re-arms it.
     */
    boolean firstApplyPending;
    /**
     * Pending delayed effect, kept so onDestroyView can remove it from the handler before it runs
     * against released views.
     */
    DelayedEffectTask delayedTask;
    /**
     * Listener shared by faceLevelBar and filterLevelBar. Its branches route one level value to
     * effectState, effectValues or levelValues, depending on currentType and the selected item.
     */
    private FaceModeLevelAdjustBar.OnLevelChangeListener levelListener;
    private FaceModeLevelAdjustBar.OnLevelChangeListener makeupLevelListener;
    private GestureBgLayout.GestureListener gestureListener;
    private TouchableEffectBgLayout.OuterGestureListener touchListener;
    /**
     * Shows filter and style names sent as FilterNameEvent by postFilterName. It is registered in
     * initViews and unregistered in onDestroyView.
     */
    EventListener filterSwitchListener;
    //tab变化联动
    private boolean tabSyncEnabled;
    /**
     * Set when the view model asks to center a style item. ListScrollListener then ignores
     * scroll-state changes, and does not resync tabs, until that scroll settles to idle.
     * pureScrollPending does the same for the filter list.
     */
    private boolean styleScrollPending;
    private boolean pureScrollPending;
    /**
     * Last selected tab positions; -1 means none yet, which the tab listeners report as a first
     * select. applyStyleItem and clearEffect set the filter one back to -1.
     */
    private int lastStyleTabPos;
    private int lastFilterTabPos;
    private StyleItemDecoration styleDecoration;
    private StyleItemDecoration filterDecoration;
    private View.OnClickListener resetClick;
    private EventListener removeEffectListener;
    /**
     * Holds the three panel stream subscriptions made in onCreate; onDestroy clears it.
     */
    private CompositeDisposable disposables;
    protected ImageEditing imageEditing;
    EditModelHelper editModelHelper;
    /**
     * Both flags are read from remote settings in the constructor and default to enabled when the
     * settings object is missing.
     */
    protected boolean albumEnabled;
    protected boolean captureAlbumEnabled;

    /**
     * Every key observed on the view model in onCreate ends here. The value is cast to KeyValue; a
     * null arrives as null, and onPoseChanged ignores it.
     */
    @Override
    public void onChanged(@Nullable Object o) {
        onPoseChanged((KeyValue) o);
    }

    /**
     * Fields are initialised here rather than at declaration, so the listener objects below can
     * refer to fields and methods of the fragment. They run only after initViews has bound the
     * views they touch.
     */
    public GalleryFragment() {
        displayMode = 1;
        effectValues = new EffectValueCache();
        selectedEditId = -1;
        panelGroup = new ArrayList<>(5);
        levelBarGroup = new ArrayList<>(2);
        bottomGroup = new ArrayList<>(2);
        retryGroup = new ArrayList<>(2);
        hasCustomDefault = false;
        firstShow = true;
        beautyValues = new SparseArray<>(10);
        panelEffects = new SparseArray<>(5);
        levelValues = new ParamDefaults();
        selectedEffects = new SparseArray<>();
        styleMoveCenterPos = 0;
        makeupError = false;
        bodyError = false;
        styleError = false;
        touchReportHelper = new EffectTouchReportHelper("album");
        isFrontCamera = false;
        itemSpacing = CommonScreenUtils.dpToPx(5.0F);
        rejectedFilmDisabled = false;
        saveStartTime = 0L;
        effectState = new EffectState();
        destSizeRenewed = false;
        publishSize = new VESize[1];
        specialTouchDisabled = false;
        vipEffectOn = false;
        defaultBeautyInfo = null;
        firstApplyPending = true;
        delayedTask = null;
        // Routes a level from 0 to 100 to the right store. Example: on the filter panel, level 40
        // for an effect with resource id 7 and detail type 5 stores levelValues["7",5]=40, and
        // updateEffectLevel then sends intensity 0.4 for detail type 5.
        levelListener = new FaceModeLevelAdjustBar.OnLevelChangeListener() {
            @Override
            public void onLevelChanged(int level) {
                // The edit panel writes through setEditValue only after an edit item was picked
                // (selectedEditId is not -1). Otherwise the change falls to the later branches.
                if (currentType == TYPE_EDIT && selectedEditId != -1) {
                    setEditValue(selectedEditId, level);
                } else if (currentType == TYPE_BEAUTY && selectedBeautyItem != null
                        && selectedBeautyItem.isSubItem()) {
                    effectValues.setValue(selectedBeautyItem.getId(), level);
                    // Sub-item 90036 is not set through setSubEffectValue. updateEffectLevel(0,
                    // id) instead reads back the value just stored and sends it divided by 100.
                    if (selectedBeautyItem.getId() == 90036L) {
                        updateEffectLevel(0, (int) (long) selectedBeautyItem.getId());
                    } else {
                        setSubEffectValue((int) (long) selectedBeautyItem.getId(), level);
                    }
                } else if (currentType == TYPE_BEAUTY && selectedBeautyItem != null
                        && selectedBeautyItem.getType() == 4) {
                    effectValues.setValue(selectedBeautyItem.getId(), level);
                    updateEffectLevel(4, getLastEffectId());
                } else if (currentType == TYPE_BODY && selectedBodyItem != null
                        && selectedBodyItem.isSubItem()) {
                    effectValues.setValue(selectedBodyItem.getId(), level);
                    setSubEffectValue(selectedBodyItem.getId(), level);
                } else {
                    // Fallback for filter, style, makeup and non-sub items: the effect remembered
                    // for the current panel decides the key. With no remembered effect the level
                    // is dropped.
                    IEffectInfo info = panelEffects.get(currentType);
                    if (info != null) {
                        levelValues.putLevel(String.valueOf(info.getResourceId()), info.getDetailType(), level);
                        updateEffectLevel(info.getDetailType(), info.getResourceId());
                        // Detail type 23 marks VIP beauty as used whenever its level is non-zero,
                        // so moving it back to 0 clears the mark.
                        if (info.getDetailType() == 23) {
                            SubscribeDialogState.INSTANCE.setBeautyVipUsed(level != 0);
                        }
                    }
                }
                // Only the bar that belongs to the current panel shows its number.
                if (currentType == TYPE_FILTER) {
                    filterLevelBar.setTextVisible(0);
                } else {
                    faceLevelBar.setTextVisible(0);
                }
            }

            @Override
            public void onFreeze(int level) {
                if (currentType == TYPE_EDIT && selectedEditId != -1) {
                    setEditValue(selectedEditId, level);
                } else if (currentType == TYPE_BEAUTY && selectedBeautyItem != null
                        && selectedBeautyItem.isSubItem()) {
                    effectValues.setValue(selectedBeautyItem.getId(), level);
                    if (selectedBeautyItem.getId() == 90036L) {
                        updateEffectLevel(0, (int) (long) selectedBeautyItem.getId());
                    } else {
                        setSubEffectValue((int) (long) selectedBeautyItem.getId(), level);
                    }
                } else if (currentType == TYPE_BEAUTY && selectedBeautyItem != null
                        && selectedBeautyItem.getType() == 4) {
                    effectValues.setValue(selectedBeautyItem.getId(), level);
                    updateEffectLevel(4, getLastEffectId());
                } else if (currentType == TYPE_BODY && selectedBodyItem != null
                        && selectedBodyItem.isSubItem()) {
                    effectValues.setValue(selectedBodyItem.getId(), level);
                    setSubEffectValue(selectedBodyItem.getId(), level);
                } else {
                    IEffectInfo info = panelEffects.get(currentType);
                    if (info != null) {
                        levelValues.putLevel(String.valueOf(info.getResourceId()), info.getDetailType(), level);
                        updateEffectLevel(info.getDetailType(), info.getResourceId());
                    }
                }
                if (currentType == TYPE_FILTER) {
                    filterLevelBar.setTextVisible(0);
                } else {
                    faceLevelBar.setTextVisible(0);
                }
                requestRender();
            }

            @Override
            public void onTouchStart() {
                brandBanner.dismissBanner();
            }
        };
        // Adjusts the style's makeup or filter share. The stored key follows the radio button.
        // Example: radio beauty, selectedPanelId 42 and level 60 store "Sytle_Makeup42"=60, and
        // updateEffectLevel sends Internal_Makeup 0.6 with the stored Internal_Filter level.
        makeupLevelListener = new FaceModeLevelAdjustBar.OnLevelChangeListener() {
            @Override
            public void onLevelChanged(int level) {
                levelValues.putLevel(getStyleKey(), 15, level);
                updateEffectLevel(15, selectedPanelId);
                makeupLevelBar.setTextVisible(0);
            }

            @Override
            public void onFreeze(int level) {
                levelValues.putLevel(getStyleKey(), 15, level);
                updateEffectLevel(15, selectedPanelId);
                makeupLevelBar.setTextVisible(0);
                requestRender();
            }

            @Override
            public void onTouchStart() {
            }
        };
        // Swipes on the background step through the current panel's items via showHideListener.
        // Panels that use noOpShowHideListener ignore them, and so does a style that disables
        // special touch.
        gestureListener = new GestureAdapter() {
            @Override
            public boolean onSingleTap(MotionEvent event) {
                brandBanner.dismissBanner();
                return true;
            }

            @Override
            public void onSwipeLeft() {
                if (!specialTouchDisabled && showHideListener != null) {
                    showHideListener.onShow();
                }
            }

            @Override
            public void onSwipeRight() {
                if (!specialTouchDisabled && showHideListener != null) {
                    showHideListener.onHide();
                }
            }
        };
        // Touch on the effect layer over the picture. Scale and rotation only log here; pointer
        // events are forwarded to the composer in picture-relative coordinates.
        touchListener = new TouchableEffectBgLayout.OuterGestureListener() {
            @Override
            public boolean onSingleTap(MotionEvent event) {
                FuLog.d(TAG, "onSingleTap " + event.getX() + " " + event.getY());
                brandBanner.dismissBanner();
                return false;
            }

            @Override
            public boolean onScale(float scale) {
                FuLog.d(TAG, "onScale " + scale);
                return true;
            }

            @Override
            public boolean onScaleEnd(float scale) {
                FuLog.d(TAG, "onScaleEnd " + scale);
                return true;
            }

            @Override
            public boolean onRotation(float degree) {
                FuLog.d(TAG, "onRotation " + degree);
                return true;
            }

            @Override
            public boolean onRotationEnd(float degree) {
                FuLog.d(TAG, "onRotationEnd " + degree);
                return false;
            }

            @Override
            public void onTouchPointer(VETouchPointer pointer, MotionEvent event) {
                // x and y are divided by the touch layer's size. Because layoutPreview gives that
                // layer the picture's size, 0..1 spans the picture.
                if (pointer != null && event != null) {
                    Pair<Float, Float> point = normalizeTouch(event.getX(), event.getY());
                    pointer.setX(point.getFirst());
                    pointer.setY(point.getSecond());
                    composer.processTouchPointer(pointer, event.getPointerCount());
                }
            }

            @Override
            public boolean onUp(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
        };
        // The event may be posted from any thread, so the label update is moved onto the UI
        // handler. Returning false does not consume the event.
        filterSwitchListener = new EventListener() {
            @Override
            public boolean onEvent(Event event) {
                final FilterNameEvent nameEvent = (FilterNameEvent) event;
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (filterNameText != null) {
                            filterNameText.showTitleAndSubtitle(nameEvent.filterName, nameEvent.label, nameEvent.animate);
                        }
                    }
                });
                return false;
            }
        };
        tabSyncEnabled = true;
        styleScrollPending = false;
        pureScrollPending = false;
        lastStyleTabPos = -1;
        lastFilterTabPos = -1;
        // Headers of the style list are highlighted by asking styleProvider. Before onCreate sets
        // it, the answer is false.
        styleDecoration = new StyleItemDecoration(false, true) {
            @Override
            public boolean isHighlighted(int position, @org.jetbrains.annotations.Nullable Object data) {
                return styleProvider != null ? styleProvider.isHeaderPosition(position) : false;
            }
        };
        // The filter list does the same with pureModel's category headers.
        filterDecoration = new StyleItemDecoration(false, false) {
            @Override
            public boolean isHighlighted(int position, @org.jetbrains.annotations.Nullable Object data) {
                return pureModel != null ? pureModel.isCategoryHeader(position).booleanValue() : false;
            }
        };
        // Click on the delete-style tab removes the applied style through clearEffect.
        resetClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEffect();
            }
        };
        // Undoes VIP effects only for removal events that come from the album. Each code checked
        // on SubscribeDialogState is handled on its own, so one event can reset beauty, style and
        // filter together.
        removeEffectListener = new EventListener() {
            @Override
            public boolean onEvent(Event event) {
                if (event instanceof RemoveEffectEvent) {
                    if (!((RemoveEffectEvent) event).getFromAlbum()) {
                        return false;
                    }
                    if (SubscribeDialogState.INSTANCE.hasVipEffect(2)) {
                        //还原效果
                        levelValues.putLevel("", 23, 0);
                        updateEffectLevel(23, -1L);
                        SubscribeDialogState.INSTANCE.setBeautyVipUsed(false);
                        faceLevelBar.setFaceModelLevel(0);
                    }
                    if (SubscribeDialogState.INSTANCE.hasVipEffect(4)) {
                        clearEffect();
                        SubscribeDialogState.INSTANCE.removeVipEffect(15);
                    }
                    // Filter removal clears the adapter selection, applies an empty effect for
                    // detail type 5 and forgets it in selectedEffects.
                    if (SubscribeDialogState.INSTANCE.hasVipEffect(5)) {
                        filterAdapter.clearSelection();
                        composer.applyEffect(5, "", null, null);
                        selectedEffects.remove(5);
                        SubscribeDialogState.INSTANCE.removeVipEffect(5);
                    }
                }
                return false;
            }
        };
        disposables = new CompositeDisposable();
        imageEditing = new ImageEditing(FuApplication.getAppContext());
        editModelHelper = new EditModelHelper(effectState);
        SwitchSettingsEntity albumSettings = TtSettingsManager.getInstance().getSettings(SwitchSettingsEntity.class);
        // A missing settings object counts as enabled. captureAlbumEnabled additionally needs both
        // of its flags set.
        albumEnabled = albumSettings == null || albumSettings.isEnable_ablum();
        SwitchSettingsEntitySecond albumNewSettings = TtSettingsManager.getInstance()
                .getSettings(SwitchSettingsEntitySecond.class);
        captureAlbumEnabled = albumNewSettings == null
                || (albumNewSettings.isEnable_capture() && albumNewSettings.isEnable_ablum());
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        SubscribeDialogState.INSTANCE.reset();
        // Needs arguments with "file_path". The autotest flag below switches the parameter source
        // and the state listener to the test implementations.
        this.mPicturePath = getArguments().getString("file_path");
        isAutotest = getArguments().getBoolean("is_effect_autotest", false);
        if (isAutotest) {
            paramsProvider = new GalleryEffectParamsProvider();
            paramsProvider.setup(levelValues, effectValues, this);
            stateListener = new FirstApplyTest(this);
        } else {
            paramsProvider = new EffectParamsProvider();
            paramsProvider.setup(levelValues, effectValues, this);
            stateListener = new EffectResourceSyncer(this);
        }
        pictureLoader = new GalleryPictureLoader(getContext(), mPicturePath);
        // The memory check runs here because it needs a context.
        maxOutputEdge = isHighMemory() ? 3072 : 2048;

        calculatePictureSize();

        bindViews(view);

        computeOutputSize();

        // With no context, or when the subclass cannot build its picture editor, setup stops here.
        // No panels, listeners or event registrations below are made.
        if (!initEditor()) {
            return;
        }

        // The state listener gets onShow at start and after resetBeauty; applyEffectInternal sends
        // it onHide after each applied effect.
        stateListener.onShow();
        touchEffectBg.setOnMultiTouchListener(this);
        touchEffectBg.setOuterGestureLsn(touchListener);

        levelBarGroup.add(faceLevelBar);
        levelBarGroup.add(adjustBarContainer);
        levelBarGroup.add(filterLevelBar);

        // Save starts disabled. handleBackPress treats an enabled save button as unsaved work and
        // asks for confirmation.
        this.btnSave.setEnabled(false);

        // bottomGroup and levelBarGroup share faceLevelBar, so the order of showOnly calls in a
        // tab callback decides its final visibility.
        bottomGroup.add(faceLevelBar);
        bottomGroup.add(styleTipsDisabled);
        initPanels();

        // panelGroup holds the seven panel views; showOnly keeps exactly one of them visible per
        // tab.
        panelGroup.add(recyclerFilter);
        panelGroup.add(recyclerStyle);
        panelGroup.add(recyclerEdit);
        panelGroup.add(recyclerBeauty);
        panelGroup.add(recyclerMakeup);
        panelGroup.add(recyclerBody);
        panelGroup.add(seekViewCut);

        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        this.tabDeleteLayout.setOnClickListener(resetClick);
        ContentDescUtils.setContentDescription(ivBack, GALLERY_BACK_TAG);

        retryGroup.add(filterRetry);
        retryGroup.add(effectBar);  //effect/retry

        // Each setup call creates its adapter and starts its model load. Results reach the
        // adapters through the subscriptions made in onCreate.
        setupFilterTab();
        setupStyleTab();
        setupEditPanel();
        setupBeautyPanel();
        setupBodyPanel();
        setupMakeupPanel();

        // Runs after bindViews and after calculatePictureSize, since it reads the bars' layout
        // params and mPictureHeight.
        adjustBarLayout();

        faceLevelBar.setOnLevelChangeListener(levelListener);

        filterLevelBar.setOnLevelChangeListener(levelListener);

        makeupLevelBar.setOnLevelChangeListener(makeupLevelListener);

        gestureBgLayout.setGestureLsn(gestureListener);

        // Wraps the adapters created above, so these lines must stay after setupFilterTab and
        // setupStyleTab.
        filterListener = new PanelListenerAdapter(filterAdapter);
        styleListener = new PanelListenerAdapter(styleAdapter);
        noOpShowHideListener = new NoOpShowHideListener();
        tabClickDispatcher = new TabClickDispatcher(this);

        // The tab helper is given all seven tab views. onStart later selects getInitialTab, and
        // reset selects the edit tab.
        mutexTabHelper = new MutexCheckTextHelper(tabClickDispatcher, (HorizontalScrollView) view.findViewById(R.id.sv_tab));
        mutexTabHelper.addCheckView(tvStyle);
        mutexTabHelper.addCheckView(tvFilter);
        mutexTabHelper.addCheckView(tvEdit);
        mutexTabHelper.addCheckView(tvBeauty);
        mutexTabHelper.addCheckView(tvMakeups);
        mutexTabHelper.addCheckView(tvCut);
        mutexTabHelper.addCheckView(tvBody);

        ContentDescUtils.setContentDescription(tvStyle, GALLERY_TAB_STYLE_TAG);
        ContentDescUtils.setContentDescription(tvFilter, GALLERY_TAB_FILTER_TAG);
        ContentDescUtils.setContentDescription(tvEdit, GALLERY_TAB_EDIT_TAG);
        ContentDescUtils.setContentDescription(tvBeauty, GALLERY_TAB_BEAUTY_TAG);
        ContentDescUtils.setContentDescription(tvMakeups, GALLERY_TAB_MAKEUP_TAG);

        // A long press shows the untouched picture by disabling image editing and the engine's
        // effects; cancel turns both back on.
        touchEffectBg.setOnLongEventListener(new OnLongEventListener() {
            @Override
            public void onLongPress() {
                //长按比较
                brandBanner.dismissBanner();
                imageEditing.setEnable(false);
                effectEngine.enableEffect(false);
            }

            @Override
            public void onCancel() {
                imageEditing.setEnable(true);
                //上报比较
                reporter.reportLongComparison();
                effectEngine.enableEffect(true);
            }
        });

        // The radio choice sets which half of the style split the makeup bar edits. The key prefix
        // changes with it, so the bar reloads the level stored under the new key.
        styleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isMakeup = R.id.radio_beauty == checkedId;
                int levelBarColor = ContextCompat.getColor(FuCore.getInstance().getContext(),
                        isMakeup ? R.color.app_color : R.color.filter_color);
                makeupLevelBar.setCircleDotColor(levelBarColor);
                if (selectedPanelId != -1L && makeupLevelBar != null) {
                    int level = levelValues.getLevel(getStyleKey(), 15);
                    makeupLevelBar.setFaceModelLevel(level);
                }
            }
        });

        // Matched by the unregister in onDestroyView.
        EventBus.getInstance().register("FilterSwitchEvent", filterSwitchListener);

        this.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 300ms of the last one are ignored. A pending subscription or
                // locked item stops the save before any UI changes.
                if (ClickUtils.isFastClick(300L)) {
                    return;
                }
                //vip弹出支付页面
                if (checkSubscribe()) {
                    return;
                }
                if (handleUnlock()) {
                    return;
                }

                // Touches are blocked and progress shown until onSaveSuccess, onSaveFailure or
                // onSaveCancel undo both.
                interceptionLayout.setIntercept(true);

                exportProgressView.setVisibility(View.VISIBLE);
                saveStartTime = System.currentTimeMillis();

                saveImage();
            }
        });

        ContentDescUtils.setContentDescription(btnSave, GALLERY_SAVE_TAG);

        filterRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry only asks the repository to request again; the results arrive later
                // through the model streams.
                EffectRepository.getInstance().request();
            }
        });

        ContentDescUtils.setContentDescription(filterRetry, GALLERY_RETRY_TAG);

        reporter = new AlbumEffectReporter();

        // Captured once per view setup. Liquify clicks within 1300ms of it are dropped.
        final long startTime = System.currentTimeMillis();

        LiquifySettingEntity settings = TtSettingsManager.getInstance().getSettings(LiquifySettingEntity.class);

        // Liquify is hidden only when settings exist and disable it. A missing settings object
        // keeps it, and only that branch installs the root touch listener below.
        if (settings != null && !settings.getEnable()) {
            btnLiquify.setVisibility(View.GONE);
        } else {
            btnLiquify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //避免误操作
                    if (System.currentTimeMillis() - startTime <= 1300L) {
                        return;
                    }

                    if (ClickUtils.isFastClick(300L)) {
                        return;
                    }

                    brandBanner.dismissBanner();

                    // A pending subscription opens the subscribe page. A visible export progress
                    // means a save is running, so the click is ignored.
                    if (SubscribeDialogState.INSTANCE.needSubscribe()) {
                        SubscribeDialogState.INSTANCE.showSubscribePage(getActivity(),
                                SubscribeDialogState.INSTANCE.getVipScene(), true);
                        return;
                    }
                    if (exportProgressView.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    bindLiquifyAction();

                    // 上报事件
                    LiquifyClickReporter.reportLiquifyClick(isFrontCamera);

                    DataReporter.getInstance().reportFeatureClick(7, true);
                }
            });

            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the root hides the rejected-film tip. Returning false lets the
                    // touch continue to its normal handlers.
                    if (rejectedFilmTips.getVisibility() == View.VISIBLE) {
                        rejectedFilmTips.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
        }

        // Matched by the unregister in onDestroy, not onDestroyView.
        EventBus.getInstance().register(RemoveEffectEvent.Companion.getID(), removeEffectListener);

        MemoryMonitor.INSTANCE.setEnterTime(System.currentTimeMillis());
        // Posted to the UI handler, so deep links run only after initViews has returned and the
        // posted work ahead of it is done.
        mUiHandler.post(() -> deferDeeplink());
    }

    private void deferDeeplink() {
        handleDeeplink();
    }

    // Swaps width and height for rotated pictures and scales the longer edge down to maxOutputEdge.
    private void computeOutputSize() {
        int rotation = pictureLoader.getRotation();
        int w, h;
        if (rotation == 90 || rotation == 270) {
            w = pictureLoader.getHeight();
            h = pictureLoader.getWidth();
        } else {
            w = pictureLoader.getWidth();
            h = pictureLoader.getHeight();
        }

        // Example: a 4000x3000 picture with rotation 90 becomes w=3000, h=4000. With maxOutputEdge
        // 2048, h is the longer side, so w=(int)(2048*3000/4000)=1536 and h=2048. Square pictures
        // take the else branch and end at 2048x2048.
        if (Math.max(w, h) > maxOutputEdge) {
            if (w > h) {
                h = (int) (maxOutputEdge * 1.0F * h / w);
                w = maxOutputEdge;
            } else {
                w = (int) (maxOutputEdge * 1.0F * w / h);
                h = maxOutputEdge;
            }
        }

        outputWidth = w;
        outputHeight = h;
    }

    private boolean initEditor() {
        // Returns false with no context or when initPictureEditor fails. On success the engine is
        // playing and the composer wraps it.
        Context context = getContext();
        if (context != null) {
            EffectEngineEntity effectSettings = TtSettingsManager.getInstance().getSettings(EffectEngineEntity.class);
            // Hardware encoding is on only when the setting exists and its open value is 1.
            boolean isHwEncode = (effectSettings != null && effectSettings.getOpen() == 1);
            effectEngine = new EditorServer(EditorWorkSpaceProvider.INSTANCE.getWorkSpacePath(getContext()), picturePreview, isHwEncode);
            if (!initPictureEditor()) {
                return false;
            }

            effectEngine.play();
            composer = ComposerFactory.create(effectEngine);
            composer.setConfig(CommonEffectUtil.INSTANCE);

            //美妆删除配置
            makeupDeleteFlag = PreferenceStore.getInstance().getInt("sys.delete.makeup.flag", 1) == 1;
            composer.setDeleteMakeup(makeupDeleteFlag);

            // The default effect handler falls back to the repository's default filter whenever
            // the composer asks it for one.
            composer.addHandler(new DefaultEffectHandler(composer, new DefaultEffectHandler.DefaultEffectProvider() {
                @Override
                public IEffectInfo getDefaultEffect() {
                    return EffectRepository.getInstance().getDefaultFilterInfo();
                }
            }));
            return true;
        }

        return false;
    }

    ROTATE_DEGREE toRotateDegree(int rotation) {
        // Only 90, 180 and 270 map to rotations. Any other value, including 0, 360 or a negative
        // angle, yields ROTATE_NONE.
        if (rotation == 90) {
            return ROTATE_DEGREE.ROTATE_90;
        } else if (rotation == 180) {
            return ROTATE_DEGREE.ROTATE_180;
        } else if (rotation == 270) {
            return ROTATE_DEGREE.ROTATE_270;
        } else {
            return ROTATE_DEGREE.ROTATE_NONE;
        }
    }

    protected void bindLiquifyAction() {
        // Base behaviour only hides the rejected-film tip. Subclasses can override this to open
        // liquify, keeping the checks done by the click listener.
        if (rejectedFilmTips != null && rejectedFilmTips.getVisibility() == View.VISIBLE) {
            rejectedFilmTips.setVisibility(View.GONE);
        }
    }

    private void subscribeRx() {
        // Runs in onCreate, before initViews starts any load. A PublishSubject does not replay, so
        // results published before these subscriptions would be lost.
        disposables.add(
            bindStyleStream(styleSubject, 10)
        );

        disposables.add(
            bindFilterStream(filterSubject, 3)
        );

        disposables.add(
            bindBeautyStream(beautySubject)
        );
    }

    /**
     * filter and map run on whichever thread publishes to the subject; only the final consumer
     * moves to the main thread. A terminal error ends this subscription, so later results are not
     * delivered.
     */
    private Disposable bindBeautyStream(PublishSubject<BasePanelModel.LoadResult<BeautyPanelGroup>> beautySubject) {
        return beautySubject.filter(new Predicate<BasePanelModel.LoadResult<BeautyPanelGroup>>() {
            @Override
            public boolean test(BasePanelModel.LoadResult<BeautyPanelGroup> result) throws Exception {
                // Effect type 2 is makeup and 11 is body. The error flags are updated even for
                // results without items, which are then dropped.
                if (result.effectType == 2) {
                    // errorCode 1024 sets makeupError, so onMakeupTabSelected shows the retry view instead
                    // of the effect bar. Any other code clears it.
                    if (result.errorCode == 1024) {
                        makeupError = true;
                    } else {
                        makeupError = false;
                    }
                } else if (result.effectType == 11) {
                    if (result.errorCode == 1024) {
                        bodyError = true;
                    } else {
                        bodyError = false;
                    }
                }
                return result.items != null;
            }
        }).map(new Function<BasePanelModel.LoadResult<BeautyPanelGroup>, SparseArray<List<BeautyPanelGroup>>>() {
            @Override
            public SparseArray<List<BeautyPanelGroup>> apply(BasePanelModel.LoadResult<BeautyPanelGroup> result) throws Exception {
                // Each result becomes a one-entry array keyed by effect type. The consumer routes
                // key 1 to beauty, 11 to body and every other key to makeup.
                SparseArray<List<BeautyPanelGroup>> array = new SparseArray<>(1);
                array.put(result.effectType, result.items);
                return array;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SparseArray<List<BeautyPanelGroup>>>() {
            @Override
            public void accept(SparseArray<List<BeautyPanelGroup>> listSparseArray) throws Exception {
                for (int i = 0; i < listSparseArray.size(); i++) {
                    int key = listSparseArray.keyAt(i);
                    List<BeautyPanelGroup> list = listSparseArray.get(key);
                    if (list != null) {
                        if (1 == key) {//点修
                            beautyAdapter.setBeautyItems(list);
                        } else if (11 == key) { //瘦身
                            bodyAdapter.setBeautyItems(list);
                        } else { //美妆
                            makeupAdapter.setBeautyItems(list);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Records styleError for every non-null result and drops results without items. When the list
     * has more than one item, it shows the effect bar, selects style 5000000 and builds the
     * category tabs with tab 1 selected.
     */
    private Disposable bindStyleStream(PublishSubject<BasePanelModel.LoadResult<PanelItem>> subject,
                                       final int type) {
        return subject.filter(new Predicate<BasePanelModel.LoadResult<PanelItem>>() {
            @Override
            public boolean test(BasePanelModel.LoadResult<PanelItem> result) throws Exception {
                if (result != null) {
                    if (result.errorCode == 1024) {
                        styleError = true;
                    } else {
                        styleError = false;
                    }
                }
                return result != null && result.items != null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePanelModel.LoadResult<PanelItem>>() {
            @Override
            public void accept(BasePanelModel.LoadResult<PanelItem> result) throws Exception {
                FuLog.d(TAG, "accept update result");
                styleAdapter.setData(result.items);
                // Tabs are built with the usual-styles group first, so index 1 is the first real
                // category.
                if (result.items.size() > 1) {
                    showEffectBar(true);
                    //设置默认样式
                    styleAdapter.selectEffect(Long.valueOf(5000000L), true);
                    setupCategoryTabs(tabStyle, styleProvider.getGroupsWithUsual(), 1, true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    private Disposable bindFilterStream(PublishSubject<BasePanelModel.LoadResult<PanelItem>> subject,
                                        final int type) {
        // Writes the same styleError flag as the style stream. The result that arrived last
        // therefore decides what both the style and filter tabs show.
        return subject.filter(new Predicate<BasePanelModel.LoadResult<PanelItem>>() {
            @Override
            public boolean test(BasePanelModel.LoadResult<PanelItem> result) throws Exception {
                if (result != null) {
                    if (result.errorCode == 1024) {
                        styleError = true;
                    } else {
                        styleError = false;
                    }
                }
                return result != null && result.items != null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePanelModel.LoadResult<PanelItem>>() {
            @Override
            public void accept(BasePanelModel.LoadResult<PanelItem> result) throws Exception {
                FuLog.d(TAG, "accept update result");
                // Only effect type 3 fills the filter adapter. A list with more than one item also
                // shows the effect bar and builds the category tabs with tab 0 selected.
                if (type == 3) {
                    filterAdapter.setData(result.items);
                    if (result.items.size() > 1) {
                        showEffectBar(true);
                        setupCategoryTabs(tabFilter, pureModel.getCategories(), 0, false);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    protected void bindViews(View rootView) {
        // The root view must be an InterceptionRelativeLayout; the save flow blocks touches
        // through it.
        interceptionLayout = (InterceptionRelativeLayout) rootView;
        picturePreview = rootView.findViewById(R.id.sv_decorate_picture);

        tvStyle = rootView.findViewById(R.id.tv_style);
        tvFilter = rootView.findViewById(R.id.tv_filter);
        tvEdit = rootView.findViewById(R.id.tv_edit);
        tvBeauty = rootView.findViewById(R.id.tv_beauty);
        tvCut = rootView.findViewById(R.id.tv_cut);
        tvMakeups = rootView.findViewById(R.id.tv_makeups);
        tvBody = rootView.findViewById(R.id.tv_body);

        ivBack = rootView.findViewById(R.id.iv_back);
        btnSave = rootView.findViewById(com.garreza.camera.plus.makeup.photo.sweetcamera.R.id.btn_save);

        faceLevelBar = rootView.findViewById(R.id.gallery_facemodeleveladjustbar);
        adjustBarContainer = rootView.findViewById(R.id.adjust_bar_container);

        filterNameText = rootView.findViewById(R.id.tv_choose_filter_filter_name);
        effectTips = rootView.findViewById(R.id.tv_effect_tips);

        makeupLevelBar = rootView.findViewById(R.id.lv_face_model_adjustor_bar);

        filterLevelBar = rootView.findViewById(R.id.gallery_filter_facemodeleveladjustbar);
        recyclerFilter = rootView.findViewById(R.id.recycler_filter);
        recyclerStyle = rootView.findViewById(R.id.recycler_style);
        recyclerEdit = rootView.findViewById(R.id.recycler_edit);
        recyclerBeauty = rootView.findViewById(R.id.recycler_beauty);
        recyclerMakeup = rootView.findViewById(R.id.recycler_makeup);
        recyclerBody = rootView.findViewById(R.id.recycler_body);
        seekViewCut = rootView.findViewById(R.id.seek_view_cut);
        styleRadioGroup = rootView.findViewById(R.id.style_radio_group);

        gestureBgLayout = rootView.findViewById(R.id.gallery_gesturebglayout);

        styleTipsDisabled = rootView.findViewById(R.id.tip_beautymakeups_disable);
        filterRetry = rootView.findViewById(R.id.tv_net_retry);
        freeTrialBanner = rootView.findViewById(R.id.free_trial_banner);
        effectBar = rootView.findViewById(R.id.flayout_effect_bar);
        touchEffectBg = rootView.findViewById(R.id.rl_touch_effect_background);

        btnLiquify = rootView.findViewById(R.id.btn_liquify);

        tabStyle = rootView.findViewById(R.id.tab_style);
        tabFilter = rootView.findViewById(R.id.gallery_filter_tab_layout);
        rejectedFilmTips = rootView.findViewById(R.id.rejected_film_tips);
        styleTips = rootView.findViewById(R.id.style_tips);

        tabDeleteStyle = rootView.findViewById(R.id.tab_delete_style);
        tabDeleteLayout = rootView.findViewById(R.id.tab_delete_style_layout);

        brandBanner = rootView.findViewById(R.id.brand_banner_layout);
    }

    @Override
    protected void onFragmentVisible() {
        // Effect audio resumes when this fragment becomes visible and pauses while another
        // fragment covers it.
        super.onFragmentVisible();
        getActivity();
        effectEngine.pauseEffectAudio(false);
    }

    @Override
    protected void onFragmentInvisible(FuFragment topFragment) {
        super.onFragmentInvisible(topFragment);
        effectEngine.pauseEffectAudio(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected boolean handleBackPress() {
        // An enabled save button means there are edits, so the exit is confirmed through a dialog.
        // The outcome arrives in onFragmentResult. Either way the key event counts as handled.
        if (btnSave.isEnabled()) {
            brandBanner.dismissBanner();
            MessageDialog dialog = new MessageDialog();
            dialog.setContent(getString(R.string.str_tips_edit_exit));
            dialog.setOkText(getString(R.string.str_conform_sure));
            dialog.setCancelText(getString(R.string.str_cancel));
            dialog.setCancelable(false);
            showDialogForResult(REQUEST_EXIT_DIALOG, dialog);
            return true;
        }
        // Without edits the screen finishes at once, reports the return and removes the tmp
        // directory.
        onFinish();
        reportWithCommonParams(ReportBuilder.create("return").build(),
                false, false, editPanelAdapter.isRescueOn());
        cleanTmpDir();
        return true;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data, Bundle extra) {
        super.onFragmentResult(requestCode, resultCode, data, extra);
        if (REQUEST_EXIT_DIALOG == requestCode) {
            // Confirming exits, reports and cleans up like a plain back. Cancelling only reports
            // the choice and keeps the screen.
            if (Activity.RESULT_OK == resultCode) {
                onFinish();
                if (editPanelAdapter != null) {
                    reportWithCommonParams(ReportBuilder.create("return").build(),
                            false, false, editPanelAdapter.isRescueOn());
                }
                reporter.reportSaveChoice(true);
                cleanTmpDir();
            } else {
                reporter.reportSaveChoice(false);
            }
        }
    }

    private void cleanTmpDir() {
        // Removes the "/tmp" folder under the common root path, after a save and on each exit
        // path.
        CommonFileUtils.removeDir(CommonFileUtils.getRootPath(false) + "/tmp");
    }

    public void finishWith(int code) {
        // Memory metrics are reported only when the monitor has any. The activity result is set
        // only for codes other than RESULT_OK, so onFinish leaves whatever result was set before,
        // RESULT_CANCELED by default.
        HashMap<String, Object> custom = new HashMap<>();
        custom.putAll(MemoryMonitor.INSTANCE.getParams());
        if (!custom.isEmpty()) {
            ReportManager.report("album_import_detail", custom, new ReportChannel[]{ReportChannel.TOUTIAO});
        }
        Activity activity = getActivity();
        if (activity != null) {
            if (code != Activity.RESULT_OK) {
                activity.setResult(code);
            }
            activity.finish();
        }
    }

    public void onFinish() {
        finishWith(Activity.RESULT_OK);
    }

    protected void onSaveSuccess() {
        cleanTmpDir();
        exportProgressView.setVisibility(View.GONE);
        // Applied-effect parameters for the report. The style id is included only while a style is
        // applied. The subclass's getReportMap entries are merged in, and the elapsed time since
        // saveStartTime is added.
        Map<String, String> custom = ReportBuilder.buildEffectParams(selectedEffects, effectValues, levelValues, editModelHelper,
                effectApplied ? defaultIdHolder : -1L, true, false, pureSettings, hasCustomDefault);
        custom.putAll(getReportMap());

        custom.put("save_time", "" + (System.currentTimeMillis() - saveStartTime));
        MemoryMonitor.INSTANCE.setSaveStartTime(saveStartTime);
        MemoryMonitor.INSTANCE.setSaveEndTime(System.currentTimeMillis());
        MemoryMonitor.INSTANCE.setSaveSuccess(true);
        // The success report includes face proportion and the thin face/body count. Then a toast
        // is shown, the screen finishes and the touch interception from the save button is
        // released.
        reportWithCommonParams(custom, true, true, editPanelAdapter.isRescueOn());
        Log.i("GallerySaveTime", "onSaveSuccess: time = " + custom.get("save_time"));
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ToastUtils.makeText(activity, FuCore.getInstance().getContext().
                    getString(R.string.str_save_file_success), Toast.LENGTH_LONG).show();
            onFinish();
        }

        interceptionLayout.setIntercept(false);
    }

    protected void onSaveFailure() {
        exportProgressView.setVisibility(View.GONE);
        // Same report as success but marked failed. The screen stays open so the user can retry.
        Map<String, String> custom = ReportBuilder.buildEffectParams(selectedEffects, effectValues, levelValues, editModelHelper,
                effectApplied ? defaultIdHolder : -1L, false, false, pureSettings, hasCustomDefault);
        custom.putAll(getReportMap());

        custom.put("save_time", "" + (System.currentTimeMillis() - saveStartTime));
        MemoryMonitor.INSTANCE.setSaveStartTime(saveStartTime);
        MemoryMonitor.INSTANCE.setSaveEndTime(System.currentTimeMillis());
        MemoryMonitor.INSTANCE.setSaveSuccess(false);
        reportWithCommonParams(custom, false, true, editPanelAdapter.isRescueOn());
        Log.i("GallerySaveTime", "onSaveFailure: time = " + custom.get("save_time"));
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ToastUtils.makeText(activity, FuCore.getInstance().getContext().
                    getString(R.string.str_save_failed), Toast.LENGTH_LONG).show();
        }
        interceptionLayout.setIntercept(false);
    }

    protected void onSaveCancel() {
        // Cancel only undoes the progress view and the touch blocking set by the save button;
        // nothing is reported.
        exportProgressView.setVisibility(View.GONE);
        interceptionLayout.setIntercept(false);
    }

    /**
     * Adds the common keys to the given map in place, then sends it. Face proportion and thin
     * count are added only when requested, for example on save but not on return.
     */
    private void reportWithCommonParams(Map<String, String> custom, boolean withFaceProportion, boolean withThinCount, boolean rescueOn) {
        if (withFaceProportion) {
            custom.put("face_proportion", String.valueOf(getFaceProportion()));
        }

        if (withThinCount) {
            custom.put("thin_face_body_cnt", "" + thinFaceBodyCount);
        }
        custom.put("rescue_ststus", rescueOn ? "on" : "off");
        custom.put("camera", isFrontCamera ? "front" : "rear");
        custom.put("resolution", getResolution());
        custom.put("original_resolution", getOriginalResolution());

        reporter.reportAlbumEditPage(custom);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //noinspection Convert2Lambda
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                releaseEditor();
            }
        }, "editor release");

        EventBus.getInstance().unregister("FilterSwitchEvent", filterSwitchListener);

        // Subclass resources are released before the adapters detach.
        releaseResource();

        if (filterAdapter != null) {
            filterAdapter.onDetach();
        }
        if (styleAdapter != null) {
            styleAdapter.onDetach();
        }

        // Drops a pending first detail-type-20 effect so it cannot run after the views are gone.
        if (delayedTask != null) {
            mUiHandler.removeCallbacks(delayedTask);
        }
    }

    private void releaseEditor() {
        effectEngine.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing exposure state lets the visible filters and styles be reported again after the
        // screen returns.
        DataReporter.getInstance().clearFilterExposed();
        DataReporter.getInstance().clearStyleExposed();

        // firstShow becomes false only when the edit or cut tab is opened. Until then, every
        // onStart re-selects the initial tab.
        if (firstShow && mutexTabHelper != null) {
            mutexTabHelper.init(getInitialTab());
        }

        applyFullScreen();
        // Rejected-film options are hidden when the checker is closed or there is no network.
        if ((!RejectedFaceChecker.getInstance().isOpen() || !StringUtils2.isNetworkConnected(getContext()))
                && editPanelAdapter != null) {
            editPanelAdapter.hideRejectedFilm();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Models and view-model bindings are released in onDestroy, matching their creation in
        // onCreate. clear() disposes the stream subscriptions but keeps the container usable.
        styleProvider.onDetach();
        pureModel.onDetach();
        beautyModel.onDetach();
        viewModel.unbindOwner(this, null);
        disposables.clear();

        //离开页面清除缓存
        StickerUnlockCache.clear();
        CameraFrameCache.setEnabled(false);
        DataReporter.getInstance().clearFilterExposed();
        DataReporter.getInstance().clearStyleExposed();
        EventBus.getInstance().unregister(RemoveEffectEvent.Companion.getID(), removeEffectListener);
    }

    private void setupMakeupPanel() {
        recyclerMakeup.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        makeupAdapter = createMakeupAdapter();
        recyclerMakeup.setAdapter(makeupAdapter);
        // Expanding a makeup group reports the group click and the newly visible items. Collapsing
        // hides the brand banner.
        makeupAdapter.setGroupListener(new GroupExpandListener() {
            @Override
            public void onGroupExpanded(ExpandableGroup item) {
                BeautyItem expandEntity = (BeautyItem) item;
                //类目展开折叠
                if (expandEntity != null) {
                    reporter.reportRepairIconClick(expandEntity.getItemId());
                }
                reportVisibleMakeup();
            }

            @Override
            public void onGroupCollapsed(ExpandableGroup item) {
                GalleryFragment.this.brandBanner.hideBanner();
            }
        });
        recyclerMakeup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so exposure is reported once a scroll
                // settles.
                if (newState == 0) {
                    reportVisibleMakeup();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //不要动画
        recyclerMakeup.setAnimation(null);
        recyclerMakeup.setItemAnimator(null);

        // Loads effect type 2; the results reach makeupAdapter through bindBeautyStream.
        beautyModel.loadEffects(beautySubject, 2);
        brandBanner.setBannerClickListener(new BrandBannerLayout.OnBannerClickListener() {
            @Override
            public void onClick(@NotNull String packageName, @NotNull String scheme) {
                // A banner opens the brand's app when the package is set and installs open.
                // Otherwise a non-empty scheme is parsed into a route and followed.
                if (!StringUtils3.isEmpty(packageName) && PackageUtils.openApp(packageName, getContext())) {
                    return;
                }

                if (!StringUtils3.isEmpty(scheme)) {
                    RouteInfo routeInfo = Router.Companion.getRouter().parseUri(Uri.parse(scheme));
                    if (routeInfo != null) {
                        routeInfo.route(null, null, null);
                    }
                }
            }
        });

        brandBanner.setAlbum(true);
    }

    private void reportVisibleMakeup() {
        // Reports each visible makeup row: group rows as icon shows, others as makeup exposure.
        // The loop stops at the first position with no item.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerMakeup.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            PanelItem item = makeupAdapter.getItemAt(i);
            if (item == null) {
                return;
            }
            if (makeupAdapter.isGroupViewType(i)) {
                reporter.reportRepairIconShow(item.getId());
            } else {
                MakeupReporter.reportMakeupExpose(item.getId(), item.getDisplayName());
            }
        }
    }

    private void setupEditPanel() {
        // The edit panel has no load stream; its items come from createEditAdapter's
        // EditPanelModel.
        recyclerEdit.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        editPanelAdapter = createEditAdapter();
        recyclerEdit.setAdapter(editPanelAdapter);
        recyclerEdit.setAnimation(null);
        recyclerEdit.setItemAnimator(null);
    }

    private void setupBeautyPanel() {
        recyclerBeauty.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        beautyAdapter = createBeautyAdapter();
        recyclerBeauty.setAdapter(beautyAdapter);
        recyclerBeauty.setAnimation(null);
        recyclerBeauty.setItemAnimator(null);
        // Loads effect type 1; the results go to beautyAdapter through bindBeautyStream.
        beautyModel.loadEffects(beautySubject, 1);
    }

    private void setupBodyPanel() {
        // With body disabled only the tab is hidden. The panel is still built and its type-11
        // effects are still loaded.
        if (!BeautyConfig.INSTANCE.isBodyEnabled()) {
            tvBody.setVisibility(View.GONE);
        }
        recyclerBody.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        bodyAdapter = createBodyAdapter();
        recyclerBody.setAdapter(bodyAdapter);
        recyclerBody.setAnimation(null);
        recyclerBody.setItemAnimator(null);
        beautyModel.loadEffects(beautySubject, 11);
    }

    private void setupStyleTab() {
        // Tab mode 0 is TabLayout.MODE_SCROLLABLE. The tab listener scrolls the list to a
        // category; ListScrollListener does the reverse.
        tabStyle.addOnTabSelectedListener(new StyleTabSelectListener());
        tabStyle.setTabMode(0);
        recyclerStyle.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        styleAdapter = createStyleAdapter();
        styleAdapter.onAttach();
        // One header item leads the list, matching the filter list.
        styleAdapter.setHeaderCount(1);
        recyclerStyle.setAdapter(styleAdapter);
        recyclerStyle.setItemAnimator(null);
        recyclerStyle.addItemDecoration(styleDecoration);
        recyclerStyle.addOnScrollListener(new ListScrollListener(true));
        // Loads effect type 10 into styleSubject.
        styleProvider.loadEffects(styleSubject, 10);
        int normalColor = ContextCompat.getColor(FuCore.getInstance().getContext(),
                R.color.main_not_fullscreen_color);
        int selectedColor = ContextCompat.getColor(FuCore.getInstance().getContext(),
                R.color.app_color);
        if (tabStyle != null) {
            tabStyle.setTabTextColors(normalColor, selectedColor);
        }
        int dotColor = ContextCompat.getColor(FuCore.getInstance().getContext(),
                R.color.app_color);
        makeupLevelBar.setCircleDotColor(dotColor);
    }

    private void setupFilterTab() {
        tabFilter.addOnTabSelectedListener(new FilterTabSelectListener());
        tabFilter.setTabMode(0);
        recyclerFilter.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        filterAdapter = createFilterAdapter();
        filterAdapter.onAttach();
        recyclerFilter.setAdapter(filterAdapter);
        recyclerFilter.setAnimation(null);
        recyclerFilter.addOnScrollListener(new ListScrollListener(false));
        recyclerFilter.addItemDecoration(filterDecoration);
        // Loads effect type 3 into filterSubject.
        pureModel.loadEffects(filterSubject, 3);
        int normalColor = ContextCompat.getColor(FuCore.getInstance().getContext(),
                R.color.main_not_fullscreen_color);
        int selectedColor = ContextCompat.getColor(FuCore.getInstance().getContext(),
                R.color.app_color);
        if (tabFilter != null) {
            tabFilter.setTabTextColors(normalColor, selectedColor);
        }
    }

    protected void adjustBarLayout() {
        // gap is half the height left beside the picture. Example: display height 1800 and picture
        // height 1700 give gap 50. If the adjust bar is taller than 50px, both bars move up by
        // 50px so they clear the picture.
        final int gap = (getDisplayHeight() - mPictureHeight) / 2;
        if (gap < (int) FuCore.getInstance().getContext().getResources().getDimension(R.dimen.gallery_adjust_bar_height)) {
            RelativeLayout.LayoutParams adjustBarContainerParams =
                    (RelativeLayout.LayoutParams) adjustBarContainer.getLayoutParams();
            adjustBarContainerParams.bottomMargin += gap;
            adjustBarContainer.setLayoutParams(adjustBarContainerParams);

            RelativeLayout.LayoutParams filterBarParams =
                    (RelativeLayout.LayoutParams) filterLevelBar.getLayoutParams();
            filterBarParams.bottomMargin += gap;
            filterLevelBar.setLayoutParams(filterBarParams);
        }
    }

    protected boolean isWiderThanScreen(int width, int height) {
        // Compares aspect ratios. Example: a 1080px wide screen with display height 1920 gives
        // 0.5625, a 4000x3000 picture gives 1.33, so the picture counts as wider.
        return (float) CommonScreenUtils.getScreenWidth() / getDisplayHeight() < (float) width / height;
    }

    protected int getViewHeight() {
        // Screen height, including system bars, minus the bottom panel height. Subclasses can
        // override getDisplayHeight to use a different value.
        return realScreenHeight - (int) FuCore.getInstance().getContext().getResources().
                getDimension(R.dimen.gallery_bar_height);
    }

    protected int getDisplayHeight() {
        return getViewHeight();
    }

    private int buttonSize() {
        return (int) FuCore.getInstance().getContext().getResources().getDimension(R.dimen.gallery_btn_size);
    }

    protected void layoutPreview() {
        // Refreshes the picture size, then centers the preview horizontally. The preview and the
        // touch layer get the same size and top margin, so normalized touches match picture
        // coordinates.
        calculatePictureSize();
        int gap = (getDisplayHeight() - mPictureHeight) / 2;
        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(mPictureWidth, mPictureHeight);
        // The top margin is the vertical gap plus the top button size.
        int topMargin = gap + buttonSize();
        previewParams.topMargin = topMargin;
        previewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        picturePreview.setLayoutParams(previewParams);
        RelativeLayout.LayoutParams touchParams = new RelativeLayout.LayoutParams(mPictureWidth, mPictureHeight);
        touchParams.topMargin = topMargin;
        touchParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        touchEffectBg.setLayoutParams(touchParams);
        RelativeLayout.LayoutParams extraParams = new RelativeLayout.LayoutParams(mPictureWidth, mPictureHeight);
        extraParams.topMargin = topMargin;
        extraParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    private BeautyPanelAdapter createMakeupAdapter() {
        return new BeautyPanelAdapter(1, viewModel, true);
    }

    private EditPanelAdapter createEditAdapter() {
        // The edit model gets the engine and reporter plus a callback for the optimization toggle.
        // The front-camera flag is set before the adapter is built.
        editModel = new EditPanelModel(effectEngine, reporter,
                (value) -> onEditOptimization(value));
        editModel.setFrontCamera(isFrontCamera);
        // Selecting an edit item centers it, remembers its id for levelListener, and restores the
        // bar's default, current value and two-way mode from effectState.
        return new EditPanelAdapter(getContext(), new EditPanelAdapter.EditSelectListener() {
            @Override
            public void onEditSelected(int editType, int editId, String filterId) {
                moveToCenter(recyclerEdit, editType);
                selectedEditId = editId;
                if (faceLevelBar.getVisibility() != View.VISIBLE) {
                    faceLevelBar.setVisibility(View.VISIBLE);
                }
                //恢复正确的初始值
                faceLevelBar.setDefaultLevel(true, effectState.getDefaultValue(selectedEditId));
                faceLevelBar.setFaceModelLevel(effectState.getValue(selectedEditId));
                faceLevelBar.setIsTwoWayMode(effectState.isTwoWay(selectedEditId));
                reporter.reportCompile(filterId);
            }
        }, editModel);
    }

    private void onEditOptimization(boolean value) {
        // The helper's flag changes what later reports say, and the render shows the toggle at
        // once.
        editModelHelper.setEnableOptimization(value);
        requestRender();
    }

    private BeautyPanelAdapter createBodyAdapter() {
        return new BeautyPanelAdapter(1, viewModel, true);
    }

    @NonNull
    private BeautyPanelAdapter createBeautyAdapter() {
        return new BeautyPanelAdapter(1, viewModel, true);
    }

    private PureFilterAdapter createFilterAdapter() {
        // One header item, as in the style list. reportRange maps position 1 back to 0 because of
        // it.
        PureFilterAdapter adapter = new PureFilterAdapter(viewModel, true, getScene());
        adapter.setHeaderCount(1);
        return adapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private StyleAdapter createStyleAdapter() {
        return new StyleAdapter(viewModel, true, getScene());
    }

    private int getScene() {
        // Scene 2 for the picture subclass, 3 for every other subclass. The filter and style
        // adapters are built with it.
        return (this instanceof GalleryPictureFragment) ? 2 : 3;
    }

    @Override
    public void onStyleTabSelected() {
        hideRejectedTip();

        tabStyle.setVisibility(View.VISIBLE);
        tabFilter.setVisibility(View.GONE);
        tabDeleteStyle.setVisibility(View.VISIBLE);

        // The effect bar depends on styleError. The adjust bar shows only when a style other than
        // none (-1) or the default (5000000) is applied.
        showEffectBar(!styleError);
        reporter.reportLooksOption();
        showHideListener = styleListener;
        showOnly(panelGroup, recyclerStyle);
        // faceLevelBar is in both groups, so the later call with adjustBarContainer leaves it
        // invisible.
        showOnly(bottomGroup, faceLevelBar);
        showOnly(levelBarGroup, adjustBarContainer);
        currentType = TYPE_STYLE;

        if (effectApplied) {
            if (selectedPanelId != -1L && selectedPanelId != 5000000L) {
                adjustBarContainer.setVisibility(View.VISIBLE);
            } else {
                adjustBarContainer.setVisibility(View.GONE);
            }
        } else {
            adjustBarContainer.setVisibility(View.GONE);
        }

        layoutStyleTip();
        reportVisibleRange(recyclerStyle, true);
        //隐藏提示
        brandBanner.hideBanner();
    }

    @Override
    public void onFilterTabSelected() {
        hideRejectedTip();

        tabStyle.setVisibility(View.GONE);
        tabDeleteStyle.setVisibility(View.GONE);
        tabFilter.setVisibility(View.VISIBLE);

        showEffectBar(!styleError);
        showHideListener = filterListener;

        showOnly(panelGroup, recyclerFilter);
        showOnly(bottomGroup, faceLevelBar);
        showOnly(levelBarGroup, filterLevelBar);
        currentType = TYPE_FILTER;
        IEffectInfo selectedFilterInfo = panelEffects.get(TYPE_FILTER);
        // The filter bar hides for the none filter, with nothing selected, or while the VIP group
        // is on.
        if (selectedFilterInfo != null && selectedFilterInfo.isNone()) {
            filterLevelBar.setVisibility(View.GONE);
        } else if (selectedFilterInfo != null && !pureSettings.isVipGroupOn()) {
            filterLevelBar.setVisibility(View.VISIBLE);
        } else {
            filterLevelBar.setVisibility(View.GONE);
        }

        reporter.reportFilterOption();
        refreshLevelBar(TYPE_FILTER);
        reportVisibleRange(recyclerFilter, false);
        //隐藏提示
        brandBanner.hideBanner();
    }

    private void refreshLevelBar(int type) {
        // Restores faceLevelBar's default, value and two-way mode for a panel. Edit reads
        // effectState, beauty sub-effects and retouch read effectValues, and the rest read
        // levelValues. With no remembered effect only the edit branch runs.
        IEffectInfo info = panelEffects.get(type);
        if (type == TYPE_EDIT && selectedEditId != -1) {
            faceLevelBar.setDefaultLevel(true, effectState.getDefaultValue(selectedEditId));
            faceLevelBar.setFaceModelLevel(effectState.getValue(selectedEditId));
            faceLevelBar.setIsTwoWayMode(effectState.isTwoWay(selectedEditId));
        } else if (type == TYPE_BEAUTY && info != null && info.isSubEffect()) {
            faceLevelBar.setDefaultLevel(true, effectValues.getFallbackValue(info.getResourceId()));
            faceLevelBar.setFaceModelLevel(effectValues.getValue(info.getResourceId()));
            faceLevelBar.setIsTwoWayMode(EffectConfigHelper.INSTANCE.isTwoWay(info.getResourceId()));
        } else if (type == TYPE_BODY && info != null) {
            faceLevelBar.setDefaultLevel(true,
                    EffectConfigHelper.INSTANCE.getDefaultValue(info.getResourceId()));
            faceLevelBar.setIsTwoWayMode(EffectConfigHelper.INSTANCE.isTwoWay(info.getResourceId()));
            faceLevelBar.setFaceModelLevel(info.isSubEffect() ? effectValues.getValue(info.getResourceId())
                    : levelValues.getLevel(String.valueOf(info.getResourceId()), info.getDetailType()));
            if (info.getResourceId() == 90034L) {
                faceLevelBar.setDefaultValueText(
                        FuCore.getInstance().getContext().getResources().getString(R.string.str_body_perfect_adjustment));
            }
        } else if (info != null && info.getDetailType() == 4) {
            faceLevelBar.setDefaultLevel(true, EffectConfigHelper.INSTANCE.getDefaultValue(90001L));
            faceLevelBar.setFaceModelLevel(effectValues.getValue(info.getResourceId()));
            faceLevelBar.setIsTwoWayMode(EffectConfigHelper.INSTANCE.isTwoWay(info.getResourceId()));
        } else if (info != null) {
            faceLevelBar.setDefaultLevel(true, levelValues.
                    getDefaultLevel(String.valueOf(info.getResourceId()), getType(info.getDetailType())));
            faceLevelBar.setFaceModelLevel(levelValues.
                    getLevel(String.valueOf(info.getResourceId()), getType(info.getDetailType())));
            faceLevelBar.setIsTwoWayMode(EffectConfigHelper.INSTANCE.isTwoWay(info.getResourceId()));
        }

        if (info != null) {
            effectKey = effectKeyForType(info.getDetailType());
        }
    }

    @Override
    public void onEditTabSelected() {
        showEffectBar(true);
        tabStyle.setVisibility(View.GONE);
        tabDeleteStyle.setVisibility(View.GONE);
        tabFilter.setVisibility(View.GONE);
        showHideListener = noOpShowHideListener;
        showOnly(panelGroup, recyclerEdit);
        showOnly(bottomGroup, faceLevelBar);
        showOnly(levelBarGroup, faceLevelBar);
        currentType = TYPE_EDIT;
        // The bar shows only after an edit item has been picked.
        if (selectedEditId == -1) {
            faceLevelBar.setVisibility(View.GONE);
        } else {
            faceLevelBar.setVisibility(View.VISIBLE);
        }
        // Reported as first open only the first time edit or cut is shown; the flag is then
        // cleared for good.
        reporter.reportCompileOption(firstShow);
        firstShow = false;

        refreshLevelBar(TYPE_EDIT);
        //隐藏提示
        brandBanner.hideBanner();
    }

    @Override
    public void onBeautyTabSelected() {
        hideRejectedTip();

        tabStyle.setVisibility(View.GONE);
        tabDeleteStyle.setVisibility(View.GONE);
        tabFilter.setVisibility(View.GONE);
        showEffectBar(true);
        showHideListener = noOpShowHideListener;
        showOnly(panelGroup, recyclerBeauty);
        showOnly(bottomGroup, faceLevelBar);
        showOnly(levelBarGroup, faceLevelBar);

        currentType = TYPE_BEAUTY;

        // The bar shows only when a beauty effect is remembered and the adapter is not in its
        // checked state.
        if (panelEffects != null && panelEffects.get(TYPE_BEAUTY) != null && !beautyAdapter.isCurrentChecked()) {
            faceLevelBar.setVisibility(View.VISIBLE);
        } else {
            faceLevelBar.setVisibility(View.GONE);
        }

        reporter.reportFinetuningOption();

        refreshLevelBar(TYPE_BEAUTY);
        //隐藏提示
        brandBanner.hideBanner();
    }

    @Override
    public void onBodyTabSelected() {
        hideRejectedTip();
        tabStyle.setVisibility(View.GONE);
        tabDeleteStyle.setVisibility(View.GONE);
        tabFilter.setVisibility(View.GONE);

        styleTipsDisabled.setVisibility(View.GONE);
        // A body load error shows the retry view in place of the effect bar.
        if (bodyError) {
            showEffectBar(false);
        } else {
            showEffectBar(true);
        }

        showHideListener = noOpShowHideListener;
        showOnly(panelGroup, recyclerBody);
        showOnly(bottomGroup, faceLevelBar);
        showOnly(levelBarGroup, faceLevelBar);

        // While the style disables body effects, a tip replaces the level bar and the adapter
        // filters its items.
        if (vipEffectOn) {
            styleTipsDisabled.setText(R.string.tip_beautybody_disable);
            showOnly(bottomGroup, styleTipsDisabled);
        }

        bodyAdapter.setFiltering(vipEffectOn);
        currentType = TYPE_BODY;

        refreshLevelBar(TYPE_BODY);
        IEffectInfo selectedEffect = panelEffects.get(TYPE_BODY);
        // With no body effect yet, or the none effect, the default body effect is applied and
        // remembered for later restores.
        if (selectedEffect == null || selectedEffect.isNone()) {
            faceLevelBar.setVisibility(View.GONE);
            //恢复到默认效果
            IEffectInfo defaultInfo = EffectRepository.getInstance().getEffectInfoFinder().getBodyEffect21();
            if (defaultInfo != null) {
                applyEffect(defaultInfo);
                defaultBeautyInfo = defaultInfo;
            }
        }

        reporter.reportBodyOption();
        //隐藏提示
        brandBanner.hideBanner();
    }

    @Override
    public void onMakeupTabSelected() {
        hideRejectedTip();
        tabStyle.setVisibility(View.GONE);
        tabDeleteStyle.setVisibility(View.GONE);
        tabFilter.setVisibility(View.GONE);

        if (makeupError) {
            showEffectBar(false);
        } else {
            showEffectBar(true);
        }

        showHideListener = noOpShowHideListener;
        showOnly(panelGroup, recyclerMakeup);
        showOnly(levelBarGroup, faceLevelBar);

        // In the VIP group a tip replaces the bottom views; otherwise the brand banner shows.
        if (isVipGroup()) {
            styleTipsDisabled.setText(R.string.tip_beautymakeups_disable);
            showOnly(bottomGroup, styleTipsDisabled);
        } else {
            // 显示美妆banner提示
            brandBanner.showBanner();
        }
        currentType = TYPE_MAKEUP;
        reporter.reportRepairOption();
        refreshLevelBar(TYPE_MAKEUP);

        IEffectInfo selectedEffect = panelEffects.get(TYPE_MAKEUP);
        if (selectedEffect == null || selectedEffect.isNone()) {
            faceLevelBar.setVisibility(View.GONE);
        }

        reportVisibleMakeup();
    }

    @Override
    public void onCutTabSelected() {
        showEffectBar(true);

        hideRejectedTip();
        tabStyle.setVisibility(View.GONE);
        tabDeleteStyle.setVisibility(View.GONE);
        tabFilter.setVisibility(View.GONE);
        showHideListener = noOpShowHideListener;
        showOnly(panelGroup, seekViewCut);
        // The cut view is not in bottomGroup or levelBarGroup, so these two calls hide every
        // member of both groups.
        showOnly(bottomGroup, seekViewCut);
        showOnly(levelBarGroup, seekViewCut);
        currentType = TYPE_CUT;
        // The cut tab clears firstShow like the edit tab, so the other one no longer reports a
        // first open.
        reporter.reportCutEdit(firstShow);
        firstShow = false;
        //隐藏提示
        brandBanner.hideBanner();
    }

    private void showOnly(final List<View> viewGroup, final View view) {
        // Non-matching views become INVISIBLE rather than GONE, so they keep their layout space.
        // Off the main thread the change is posted.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (View v : viewGroup) {
                    if (v == view) {
                        v.setVisibility(View.VISIBLE);
                    } else {
                        v.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };

        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mUiHandler.post(r);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same confirm or finish path as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPress();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void applyEffect(IEffectInfo effectInfo) {
        // The first effect of detail type 20 is applied with a delay.
        if (firstApplyPending && effectInfo.getDetailType() == 20) {
            firstApplyPending = false;
            delayedTask = new DelayedEffectTask(effectInfo);
            mUiHandler.postDelayed(delayedTask, 1000L);
        } else {
            applyEffectInternal(effectInfo);
        }
    }

    private void applyEffectInternal(IEffectInfo effectInfo) {
        // Filter (5) and style (15) detail types register their resource id as a VIP effect with
        // the subscription state.
        if (effectInfo.getDetailType() == 5 || effectInfo.getDetailType() == 15) {
            SubscribeDialogState.INSTANCE.addVipEffect(effectInfo.getResourceId());
        }

        // Brand info is shown only on the makeup tab when the cut tab is hidden and the effect has
        // parameters.
        if (currentType == TYPE_MAKEUP && tvCut.getVisibility() == View.GONE) {
            IEffectParam param = effectInfo.getParam();
            if (param != null) {
                brandBanner.setBannerInfo(Long.valueOf(effectInfo.getResourceId()),
                        effectInfo.getDisplayName(),
                        param.getBrandLogo(),
                        param.getBrandLabel(), param.getBrandApplink(), param.getBrandDeeplink());
                brandBanner.showBanner();
            }
        }
        // The effect is recorded before parameters are built. If the provider returns null,
        // nothing reaches the composer but the record and onHide still happen.
        selectedEffects.put(effectInfo.getDetailType(), effectInfo);
        Pair res = paramsProvider.buildEffectParams(effectInfo.getDetailType(), effectInfo.getResourceId());
        if (res != null) {
            composer.applyEffect(effectInfo.getDetailType(), effectInfo.getUnzipUrl(), (String[]) res.getFirst(), (float[]) res.getSecond());
        }

        stateListener.onHide();
    }

    private void hideTouch() {
        // The effect layer's touch is turned on here; disableTouch turns it off.
        touchEffectBg.setEnableTouchable(true);
        clearTouchAction();
    }

    public void applyStyleEffect(IEffectInfo info) {
        // Styles unsupported in this scene only show a toast; no state changes.
        if (info.getParam() != null && AlbumSupportChecker.INSTANCE.isUnsupported(info.getParam().getNonsupportScene(),
                this instanceof GalleryPictureFragment)) {
            Activity activity = getActivity();
            AsyncExecutor.getMainHandler().post(() -> showUnsupportedToast(activity));
            return;
        }
        // The none style clears detail type 15 in both the records and the composer.
        if (info.isNone()) {
            selectedEffects.remove(15);
            disableTouch();
            composer.applyEffect(15, "", null, null);
        } else if (30 == info.getDetailType()) {
            Activity activity = getActivity();
            AsyncExecutor.getMainHandler().post(() -> showBrushTips(activity));
        } else if (TextStickerChecker.INSTANCE.isTextSticker(info)) {
            Activity activity = getActivity();
            AsyncExecutor.getMainHandler().post(() -> showTextStickerTips(activity));
        } else {
            reportTouchable(info);
            selectedEffects.put(info.getDetailType(), info);
            applyEffect(info);
        }
        IEffectParam param = info.getParam();
        // Recomputed for every style; a style without parameters enables special touch again.
        specialTouchDisabled = param != null && TouchEffectChecker.INSTANCE.isTouchDisabled(info.getParam().getDisableFeatures());
        boolean bodyDisabled = info.getParam() != null && info.getParam().isDisableExtBody();
        // Body filtering changes only when the style's disable-body flag differs from the current
        // one. Disabling applies an empty effect for detail type 21; enabling restores the
        // remembered default body effect.
        if (BeautyConfig.INSTANCE.isBodyEnabled() && bodyDisabled != vipEffectOn) {
            bodyAdapter.setFiltering(bodyDisabled);
            if (bodyDisabled) {
                composer.applyEffect(21, "", null, null);
            } else if (defaultBeautyInfo != null) {
                applyEffect(defaultBeautyInfo);
            }
            vipEffectOn = bodyDisabled;
        }
        // The frame cache is on only for styles whose parameters ask for it.
        CameraFrameCache.setEnabled(info.getParam() != null && info.getParam().isFrameCacheEnabled());
    }

    private void showUnsupportedToast(Activity activity) {
        if (activity != null) {
            ToastUtils.makeText(activity,
                    AlbumSupportChecker.INSTANCE.getUnsupportedTip(this instanceof GalleryPictureFragment), Toast.LENGTH_SHORT).show();
        }
    }

    private static void showBrushTips(Activity activity) {
        if (activity != null) {
            ToastUtils.makeText(activity,
                    FuCore.getInstance().getContext()
                    .getString(R.string.str_gallery_brush_tips), Toast.LENGTH_LONG).show();
        }
    }

    private static void showTextStickerTips(Activity activity) {
        if (activity != null) {
            ToastUtils.makeText(activity,
                    FuCore.getInstance().getContext()
                    .getString(R.string.str_gallery_text_sticker_tips), Toast.LENGTH_SHORT).show();
        }
    }

    private void reportTouchable(final IEffectInfo effectInfo) {
        // The switch action is reset at once. The touch setup is posted to the UI handler, since
        // it changes views.
        EffectTouchReportHelper.resetSwitchAction();
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                EffectTouchReportHelper.setTouchable(effectInfo.isTouchable());

                if (effectInfo.hasAction()) {
                    clearTouchAction();
                }

                if (effectInfo.isTouchable()) {
                    hideTouch();
                    touchReportHelper.setLooksInfo(effectInfo.getRemarkName(),
                            effectInfo.getResourceId());
                } else {
                    disableTouch();
                }
            }
        });
    }

    private void showTips(final String tips, long duration, final boolean show) {
        //显示指定时长后消失
        if (show) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (effectTips != null) {
                        effectTips.setVisibility(View.GONE);
                    }
                }
            }, duration);
        }

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!show) {
                    effectTips.setVisibility(View.GONE);
                } else {
                    effectTips.setText(tips);
                    effectTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void disableTouch() {
        touchEffectBg.setEnableTouchable(false);
    }

    // Scrolls the list so that the item at position ends up in the horizontal center.
    public void moveToCenter(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        // Needs at least one laid-out child; the item width is the wider of the first two
        // children.
        View child0 = recyclerView.getChildAt(0);
        if (child0 == null) {
            return;
        }

        int itemWidth = child0.getWidth();
        View child1 = recyclerView.getChildAt(1);
        if (child1 != null) {
            itemWidth = child1.getWidth() > itemWidth ? child1.getWidth() : itemWidth;
        }

        // Example: item width 100, target 5, first visible 2 with left -30, spacing 10. scroll =
        // 200+30-30 = 200, gap = 500+50-200 = 350. In a 720px list the center is 360, so the list
        // scrolls by -10.
        int gap = itemWidth * position;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int scroll = firstItem * itemWidth - layoutManager.findViewByPosition(firstItem).getLeft();
        scroll -= itemSpacing * (position - firstItem);
        gap = gap + itemWidth / 2 - scroll;
        int center = recyclerView.getWidth() / 2;
        if (gap != center) {
            recyclerView.smoothScrollBy(gap - center, 0);
        }
    }

    public boolean hasEffectChanges() {
        // Any of four signals counts as a change: recorded effects or levels, a used edit value,
        // rescue on, or a positive thin face/body count.
        return ReportBuilder.hasEffect(selectedEffects, effectValues, levelValues, effectApplied ? defaultIdHolder : -1L) ||
                effectState.isEffectUsed() ||
                (editPanelAdapter != null && editPanelAdapter.isRescueOn()) ||
                thinFaceBodyCount > 0;
    }

    public void showEffectBar(boolean effectVisible) {
        // The effect bar and the retry view share one slot: exactly one is visible.
        if (effectVisible) {
            showOnly(retryGroup, effectBar);
        } else {
            showOnly(retryGroup, filterRetry);
        }
    }

    private void postFilterName(String filterName, int labelRes, boolean animate) {
        // An empty name posts nothing. The event is handled by filterSwitchListener, which updates
        // the name label on the UI thread.
        if (TextUtils.isEmpty(filterName)) {
            return;
        }
        String label = FuCore.getInstance().getContext().getString(labelRes);
        EventBus.getInstance().post(new FilterNameEvent(label, filterName, animate));
    }

    private void updateEffectKey(int detailType) {
        effectKey = effectKeyForType(detailType);
    }

    private String getStyleKeyPrefix() {
        // These prefixes must match the literals in updateEffectLevel, which rebuilds the same
        // keys. Renaming one side alone loses the stored makeup/filter split levels.
        return styleRadioGroup.getCheckedRadioButtonId() == R.id.radio_beauty ? "Sytle_Makeup" : "Sytle_Filter";
    }

    public boolean isVipGroup() {
        return pureSettings.isVipGroupOn();
    }

    @NonNull
    public String getStyleKey() {
        return getStyleKeyPrefix() + selectedPanelId;
    }

    private long getLastEffectId() {
        return lastEffectId;
    }

    private Pair<Float, Float> normalizeTouch(Float x, Float y) {
        // Example: a touch at x=540 on a 1080px wide layer maps to 0.5.
        float height = touchEffectBg.getHeight();
        float width = touchEffectBg.getWidth();
        return new Pair<>(x / width, y / height);
    }

    @Override
    public void onTouchEnd(float x, float y) {
        // Tap position is sent in the same 0..1 picture coordinates as pointer events, and the
        // click is reported for touchable styles.
        composer.processTouchEvent(x / touchEffectBg.getWidth(), y / touchEffectBg.getHeight());
        touchReportHelper.reportClick();
    }

    public void scrollToItem(RecyclerView recyclerView, int position) {
        // Targets before the first visible item or after the last use a smooth scroll to that
        // position. A visible target is scrolled by its left offset so it lines up at the list's
        // left edge.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        FuLog.i(TAG, "firstItem lastItem " + firstItem + "  " + lastItem);
        if (position <= firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            recyclerView.smoothScrollBy(recyclerView.getChildAt(position - firstItem).getLeft(), 0);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    protected void updateEffectLevel(int detailType, long id) {
        // A detail type of -1 means the effect had no detail id, so nothing is sent.
        if (detailType == -1) {
            FuLog.e(TAG, "EffectInfo can't obtainDetailId!!");
            return;
        }
        // Sub-item 90036 is sent as a sub-effect from effectValues: a stored 70 becomes 0.7.
        if (detailType == 0 && id == 90036L) {
            composer.updateSubEffect(id, effectValues.getValue(id) / 100.0F);
            return;
        }
        // For a style both halves are resent together. Example: levels 60 and 30 under id 42 send
        // Internal_Makeup 0.6 and Internal_Filter 0.3.
        if (detailType == 15) {
            List list = new ArrayList<>();
            int makeupLevel = levelValues.getLevel("Sytle_Makeup" + id, detailType);
            list.add(new Pair("Internal_Makeup", Float.valueOf(makeupLevel / 100.0F)));
            int filterLevel = levelValues.getLevel("Sytle_Filter" + id, detailType);
            list.add(new Pair("Internal_Filter", Float.valueOf(filterLevel / 100.0F)));
            composer.updateComposerParams(list);
        } else if (detailType == 4) {
            applyRetouch(id);
        } else {
            // Other types send their levelValues entry scaled to 0..1; level 50 becomes 0.5.
            int level = levelValues.getLevel("" + id, detailType);
            composer.updateIntensity(detailType, level / 100.0F);
        }
    }

    private void applyRetouch(long id) {
        // Every retouch update sends the full fixed id list together with parameters built from
        // effectValues for the given id.
        composer.updateRetouch(lookIds(), EffectParamsProvider.Companion.buildParams(effectValues, id));
    }

    private long[] lookIds() {
        // A fresh array on every call, so the composer may keep it.
        return new long[]{90001L, 90002L, 90003L, 90004L, 90005L, 90006L, 90007L, 90008L, 90009L, 90010L, 90011L,
                90012L, 90013L, 90014L, 90022L, 90024L, 90025L, 90023L};
    }

    protected void setSubEffectValue(long id, int level) {
        composer.updateValue(id, level);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Subjects and models are created before subscribeRx, which needs them, and before
        // initViews, which starts the loads. Each observed key below reaches onChanged.
        super.onCreate(savedInstanceState);
        styleSubject = PublishSubject.create();
        filterSubject = PublishSubject.create();
        beautySubject = PublishSubject.create();
        styleProvider = new StyleListProvider();
        pureModel = new PureModel();
        beautyModel = new BeautyModel();
        subscribeRx();
        viewModel = ViewModelProviders.of(this).get(FilterViewModel.class);
        viewModel.observe(this, "style_apply_effect", this, true);
        viewModel.observe(this, "style_move_center", this, true);
        viewModel.observe(this, "pure_apply_effect", this, true);
        viewModel.observe(this, "pure_move_center", this, true);
        viewModel.observe(this, "beauty_group_move_position", this, true);
        viewModel.observe(this, "beauty_move_center", this, true);
        viewModel.observe(this, "beauty_apply_effect", this, true);
        viewModel.observe(this, "style_group_move_position", this, true);

        // Static unlock and frame-cache state are reset so nothing carries over from an earlier
        // screen.
        StickerUnlockCache.clear();
        CameraFrameCache.setEnabled(false);
    }

    public void onPoseChanged(@Nullable final KeyValue value) {
        // Each key carries its own value type: positions are Integer, apply keys carry a
        // FilterSelection or a Long id.
        if (value == null) {
            return;
        }
        switch (value.getKey()) {
            case "style_move_center": {
                // The position is stored and the pending-scroll flag is set, so ListScrollListener
                // does not resync tabs during this programmatic scroll. tabSyncEnabled is false
                // while the tab is updated, so the tab listener only reports and does not scroll
                // back.
                int pos = (Integer) value.getValue();
                styleMoveCenterPos = pos;
                styleScrollPending = true;
                moveToCenter(recyclerStyle, pos);
                tabSyncEnabled = false;
                updateTab(pos);
                tabSyncEnabled = true;
                break;
            }
            case "style_apply_effect": {
                final FilterSelection selection = (FilterSelection) (value.getValue());
                // The style is looked up on the io thread and applied on the main thread. A lookup
                // failure, for an unknown id, ends in onError, which only logs.
                Observable.just(selection.resourceId)
                        .map(new Function<Long, PanelItem>() {
                            @Override
                            public PanelItem apply(Long id) throws Exception {
                                PanelItem entity = styleProvider.findEffect(id);
                                entity.setStableId(selection.stableId);
                                return entity;
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<PanelItem>() {
                            @Override
                            public void onNext(PanelItem style) {
                                IEffectInfo effectInfo = EffectRepository.getInstance().
                                        getStyleProvider().getLooksById(style.getId());
                                if (effectInfo != null && !effectInfo.isTouchable()
                                        && !effectInfo.hasAction()) {
                                    // The name shows only for styles that are not touchable and
                                    // have no action. The animation is used when the selection was
                                    // not a forward step.
                                    postFilterName(style.getDisplayName(), R.string.style_title, !selection.isForward);
                                }
                                applyStyleItem(style);
                                // The lock state is recorded so the save button can require
                                // unlocking. The repository's lock parameter is preferred over the
                                // item's own.
                                if (style.isLocked()) {
                                    StickerUnlockCache.setLocked(true);
                                    StickerUnlockCache.setLockParam(effectInfo != null ? effectInfo.getLockParam() : style.getEffectInfo().getLockParam());
                                    StickerUnlockCache.setResourceId(style.getId());
                                } else {
                                    StickerUnlockCache.setLocked(false);
                                }
                            }

                            private Disposable styleHandle;

                            @Override
                            public void onSubscribe(Disposable d) {
                                styleHandle = d;
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                disposeQuietly(styleHandle);
                            }

                            @Override
                            public void onComplete() {
                                disposeQuietly(styleHandle);
                            }
                        });
                break;
            }
            case "pure_move_center": {
                // Same pattern as style_move_center for the filter list, using pureScrollPending
                // and the filter tabs.
                int pos = (Integer) value.getValue();
                moveToCenter(recyclerFilter, pos);
                pureScrollPending = true;
                tabSyncEnabled = false;
                updateFilterTab(pos);
                tabSyncEnabled = true;
                break;
            }
            case "pure_apply_effect": {
                final FilterSelection selection = (FilterSelection) (value.getValue());
                // Filters apply on the main thread after an io-thread lookup. Lock state is
                // updated only for filters that are not touchable and have no action.
                Observable.just(selection.resourceId)
                        .map(new Function<Long, PanelItem>() {
                            @Override
                            public PanelItem apply(Long id) throws Exception {
                                return pureModel.findEffect(id);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<PanelItem>() {
                            @Override
                            public void onNext(PanelItem filter) {
                                IEffectInfo effectInfo = filter.getEffectInfo();
                                applyFilterItem(filter);

                                if (effectInfo != null && !effectInfo.isTouchable()
                                        && !effectInfo.hasAction()) {
                                    postFilterName(filter.getDisplayName(), R.string.str_filter, !selection.isForward);
                                    if (effectInfo.getLockParam() != null && effectInfo.getLockParam().isLocked()) {
                                        StickerUnlockCache.setLocked(true);
                                        StickerUnlockCache.setLockParam(effectInfo.getLockParam());
                                        StickerUnlockCache.setResourceId(filter.getId());
                                    } else {
                                        StickerUnlockCache.setLocked(false);
                                    }
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                disposeQuietly(disposable);
                            }

                            @Override
                            public void onComplete() {
                                disposeQuietly(disposable);
                            }
                        });
                break;
            }
            case "beauty_apply_effect": {
                applyBeautyEffect((Long) value.getValue());
                break;
            }
            case "beauty_move_center": {
                // The list follows currentType: beauty, makeup, and any other type goes to body.
                int pos = (Integer) value.getValue();
                if (currentType == TYPE_BEAUTY) {
                    moveToCenter(recyclerBeauty, pos);
                } else if (currentType == TYPE_MAKEUP) {
                    moveToCenter(recyclerMakeup, pos);
                } else {
                    moveToCenter(recyclerBody, pos);
                }
                break;
            }
            case "beauty_group_move_position": {
                int pos = (Integer) value.getValue();
                // Any panel other than beauty scrolls the makeup list.
                if (currentType == TYPE_BEAUTY) {
                    scrollToItem(recyclerBeauty, pos);
                } else {
                    scrollToItem(recyclerMakeup, pos);
                }
                break;
            }
            case "style_group_move_position":
                scrollToItem(recyclerStyle, ((Integer) value.getValue()).intValue());
                break;
            default:
                break;
        }
    }

    private void applyBeautyEffect(long entityId) {
        // Lookup on the io thread, then applyBeautyItem on the main thread for the item found.
        Observable.just(entityId).map(new Function<Long, PanelItem>() {
            @Override
            public PanelItem apply(Long id) throws Exception {
                return beautyModel.findEffect(id);
            }
        }).filter(new Predicate<PanelItem>() {
            @Override
            public boolean test(PanelItem item) throws Exception {
                return item != null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<PanelItem>() {
                    @Override
                    public void onNext(PanelItem item) {
                        applyBeautyItem(item);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        disposeQuietly(disposable);
                    }

                    @Override
                    public void onComplete() {
                        disposeQuietly(disposable);
                    }
                });
    }

    private void applyBeautyItem(PanelItem item) {
        // Items are handled according to currentType. On panels other than makeup, beauty and body
        // the item is ignored.
        if (currentType == TYPE_MAKEUP) {
            faceLevelBar.setIsTwoWayMode(EffectConfigHelper.INSTANCE.isTwoWay((int) (long) item.getId()));
            faceLevelBar.setDefaultLevel(true, levelValues.
                    getDefaultLevel(String.valueOf(item.getId()), getType(item.getType())));
            faceLevelBar.setFaceModelLevel(levelValues.
                    getLevel(String.valueOf(item.getId()), getType(item.getType())));
            applyEffect(toEffectInfo(item));
            if (item.isNone()) {
                faceLevelBar.setVisibility(View.GONE);
            } else {
                faceLevelBar.setVisibility(View.VISIBLE);
            }
            // Makeup items render immediately, are remembered for the makeup tab, and set the
            // effect key.
            requestRender();
            //美妆上报
            panelEffects.put(TYPE_MAKEUP, toEffectInfo(item));
            updateEffectKey(item.getType());
            reporter.reportRepairClick(item.getId(), item.getRemarkName(), item.getType());
        } else if (currentType == TYPE_BEAUTY) {
            faceLevelBar.setVisibility(View.VISIBLE);

            selectedBeautyItem = item;
            faceLevelBar.setIsTwoWayMode(EffectConfigHelper.INSTANCE.isTwoWay((int) (long) item.getId()));
            // Beauty sub-items only set up the bar here. Their values reach the composer when the
            // level changes, through levelListener.
            if (selectedBeautyItem != null && selectedBeautyItem.isSubItem()) {
                faceLevelBar.setDefaultLevel(true, effectValues.getFallbackValue((int) (long) item.getId()));
                faceLevelBar.setFaceModelLevel(effectValues.getValue((int) (long) item.getId()));
            } else if (selectedBeautyItem != null && selectedBeautyItem.getType() == 4) {
                //点修效果特别处理
                faceLevelBar.setDefaultLevel(true, EffectConfigHelper.INSTANCE.getDefaultValue(90001L));
                faceLevelBar.setFaceModelLevel(effectValues.getValue((int) (long) item.getId()));
                applyEffect(toEffectInfo(item));
                // The retouch id is remembered so later level changes go to this item through
                // updateEffectLevel(4, ...).
                lastEffectId = selectedBeautyItem.getId();
            } else {
                faceLevelBar.setDefaultLevel(true, levelValues.
                        getDefaultLevel(String.valueOf(item.getId()), getType(item.getType())));
                faceLevelBar.setFaceModelLevel(levelValues.
                        getLevel(String.valueOf(item.getId()), getType(item.getType())));
                applyEffect(toEffectInfo(item));

                // Selecting a detail-type-23 item marks VIP beauty as used when its stored level
                // is non-zero.
                if (item.getType() == 23) {
                    int level = levelValues.
                            getLevel(String.valueOf(item.getId()), getType(item.getType()));
                    SubscribeDialogState.INSTANCE.setBeautyVipUsed(level != 0);
                }
            }
            updateEffectKey(item.getType());
            panelEffects.put(TYPE_BEAUTY, toEffectInfo(item));
            reporter.reportFinetuningClick(AlbumImportUtil.getItemName(item), String.valueOf(item.getId()), item.getId());
        } else if (currentType == TYPE_BODY) {
            selectedBodyItem = item;
            faceLevelBar.setVisibility(View.VISIBLE);
            // Body sub-items only set up the bar; other body items are applied at once with the
            // level from levelValues.
            if (item.isSubItem()) {
                faceLevelBar.setDefaultLevel(true,
                        EffectConfigHelper.INSTANCE.getDefaultValue(item.getId()));
                faceLevelBar.setFaceModelLevel(effectValues.getValue(item.getId()));
                faceLevelBar.setIsTwoWayMode(EffectConfigHelper.INSTANCE.isTwoWay(item.getId()));
                if (item.getId() == 90034L) {
                    faceLevelBar.setDefaultValueText(
                            FuCore.getInstance().getContext().getResources().getString(R.string.str_body_perfect_adjustment));
                }
            } else {
                faceLevelBar.setFaceModelLevel(levelValues.
                        getLevel(String.valueOf(item.getId()), item.getType()));
                faceLevelBar.setIsTwoWayMode(EffectConfigHelper.INSTANCE.isTwoWay(item.getId()));
                applyEffect(toEffectInfo(item));
            }

            panelEffects.put(TYPE_BODY, toEffectInfo(item));
            updateEffectKey(item.getType());
            reporter.reportBodyDetail(item.getId());
        }
    }

    private void applyFilterItem(PanelItem item) {
        // A filter replaces any style: the default group returns, the style list goes back to
        // position 0, makeup filtering and beauty limits are lifted, and detail type 15 is
        // cleared.
        filterLevelBar.setIsTwoWayMode(false);
        pureSettings.useDefaultGroup();

        updateEffectKey(item.getType());
        styleAdapter.setForceRefresh(true);
        //重置到第一项
        skipNextTabReport = true;
        moveToCenter(recyclerStyle, 0);
        makeupAdapter.setFiltering(false);
        beautyAdapter.setFilter("");
        composer.applyEffect(15, "", null, null);
        selectedEffects.remove(15);

        // Hiding tips and disabling touch are posted, so they run after this method returns.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                showTips("", 0L, false);
                disableTouch();
            }
        });

        if (!item.isNone()) {
            filterLevelBar.setVisibility(View.VISIBLE);
        } else {
            filterLevelBar.setVisibility(View.GONE);
        }

        // Filter levels are stored under the item id with detail type 5, so each filter keeps its
        // own level.
        filterLevelBar.setDefaultLevel(true, levelValues.
                getDefaultLevel(String.valueOf(item.getId()), 5));
        filterLevelBar.setFaceModelLevel(levelValues.
                getLevel(String.valueOf(item.getId()), 5));

        applyEffect(toEffectInfo(item));
        panelEffects.put(TYPE_FILTER, toEffectInfo(item));
        effectKey = "Internal_Filter";
        // With the style gone, reports no longer include the style id, and the special-touch and
        // body limits from the style are lifted. The remembered body default is reapplied.
        effectApplied = false;

        hasCustomDefault = false;
        requestRender();
        specialTouchDisabled = false;
        vipEffectOn = false;
        if (defaultBeautyInfo != null) {
            applyEffect(defaultBeautyInfo);
        }

        CameraFrameCache.setEnabled(false);
    }

    private void applyStyleItem(PanelItem item) {
        // Style state is recorded before anything is applied, so getStyleKey and the reports see
        // the new id.
        defaultIdHolder = item.getId();
        effectApplied = true;
        // True when the item is listed under another id than its effect's (a usual-tab copy); reported with saves.
        hasCustomDefault = !item.getId().equals(item.getStableId());
        selectedPanelId = item.getId();
        String panelKey = getStyleKeyPrefix() + selectedPanelId;

        // The none style drops the VIP group and the limits a style put on makeup, beauty and
        // filter, and hides tips.
        if (item.isNone()) {
            pureSettings.useDefaultGroup();
            adjustBarContainer.setVisibility(View.GONE);
            makeupAdapter.setFiltering(false);
            beautyAdapter.setFilter("");
            filterAdapter.updateCenter(false);
            showTips("", 0L, false);
        } else {
            // Other styles switch to the VIP group, load the makeup bar level for the new key,
            // filter makeup, limit beauty by the style's disable config and restart filter tab
            // selection from 0.
            pureSettings.useVipGroup();
            if (currentType == TYPE_STYLE) {
                adjustBarContainer.setVisibility(View.VISIBLE);
            }
            makeupLevelBar.setFaceModelLevel(levelValues.
                    getLevel(getStyleKey(), 15));

            makeupAdapter.setFiltering(true);
            if (toEffectInfo(item) != null) {
                String disabledConfig = toEffectInfo(item).getDisableConfig();
                beautyAdapter.setFilter(disabledConfig);
            }
            filterAdapter.updateCenter(true);
            //刷新Tab栏，默认选中第一个
            lastFilterTabPos = -1;
            updateFilterTab(0);

            //处理style的tips
            if (!StringUtils2.isBlank(item.getEffectInfo().getTips())
                    && item.getEffectInfo().getTipsDuration() > 0L) {
                showTips(item.getEffectInfo().getTips(), item.getEffectInfo().getTipsDuration(), true);
            } else {
                showTips("", 0L, false);
            }
        }

        layoutStyleTip();

        // The makeup selection is forgotten, so the makeup tab hides its bar until a new item is
        // chosen.
        panelEffects.remove(TYPE_MAKEUP);
        applyStyleEffect(toEffectInfo(item));
        onLooksApplied(item.getId());

        makeupLevelBar.setDefaultLevel(true, levelValues.
                getDefaultLevel(String.valueOf(item.getId()), 15));
        requestRender();
    }

    protected IEffectInfo toEffectInfo(PanelItem item) {
        // Subclasses can override this to map items to effects differently; every apply path goes
        // through it.
        return item.getEffectInfo();
    }

    private void disposeQuietly(Disposable disposable) {
        // Null and already-disposed handles are skipped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onEffectSelected(IEffectInfo effectInfo, boolean fromClick) {
        // The effect is applied either way, but only a click updates lastEffectId for retouch
        // level changes.
        applyEffect(effectInfo);
        if (fromClick) {
            lastEffectId = effectInfo.getResourceId();
        }
    }

    protected void reportVisibleRange(RecyclerView recyclerView, boolean style) {
        // The first and last visible positions are left out, since they may be partly cut off.
        // Example: visible 0..6 reports 1..5; fewer than three visible items report nothing.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int start = first + 1;
        int end = last - 1;
        if (start <= end) {
            reportRange(start, end, style);
        }
    }

    //上报可见区域
    private void reportRange(int start, int end, boolean style) {
        // Start 1 reaches back to index 0, the header slot. An end one before the last index is
        // widened to include the last item. Example: ten items, start 1, end 8 report all ten;
        // start 3, end 5 report items 3 to 5.
        if (style) {
            List<PanelItem> styleList = styleProvider.getLoadResult(10).items;
            if (styleList != null && styleList.size() > end) {
                List<IEffectInfo> infos = toEffectInfos(styleList.subList(start == 1 ? 0 : start,
                        ((end + 1) == styleList.size() - 1 ? styleList.size() - 1 : end) + 1));
                if (infos != null) {
                    DataReporter.getInstance().reportStyleExpose(infos, true);
                }
            }
        } else {
            List<IEffectInfo> filterList = EffectRepository.getInstance().getFilterProvider().getEffectList();
            // Filter ranges use the repository's list. The end is clamped to the last index, so
            // the list only needs to be longer than start.
            if (filterList != null && filterList.size() > start) {
                int s = start == 1 ? 0 : start;
                int e = Math.min((end + 1) == filterList.size() - 1 ? filterList.size() - 1 : end, filterList.size() - 1);
                DataReporter.getInstance().reportFilterExpose(filterList.subList(s, e + 1), true);
            }
        }
    }

    protected List<IEffectInfo> toEffectInfos(List<PanelItem> items) {
        // Null input gives null. Each item maps to its own effect info, and null infos are kept.
        if (items != null) {
            List<IEffectInfo> result = new ArrayList<>();
            for (PanelItem e : items) {
                result.add(e.getEffectInfo());
            }
            return result;
        }
        return null;
    }

    private boolean handleUnlock() {
        // Returns true when an unlock step was shown and the save must stop. Type 2 needs a login
        // when the user is not logged in. Type 1 shows an unlock dialog when an activity is
        // attached. Other cases let the save continue.
        if (StickerUnlockCache.isLocked()) {
            final LockParam lockParam = StickerUnlockCache.getLockParam();
            if (lockParam != null) {
                if (StickerUnlockCache.getLockParam().type() == 2) {
                    //登录解锁，打开登录框
                    if (getContext() != null && !PassportManager.INSTANCE.isLogin(getContext())) {
                        showLoginUnlock(getContext(), lockParam);
                        return true;
                    }
                } else if (StickerUnlockCache.getLockParam().type() == 1) {
                    EffectUnlockDialog dialog = UnlockDialogFactory.create(lockParam,
                            StickerUnlockCache.getResourceId());
                    if (getActivity() != null) {
                        // The listener unlocks the cached resource id in the repository, whatever
                        // the dialog reports.
                        dialog.setOnUnlockListener(new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean isOk) {
                                EffectRepository.getInstance().unlock(StickerUnlockCache.getResourceId());
                                return null;
                            }
                        });
                        dialog.show(getActivity().getSupportFragmentManager(), "unlock");
                        //上报
                        DataReporter.reportUnlock(StickerUnlockCache.getResourceId(),
                                lockParam.type());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showLoginUnlock(Context context, LockParam lockParam) {
        // On confirm, a login callback is added before login starts. Success unlocks the cached
        // resource; every outcome refreshes the style list so lock badges update.
        AppSettingDialog dialog = new AppSettingDialog(context, AppSettingDialog.AppSettingType.LOOKS_UNLOCK);
        AppSettingManager.INSTANCE.register(dialog, AppSettingDialog.AppSettingType.LOOKS_UNLOCK);
        dialog.setCallback(new AppSettingDialog.AppSettingCallback() {
            @Override
            public void onConfirm(boolean isConfirm) {
                if (isConfirm) {
                    PassportManager.INSTANCE.addLoginCallback(new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            FuLog.d(TAG, "onLoginSuccess");
                            DataReporter.reportEvent("sticker_unlock", String.valueOf(1));
                            EffectRepository.getInstance().unlock(StickerUnlockCache.getResourceId());
                            if (styleAdapter != null) {
                                styleAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onAccountSessionExpired() {
                            FuLog.d(TAG, "onAccountSessionExipired");
                            DataReporter.reportEvent("sticker_unlock", String.valueOf(0));
                            if (styleAdapter != null) {
                                styleAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onLogout() {
                            FuLog.d(TAG, "onLogout");
                            if (styleAdapter != null) {
                                styleAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    if (getContext() != null) {
                        PassportManager.INSTANCE.login(getContext());
                    }
                }
            }
        });
        dialog.setReportParams(DataReporter.buildParam(
                EffectUnlockCache.getResourceId(), "sticker_unlock"));
        dialog.show();
        DataReporter.reportShow(EffectUnlockCache.getResourceId(),
                "sticker_unlock");
    }

    public void showRejectedFilmTips(boolean fromGallery) {
        // Runs only with the checker enabled, the screen flag clear, the remote switch on, a
        // context attached and a non-autotest parameter provider.
        if (RejectedFaceChecker.getInstance().isEnabled() && !rejectedFilmDisabled && DiffConfig.INSTANCE.isRejectedFilmEnabled()
                && getContext() != null
                && (paramsProvider == null || !(paramsProvider instanceof GalleryEffectParamsProvider))) {
            editPanelAdapter.setRejectedFilmEnabled(true);
            editPanelAdapter.setRejectedFilmSelected(true);
            editPanelAdapter.notifyDataSetChanged();
            requestRender();
            // The tip is shown only once.
            if (PreferenceStore.getInstance().getInt("sys.gallery.rejected.film.v3.show.flag", 1) == 1) {
                PreferenceStore.getInstance().setInt("sys.gallery.rejected.film.v3.show.flag", 0);
                // The tip fades in over 600ms and fades out after 3000ms if it is still visible.
                Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                animation.setDuration(600L);
                rejectedFilmTips.startAnimation(animation);
                rejectedFilmTips.setVisibility(View.VISIBLE);
                rejectedFilmTips.setText(fromGallery ? R.string.str_gallery_decorate_rejected_film_tips
                        : R.string.str_decorate_rejected_film_tips);
                new CountdownTimer(Looper.getMainLooper(), new CountdownTimer.TimeoutListener() {
                    @Override
                   public void onTimeout() {
                        if (rejectedFilmTips != null && rejectedFilmTips.getVisibility() == View.VISIBLE) {
                            if (getContext() != null) {
                                rejectedFilmTips.startAnimation(AnimationUtils.loadAnimation(getContext(),
                                        android.R.anim.fade_out));
                            }
                            rejectedFilmTips.setVisibility(View.GONE);
                        }
                    }
               }).startTimer(3000L);
            }
        }
    }

    protected void reset() {
        // The current state is reported before anything is cleared, since the report reads
        // selectedEffects and the stores.
        requestRender();
        reportWithCommonParams(ReportBuilder.buildEffectParams(selectedEffects, effectValues, levelValues, editModelHelper,
                effectApplied ? defaultIdHolder : -1L, true, true, pureSettings, hasCustomDefault), true,
                false, editPanelAdapter.isRescueOn());

        // Stores, the composer and the records are cleared first. Then each panel reloads its
        // initial items through its stream, and the edit tab is selected.
        levelValues.reset();
        effectValues.reset();

        firstApplyPending = true;
        effectState.reset();
        composer.reset();
        selectedEffects.clear();
        panelEffects.clear();

        resetEdit();
        resetStyle();
        resetFilter();
        resetBeauty();
        resetMakeup();
        resetBody();

        mutexTabHelper.init(R.id.tv_edit);

        hideLevelBars();
    }

    private void hideLevelBars() {
        // Only bars that are currently visible are set to GONE.
        for (View v : levelBarGroup) {
            if (v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.GONE);
            }
        }
    }

    private void resetEdit() {
        // Clears the edit selection, so levelListener stops writing edit values.
        editPanelAdapter.reset();
        editModelHelper.setEnableOptimization(false);
        imageEditing.setEnableOptimization(false);
        selectedEditId = -1;
    }

    private void resetMakeup() {
        // Each panel reset clears its adapter before reloading, so the fresh stream result
        // replaces the old items.
        makeupAdapter.clear();
        beautyModel.loadEffects(beautySubject, 2); //激活美妆的初始状态
    }

    private void resetBeauty() {
        // The state listener is shown again, as at startup.
        if (stateListener != null) {
            stateListener.onShow();
        }
        beautyAdapter.clear();
        beautyModel.loadEffects(beautySubject, 1); //激活点修的初始状态
    }

    private void resetBody() {
        bodyAdapter.clear();
        beautyModel.loadEffects(beautySubject, 11); //激活瘦身的初始状态
    }

    private void resetFilter() {
        DataReporter.getInstance().clearFilterExposed();
        filterAdapter.clear();
        pureModel.loadEffects(filterSubject, 3);
    }

    private void resetStyle() {
        // Tabs are removed and rebuilt when the new style result arrives. The selection returns to
        // the default style 5000000 with the default group.
        DataReporter.getInstance().clearStyleExposed();
        tabStyle.removeAllTabs();
        styleAdapter.clear();
        styleProvider.loadEffects(styleSubject, 10); //激活风格的初始状态

        selectedEffects.remove(15);
        disableTouch();
        selectedPanelId = 5000000L; //恢复默认的风格
        pureSettings.useDefaultGroup();
        makeupAdapter.setFiltering(false);
        beautyAdapter.setFilter("");
        showTips("", 0L, false);
    }

    private void hideRejectedTip() {
        if (rejectedFilmTips != null && rejectedFilmTips.getVisibility() == View.VISIBLE) {
            rejectedFilmTips.setVisibility(View.GONE);
        }
    }

    public void setupCategoryTabs(TabLayout tabLayout, List<EffectGroup> categoryList, int positionNeedSelected, boolean isStyle) {
        // Every tab is added unselected. The widths of their texts are summed to share out the
        // free row width.
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            Paint paint = new Paint();
            paint.setTextSize(getResources().getDimension(R.dimen.panel_tab_font_size));
            int tabWidth = (int) getResources().getDimension(R.dimen.panel_tab_margin);
            int textTotalWidth = 0;
            for (EffectGroup category : categoryList) {
                tabLayout.addTab(tabLayout.newTab().setText(category.getDisplayName()), false);
                textTotalWidth = (int) (textTotalWidth + paint.measureText(category.getDisplayName()));
            }

            // Example: screen 1080, cancel button 120, margins 2x20 and text total 400 with 5 tabs
            // give (1080-120-40-400)/5 = 104. The tab width becomes 104 when that exceeds the
            // dimension minimum.
            float averageWidth = (CommonScreenUtils.getScreenWidth()
                    - getResources().getDimension(R.dimen.panel_cancel_btn_size)
                    - getResources().getDimension(R.dimen.panel_cancel_btn_margin) * 2.0F - textTotalWidth)
                    / categoryList.size();
            if (!isStyle) {
                // Filter tabs have no cancel button, so only 4dp is reserved.
                averageWidth = (CommonScreenUtils.getScreenWidth() - CommonScreenUtils.dpToPx(4.0F) - textTotalWidth)
                        / categoryList.size();
            }
            if (averageWidth > tabWidth) {
                tabWidth = (int) averageWidth;
            }
            for (int i = 0; i < categoryList.size(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setContentDescription(categoryList.get(i).getDisplayName());
                    try {
                        // The tab's private "view" and "textView" fields are read by reflection to
                        // set padding. If a field is missing the padding step is skipped, but the
                        // tab is still selected below.
                        Field mViewField = tab.getClass().getDeclaredField("view");
                        mViewField.setAccessible(true);
                        View mView = (View) mViewField.get(tab);
                        if (tabWidth > 0) {
                            mView.setMinimumWidth(89);
                        }
                        Field mTextViewField = mView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(mView);
                        int textPadding = CommonScreenUtils.dpToPx(6.0F);
                        mTextView.setPadding(textPadding, 0, textPadding, 0);
                        // Each side gets half the tab width minus the text padding. The first
                        // filter tab adds the 4dp reserved above on its left.
                        int padding = tabWidth / 2 - textPadding;
                        mView.setPadding(padding, 0, padding, 0);
                        if (i == 0 && !isStyle) {
                            mView.setPadding(CommonScreenUtils.dpToPx(4.0F) + padding, 0, padding, 0);
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    // Selecting a tab calls the tab listener.
                    if (i == positionNeedSelected) {
                        tab.select();
                    }
                }
            }
        }
    }

    private void updateTab(int firstVisibleItemPosition) {
        // Maps a list position to its group's tab. A negative index or an already selected tab
        // changes nothing.
        int tabIndex = styleProvider.getGroupIndexOfItem(firstVisibleItemPosition);
        if (tabIndex >= 0) {
            TabLayout.Tab tab = tabStyle.getTabAt(tabIndex);
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        }
    }

    private void updateFilterTab(int firstVisibleItemPosition) {
        // Same mapping for the filter list through pureModel's categories.
        int tabIndex = pureModel.getCategoryIndexForPosition(firstVisibleItemPosition);
        if (tabIndex >= 0) {
            TabLayout.Tab tab = tabFilter.getTabAt(tabIndex);
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        }
    }

    private void postScrollToPosition(final LinearLayoutManager layoutManager, final int index, final int offSet) {
        // The scroll is posted, so it runs after the current tab callback returns.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(index, offSet);
                }
            }
        });
    }

    private void showStyleTip() {
        // The tip shows once per 1800ms window; a second call while it is visible does nothing.
        if (styleTips.getVisibility() == View.VISIBLE) {
            return;
        }
        styleTips.startAnimation(AnimationUtils.loadAnimation(FuCore.getInstance().getContext(),
                android.R.anim.fade_in));
        styleTips.setVisibility(View.VISIBLE);
        layoutStyleTip();

        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideStyleTip();
            }
        }, 1800L);
    }

    private void hideStyleTip() {
        styleTips.startAnimation(AnimationUtils.loadAnimation(FuCore.getInstance().getContext(),
                android.R.anim.fade_out));
        styleTips.setVisibility(View.GONE);
    }

    private void layoutStyleTip() {
        // Only a visible tip is repositioned. It sits at 50dp when the adjust bar is visible and
        // at 20dp otherwise.
        if (styleTips.getVisibility() != View.VISIBLE) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) styleTips.getLayoutParams();
        if (adjustBarContainer.getVisibility() == View.VISIBLE) {
            layoutParams.bottomMargin = CommonScreenUtils.dpToPx(50.0F);
        } else {
            layoutParams.bottomMargin = CommonScreenUtils.dpToPx(20.0F);
        }
        styleTips.setLayoutParams(layoutParams);
    }

    /**
     * Removes the style. If updateCenter returns a position, the filter list is centered on it
     * and the filter tab counts as unselected again. The remembered body default is reapplied at
     * the end.
     */
    private void clearEffect() {
        effectApplied = false;
        pureSettings.useDefaultGroup();
        adjustBarContainer.setVisibility(View.GONE);
        makeupAdapter.setFiltering(false);
        beautyAdapter.setFilter("");
        // A non-negative result recenters the filter list through the view model, which also sends
        // the filter tabs back to their first selection.
        int resetIndex = filterAdapter.updateCenter(false);
        if (resetIndex != -1) {
            lastFilterTabPos = -1;
            viewModel.put("pure_move_center", resetIndex);
        }
        composer.applyEffect(15, "", null, null);
        selectedEffects.remove(15);

        showTips("", 0L, false);
        disableTouch();
        styleAdapter.clearSelection();
        requestRender();
        //上报清除风格
        IEffectInfo noneEffect = LocalStyleNoneEffectInfo.getInstance();
        // The clear is reported as a click on the none style.
        reporter.reportEffectClick(noneEffect.getDetailType(), noneEffect.getResourceId(), noneEffect.getRemarkName(), false);

        // The style's VIP mark is removed so saving no longer asks for a subscription because of
        // it.
        SubscribeDialogState.INSTANCE.removeVipEffect(15);

        specialTouchDisabled = false;
        vipEffectOn = false;
        if (defaultBeautyInfo != null) {
            applyEffect(defaultBeautyInfo);
        }

        CameraFrameCache.setEnabled(false);
    }

    // Devices with less than 3 GB of total memory count as low memory; the result is cached.
    private boolean isHighMemory() {
        if (highMemoryCache != null) {
            return highMemoryCache;
        }

        // totalMem is in bytes; shifting by 20 gives MB. Example: 2.5 GB is 2560 MB, below 3072,
        // so the device counts as low memory. A total of 0 counts as high.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);

        if (mi.totalMem > 0L && mi.totalMem >> 20 < 3072L) {
            highMemoryCache = false;
        } else {
            highMemoryCache = true;
        }

        return highMemoryCache;
    }

    protected boolean checkSubscribe() {
        // A pending subscription opens the subscribe page and returns true, so the caller stops.
        if (SubscribeDialogState.INSTANCE.needSubscribe()) {
            SubscribeDialogState.INSTANCE.showSubscribePage(getActivity(), SubscribeDialogState.INSTANCE.getVipScene(), true);
            return true;
        }

        return false;
    }

    public void setEditValue(int effectType, int effectLevel) {
        // The value is stored first so reports and level bar restores match what the composer
        // received.
        effectState.setValue(effectType, effectLevel);
        composer.updateEditValue(effectType, effectLevel);
    }

    private void handleDeeplink() {
        // Empty keys or a missing bundle return before clearCache, so the cache is left for a
        // later call.
        String deeplinkKey = GalleryDeepLinkCache.INSTANCE.getCacheKey();
        Bundle bundle = GalleryDeepLinkCache.INSTANCE.getBundle();

        if (deeplinkKey.isEmpty() || bundle == null) {
            return;
        }

        switch (deeplinkKey) {
            case "beauty":
                // Each branch records the deeplink source, opens its tab and then applies any item
                // from the bundle.
                reporter.setFromDeeplink(true);
                reporter.setSource(bundle.getString("key_deep_link_category"));
                reporter.setEnterFrom(bundle.getString("key_deep_link_source_name"));
                tvBeauty.performClick();
                applyDeeplinkItem(bundle, this.beautyAdapter);
                break;
            case "edit":
                reporter.setFromDeeplink(true);
                reporter.setSource(bundle.getString("key_deep_link_category"));
                reporter.setEnterFrom(bundle.getString("key_deep_link_source_name"));

                tvEdit.performClick();
                break;
            case "filter":
                reporter.setFromDeeplink(true);
                reporter.setSource(bundle.getString("key_deep_link_category"));
                reporter.setEnterFrom(bundle.getString("key_deep_link_source_name"));

                tvFilter.performClick();

                // An unknown label id falls back to tab 0. An unparsable one breaks out of the
                // switch, skipping filter_id too, though the cache is still cleared.
                if (bundle.containsKey("label_id")) {
                    reporter.setFromDeeplink(true);
                    String labelIdStr = bundle.getString("label_id");
                    long labelId;
                    try {
                        labelId = Long.parseLong(labelIdStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    List<EffectGroup> pCategories = pureModel.getCategories();
                    int tabIndex = 0;
                    for (int i = 0; i < pCategories.size(); i++) {
                        if (pCategories.get(i).getLabelId() == labelId) {
                            tabIndex = i;
                            break;
                        }
                    }
                    TabLayout.Tab tab = tabFilter.getTabAt(tabIndex);
                    if (tab != null) {
                        tab.select();
                    }
                }

                if (bundle.containsKey("filter_id")) {
                    reporter.setFromDeeplink(true);
                    String idStr = bundle.getString("filter_id");
                    long filterId;
                    try {
                        filterId = Long.parseLong(idStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    PanelItem entity = pureModel.findEffect(filterId);
                    if (entity != null) {
                        //确保download成功
                        if (entity.getDownloadStatus() == 2 || entity.getDownloadStatus() == 0) {
                            EffectRepository.getInstance().downloadEffect(entity.getId());
                            LastDownloadTracker.INSTANCE.rememberParams(new LastDownloadTracker.Params(entity.getId(), entity.getType()));
                        } else if (entity.getDownloadStatus() == 3) {
                            LastDownloadTracker.INSTANCE.clearLastParams();
                        }

                        //应用下
                        applyFilterItem(entity);
                        filterAdapter.selectEffect(Long.valueOf(filterId), true);
                        //上报下
                        reporter.reportFilterClick(filterId, entity.getRemarkName(), false);
                        if (pureModel.getCategoryIndexById(filterId) != lastFilterTabPos) {
                            reporter.setFromDeeplink(true);
                        }
                    }
                }
                break;
            case "looks":
                reporter.setFromDeeplink(true);
                reporter.setSource(bundle.getString("key_deep_link_category"));
                reporter.setEnterFrom(bundle.getString("key_deep_link_source_name"));
                tvStyle.performClick();
                // Same flow as the filter case, using the style groups with the usual group at
                // index 0.
                if (bundle.containsKey("label_id")) {
                    reporter.setFromDeeplink(true);
                    String labelIdStr = bundle.getString("label_id");
                    long labelId;
                    try {
                        labelId = Long.parseLong(labelIdStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    List<EffectGroup> sCategories = styleProvider.getGroupsWithUsual();
                    int tabIndex = 0;
                    for (int i = 0; i < sCategories.size(); i++) {
                        if (sCategories.get(i).getLabelId() == labelId) {
                            tabIndex = i;
                            break;
                        }
                    }
                    TabLayout.Tab tab = tabStyle.getTabAt(tabIndex);
                    if (tab != null) {
                        tab.select();
                    }
                }
                if (bundle.containsKey("looks_id")) {
                    reporter.setFromDeeplink(true);
                    String idStr = bundle.getString("looks_id");
                    long styleId;
                    try {
                        styleId = Long.parseLong(idStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    PanelItem entity = styleProvider.findEffect(styleId);
                    if (entity != null) {
                        //确保download成功
                        if (entity.getDownloadStatus() == 2 || entity.getDownloadStatus() == 0) {
                            EffectRepository.getInstance().downloadEffect(entity.getId());
                            LastDownloadTracker.INSTANCE.rememberParams(new LastDownloadTracker.Params(entity.getId(), entity.getType()));
                        } else if (entity.getDownloadStatus() == 3) {
                            LastDownloadTracker.INSTANCE.clearLastParams();
                        }
                        //应用下
                        applyStyleItem(entity);
                        styleAdapter.selectEffect(Long.valueOf(styleId), true);
                        //上报下
                        reporter.reportLooksClick(entity.getRemarkName(), styleId, false);
                        if (styleProvider.getPositionById(styleId) != lastStyleTabPos) {
                            reporter.setFromDeeplink(true);
                        }
                    }
                }
                break;
            case "body":
                // Body links apply only while the body tab is visible.
                if (tvBody.getVisibility() == View.VISIBLE) {
                    reporter.setFromDeeplink(true);
                    reporter.setSource(bundle.getString("key_deep_link_category"));
                    reporter.setEnterFrom(bundle.getString("key_deep_link_source_name"));
                    tvBody.performClick();
                    applyDeeplinkItem(bundle, this.bodyAdapter);
                }
                break;
            case "makeup":
                reporter.setFromDeeplink(true);
                reporter.setSource(bundle.getString("key_deep_link_category"));
                reporter.setEnterFrom(bundle.getString("key_deep_link_source_name"));
                tvMakeups.performClick();
                applyDeeplinkItem(bundle, this.makeupAdapter);
                break;
            default:
                Log.d(TAG, "handleDeeplink: unknown deeplink " + deeplinkKey);
                break;
        }
        GalleryDeepLinkCache.INSTANCE.clearCache();
    }

    private void applyDeeplinkItem(Bundle bundle, BeautyPanelAdapter adapter) {
        // Both strings default to empty. A null parse result stops here, without applying or
        // reporting anything.
        String type = bundle.getString("feature_id", "");
        String item = bundle.getString("resource_id", "");
        Long id = EffectMapping.INSTANCE.parseResourceId(item, type);
        if (id == null) return;
        applyBeautyEffect(id);
        reporter.setFromDeeplink(true);
        reporter.setSource(bundle.getString("key_deep_link_category"));
        reporter.setEnterFrom(bundle.getString("key_deep_link_source_name"));
        adapter.selectEffect(id, true);
    }

    private void clearTouchAction() {
    }

    private String effectKeyForType(int detailType) {
        // Returns the same key for every detail type.
        return "Internal_Filter";
    }

    @Override
    public void onMultiTouch(int pointerCount, int[] pointerIds, int[] actions, float[] xs, float[] ys,
                             float[] pressures, float[] sizes, long timestamp) {
    }

    /**
     * Returns false when the picture editor cannot be built, which stops initViews before the
     * engine plays.
     */
    abstract boolean initPictureEditor();

    /**
     * Called by the save button after the touch block and progress view are shown.
     */
    public abstract void saveImage();

    /**
     * Its entries are merged into the save success and failure reports.
     */
    protected abstract Map<String, String> getReportMap();

    /**
     * Must set mPictureWidth and mPictureHeight. It runs in initViews before bindViews and again
     * in layoutPreview.
     */
    protected abstract void calculatePictureSize();

    protected abstract Point getPictureSize();

    protected abstract String getOriginalResolution();

    /**
     * Requested after level and effect changes so the preview shows them.
     */
    protected abstract void requestRender();

    /**
     * Returns the view id passed to the tab helper in onStart; reset uses R.id.tv_edit the same
     * way.
     */
    protected abstract int getInitialTab();

    @Override
    public GalleryFragment getGalleryFragment() {
        return this;
    }

    /**
     * Runs after the bottom group is set and before the panels are added to panelGroup.
     */
    protected void initPanels() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_gallery;
    }

    /**
     * Reported as face_proportion when reports ask for it.
     */
    protected abstract float getFaceProportion();

    abstract void onFaceWeightDetected(float weight);

    public void onLooksApplied(long looksId) {
    }

    protected abstract String getResolution();

    /**
     * Maps item types to levelValues detail types; identity here and overridable.
     */
    int getType(int detailType) {
        return detailType;
    }

    /**
     * Called from onDestroyView after the editor release is queued.
     */
    protected abstract void releaseResource();

    /**
     * Tab selections caused by list scrolling arrive with tabSyncEnabled false and are only
     * reported. User selections scroll the list to the category's first effect.
     */
    private class FilterTabSelectListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            final boolean firstSelect;
            // A first select is one after lastFilterTabPos was reset to -1.
            firstSelect = (lastFilterTabPos == -1);
            lastFilterTabPos = position;

            List<EffectGroup> filterCategoryList = pureModel.getCategories();

            if (!tabSyncEnabled) {
                tabSyncEnabled = true;
                EffectGroup c = filterCategoryList.get(position);
                reporter.reportFilterCategory(c.getReportName(), "" + c.getLabelId(), firstSelect, true);
                return;
            }

            int moveToPosition = pureModel.getEffectPositionForCategory(position);
            if (moveToPosition >= 0) {
                tabSyncEnabled = false;
                postScrollToPosition((LinearLayoutManager) recyclerFilter.getLayoutManager(), moveToPosition, 0);
                tabSyncEnabled = true;
                EffectGroup c = filterCategoryList.get(position);
                reporter.reportFilterCategory(c.getReportName(), "" + c.getLabelId(), firstSelect, false);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    }

    private class StyleTabSelectListener implements TabLayout.OnTabSelectedListener {
        /**
         * Set just before the listener reselects the previous tab itself, so that one selection is
         * swallowed.
         */
        private boolean ignoreListener = false;

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The usual-styles tab is position 0. With no usual styles the tip shows and the
            // previous tab is reselected on the next loop pass.
            if (ignoreListener) {
                ignoreListener = false;
                return;
            }
            int position = tab.getPosition();

            // The first tab holds the usual styles; with none stored only a tip is shown.
            if (position == 0 && StyleCategoryHolder.INSTANCE.getList().size() == 0) {
                showStyleTip();
                reporter.reportLooksCategory(FuCore.getInstance().getContext()
                                .getString(R.string.str_style_usual_tab),
                        "" + StyleCategoryHolder.INSTANCE.getUsualGroupId(), false, false);

                //回到上一个分类
                if (lastStyleTabPos != -1) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            TabLayout.Tab lastTab = tabStyle.getTabAt(lastStyleTabPos);
                            if (lastTab != null && !lastTab.isSelected()) {
                                ignoreListener = true;
                                lastTab.select();
                            }
                        }
                    });
                }
                return;
            }

            boolean firstSelect;
            firstSelect = (lastStyleTabPos == -1);
            lastStyleTabPos = position;
            ignoreListener = false;

            List<EffectGroup> styleCategoryList = styleProvider.getGroupsWithUsual();

            if (styleCategoryList.size() > position) {
                // Opening a category clears its badge.
                PanelBadgeManager.getInstance().clear(String.valueOf(styleCategoryList.get(position).getLabelId()));
            }

            if (!tabSyncEnabled) {
                tabSyncEnabled = true;
                EffectGroup category = styleCategoryList.get(position);
                // A scroll from applyFilterItem's recentering is reported once with the deeplink
                // flag off, and the flag is then restored.
                if (skipNextTabReport) {
                    skipNextTabReport = false;
                    boolean lastFlag = reporter.isFromDeeplink();
                    reporter.setFromDeeplink(false);
                    reporter.reportLooksCategory(category.getReportName(), "" + category.getLabelId(), true, true);
                    reporter.setFromDeeplink(lastFlag);
                    return;
                }
                reporter.reportLooksCategory(category.getReportName(), "" + category.getLabelId(), firstSelect, true);
                return;
            }

            // A user tab pick scrolls the list to the group's first item and reports a non-scroll
            // selection.
            int moveToPosition = styleProvider.getGroupStartPosition(position);
            if (moveToPosition >= 0) {
                tabSyncEnabled = false;
                postScrollToPosition((LinearLayoutManager) recyclerStyle.getLayoutManager(), moveToPosition, 0);
                tabSyncEnabled = true;
                EffectGroup category = styleCategoryList.get(position);
                reporter.reportLooksCategory(category.getReportName(), "" + category.getLabelId(), firstSelect, false);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Reports exposure while scrolling and keeps the category tabs in step with the first visible
     * item. The style flag picks the list, the tab set and the pending-scroll flag.
     */
    private class ListScrollListener extends RecyclerView.OnScrollListener {
        private long lastTime = 0L;
        private boolean isClearState = false;
        private boolean firstEnter = true;
        private boolean style;

        ListScrollListener(boolean style) {
            this.style = style;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The first onScrolled, which RecyclerView also sends after layout with zero distance,
            // is skipped.
            if (!isClearState && !firstEnter && isStyleScroll()) {
                reportVisibleRange(recyclerView, style);
            }
            firstEnter = false;
        }

        private boolean isStyleScroll() {
            return style ? currentType == TYPE_STYLE : currentType == TYPE_FILTER;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == 0) {
                if (isClearState && isStyleScroll()) {
                    reportVisibleRange(recyclerView, style);
                }
                isClearState = false;
            }

            // At most one update per 200ms. A pending programmatic centering scroll is ignored
            // until it goes idle, and only then does the tab follow the list.
            if (System.currentTimeMillis() - lastTime > 200L) {
                if (styleScrollPending && style) {
                    if (newState == 0) {
                        styleScrollPending = false;
                    }
                    return;
                }
                if (pureScrollPending && !style) {
                    if (newState == 0) {
                        pureScrollPending = false;
                    }
                    return;
                }
                int pos = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                // tabSyncEnabled is false during the update, so the tab listener only reports and
                // does not scroll the list back.
                tabSyncEnabled = false;
                if (style) {
                    updateTab(pos);
                } else {
                    updateFilterTab(pos);
                }
                tabSyncEnabled = true;
                lastTime = System.currentTimeMillis();
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * Swipe handler for the filter and style panels. Show steps to the previous item, hide to the
     * next.
     */
    private static class PanelListenerAdapter implements ShowHideListener {
        private BasePanelAdapter adapter;

        public PanelListenerAdapter(BasePanelAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onShow() {
            adapter.showPrevious();
        }

        @Override
        public void onHide() {
            adapter.showNext();
        }
    }

    /**
     * Runs applyEffectInternal directly, bypassing the first-apply check in applyEffect.
     */
    class DelayedEffectTask implements Runnable {
        IEffectInfo mInfo;

        DelayedEffectTask(IEffectInfo info) {
            this.mInfo = info;
        }

        @Override
        public void run() {
            applyEffectInternal(mInfo);
        }
    }
}
