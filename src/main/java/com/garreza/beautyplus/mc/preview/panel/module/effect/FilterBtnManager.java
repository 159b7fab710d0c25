/*
 * Wires the camera preview's filter, beauty, style and pose buttons to a TypeSelectListener that
 * opens the matching effect panel, and manages their visibility, clickability, alpha and guide
 * tips. A click is mapped to a PanelType, unless a pending operation for that type runs instead or
 * the style button's configured icon sends a deeplink. The style button's look comes from a
 * remotely configured icon entity: refreshStyleIcon decides whether to show it, applyStyleIcon
 * checks its time window, and loadStyleIcon draws it and reports the show event. The pose button
 * gets an animated visibility and a badge keyed "top_level_pose".
 */
package com.garreza.beautyplus.mc.preview.panel.module.effect;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.legacy.widget.Space;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.beauty.BeautyBtnView;
import com.garreza.beautyplus.data.FuApplication;
import com.garreza.beautyplus.datareport.panel.EffectReporter;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.mc.preview.background.module.CameraBgView;
import com.garreza.beautyplus.mc.preview.guide.manager.UserGuideManager;
import com.garreza.beautyplus.mc.preview.panel.module.badge.ReportBadgeView;
import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectPanelApi.PanelType;
import com.garreza.beautyplus.mc.preview.panel.module.pose.views.PostureBtnView;
import com.garreza.beautyplus.operation.panel.listener.OperationListener;
import com.garreza.beautyplus.route.Router;
import com.garreza.beautyplus.route.RouteInfo;
import com.garreza.beautyplus.style.StyleBtnView;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.StyleEffectProvider;
import com.lemon.dataprovider.panel.PanelBadgeManager;
import com.lemon.faceu.common.compatibility.DeviceCompat;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.StyleIconSettingsEntity;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.imageload.ImageLoadListener;
import com.lm.components.imageload.AppImageLoader;
import com.lm.components.utils.ContentDescUtils;
import com.lm.components.utils.BitmapUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FilterBtnManager {

    private static final String TAG = "FilterBtnManager";

    private FilterBtnView filterBtn;
    private BeautyBtnView beautyBtn;
    private StyleBtnView styleBtn;
    private PostureBtnView posBtn;
    /**
     * Container and spacer beside the pose button; animatePosVisible toggles them together with
     * the button.
     */
    private LinearLayout posBtnLayout;
    private Space posSpace;
    private View styleGuideTips;
    private View beautyGuideTips;
    private View filterGuideTips;

    /**
     * Full-screen layer shown with the guide tips; touching it dismisses them.
     */
    private View fullTouchBg;

    private TypeSelectListener typeSelectListener;

    private Integer selectedIndex = -1;
    /**
     * Target visibility for the pose button, read when its animation ends, so the latest
     * animatePosVisible call decides the final state.
     */
    private boolean isPosVisible = false;
    private DeeplinkListener deeplinkListener;
    /**
     * Last style-icon entity that was applied. It may be null if no settings exist yet, in which
     * case the first refresh adopts whatever entity arrives.
     */
    private StyleIconSettingsEntity styleIconSettings = TtSettingsManager.getInstance().getSettings(StyleIconSettingsEntity.class);
    /**
     * One-shot override: when its panel type matches the tapped button, its own click listener
     * runs instead of the type selection, and it is then cleared.
     */
    private OperationListener pendingOperation;
    /**
     * True while the constructor runs the first refreshStyleIcon, so an unchanged entity still
     * gets its icon applied at startup.
     */
    private boolean isInitializing = true;
    private LinearLayout btnContentLayout;
    /**
     * Kept so later background resets use the same highlight rule as setDisplayMode: modes 0 and
     * 3, or mode 1 on a fold screen.
     */
    private int displayMode;
    private ReportBadgeView posBadgeView;
    // Added to the settings singleton at construction; EffectPanel.onDestroy removes it.
    TtSettingsManager.SettingsListener settingsListener;

    /**
     * Used only for the pose button's scale animations.
     */
    Animation.AnimationListener posAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (posBadgeView != null) {
                posBadgeView.setVisibility(isPosVisible ? View.VISIBLE : View.GONE);
            }
            posBtn.setVisibility(isPosVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * The pose button uses its own EffectsButton listener rather than btnClickListener: it marks
     * the pose badge read, records the style guide as shown, and opens the pose panel.
     */
    private EffectsButton.EffectsButtonListener posClickListener = new EffectsButton.EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            //点击动作按钮，本地记录红点已读状态
            PanelBadgeManager.getInstance().markRead("top_level_pose", "user");

            UserGuideManager.INSTANCE.markStyleShown();
            if (null != typeSelectListener) {
                PanelType panelType = EffectPanelApi.PanelType.PosType;
                typeSelectListener.onTypeSelected(panelType);
            }
        }
    };

    /**
     * Shared by the filter, beauty and style buttons. Each view id maps to a PanelType and a
     * default-option report; an unknown id returns without doing anything.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PanelType panelType = null;
            switch (v.getId()) {
                case R.id.btn_filter:
                    panelType = EffectPanelApi.PanelType.PureFilterType;
                    EffectReporter.reportFilterOptionDefault();
                    break;
                case R.id.btn_beauty:
                    panelType = EffectPanelApi.PanelType.BeautyType;
                    EffectReporter.reportBeautyOptionDefault();
                    break;
                case R.id.btn_style:
                    panelType = EffectPanelApi.PanelType.StyleType;

                    // While the style button shows the configured icon, a tap follows that icon's
                    // deeplink instead of the normal path. This skips the looks report and the
                    // pending-operation check.
                    if (styleBtn.getIsUsingSettingsBackground() && null != styleIconSettings) {
                        // Parsed with the "icon_deeplink" group. If it resolves, the bundle goes
                        // to the deeplink listener under host "looks"; otherwise the style panel
                        // opens as usual.
                        RouteInfo routeInfo = Router.Companion.getRouter().parseUriWithGroup(Uri.parse(styleIconSettings.getDeeplink()), "icon_deeplink", null);
                        if (null != routeInfo) {
                            Bundle bundle = routeInfo.getBundle();
                            deeplinkListener.onDeeplinkRequested("looks", bundle);
                        } else {
                            if (null != typeSelectListener) {
                                typeSelectListener.onTypeSelected(panelType);
                            }
                        }
                        // Stores that the user tapped the configured icon, so refreshStyleIcon
                        // will not show the same icon again. The button then goes back to its
                        // default background.
                        PreferenceStore.getInstance().setInt("USER_HAS_SELECT_STYLE_ICON_DEEPLINK", 1);
                        styleBtn.setDefaultBackground(displayMode == 0 || displayMode == 3 || (DeviceCompat.isFoldScreen() && displayMode == 1));
                        return;
                    }
                    EffectReporter.reportLooksOptionDefault(false);
                    break;
                case R.id.btn_pos:
                    panelType = EffectPanelApi.PanelType.PosType;
                    break;
                default:
                    return;
            }
            // Example: a pending operation for StyleType plus a style tap (without the settings
            // icon) runs the operation's listener and clears it. The next style tap then opens the
            // panel normally.
            if (pendingOperation != null && pendingOperation.getPanelType().equals(panelType)) {
                pendingOperation.getClickListener().onClick(v);
                pendingOperation = null;
            } else {
                if (null != typeSelectListener) {
                    typeSelectListener.onTypeSelected(panelType);
                }
            }
        }
    };

    /**
     * The view must contain every id looked up here; each is used without a null check. The
     * buttons are bound before initTouchListeners runs, because refreshStyleIcon there may post
     * work to styleBtn.
     */
    public FilterBtnManager(View view, TypeSelectListener typeSelectListener) {
        this.typeSelectListener = typeSelectListener;
        filterBtn = view.findViewById(R.id.btn_filter);
        beautyBtn = view.findViewById(R.id.btn_beauty);
        styleBtn = view.findViewById(R.id.btn_style);
        posBtnLayout = view.findViewById(R.id.btn_pos_layout);
        posBtn = view.findViewById(R.id.btn_pos);
        posSpace = view.findViewById(R.id.space_btn_pos);
        // Badge bound to the pose button under the same key that posClickListener marks as read.
        posBadgeView = new ReportBadgeView(view.getContext()).bind(posBtn, "top_level_pose", false);
        posBadgeView.setOffset(CommonScreenUtils.dpToPx(0.0F), CommonScreenUtils.dpToPx(3.0F), true);

        styleGuideTips = view.findViewById(R.id.style_guide_tips_content);
        beautyGuideTips = view.findViewById(R.id.beauty_guide_tips_content);

        filterBtn.setOnBtnClickListener(btnClickListener);
        beautyBtn.setOnBtnClickListener(btnClickListener);
        styleBtn.setOnBtnClickListener(btnClickListener);
        posBtn.setOnClickEffectButtonListener(posClickListener);

        fullTouchBg = view.findViewById(R.id.full_touch_bg);
        filterGuideTips = view.findViewById(R.id.filter_guide_tips_content);
        btnContentLayout = view.findViewById(R.id.rl_btn_content);

        //辅助功能
        ContentDescUtils.setContentDescription(filterBtn, "main_button_filter");
        ContentDescUtils.setContentDescription(beautyBtn, "main_button_beauty");
        ContentDescUtils.setContentDescription(styleBtn, "main_button_style");
        ContentDescUtils.setContentDescription(posBtn, "main_button_posture");

        // Needs fullTouchBg and the guide tip views, which are looked up above.
        initTouchListeners();

        // Asks the badge manager to load badge info under the key "15".
        PanelBadgeManager.getInstance().loadBadgeInfo(String.valueOf(15));
    }

    /**
     * The pose button itself is left as is; only its badge is hidden.
     */
    public void hideButtons() {
        filterBtn.setVisibility(View.GONE);
        beautyBtn.hide();
        styleBtn.setVisibility(View.GONE);
        if (null != posBadgeView) {
            posBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * The pose badge comes back only if the pose button is currently visible, so a hidden pose
     * button keeps its badge hidden.
     */
    public void showButtons() {
        filterBtn.setVisibility(View.VISIBLE);
        beautyBtn.show();
        styleBtn.setVisibility(View.VISIBLE);
        if (null != posBadgeView && View.VISIBLE == posBtn.getVisibility()) {
            posBadgeView.setVisibility(View.VISIBLE);
        }
    }

    public void setButtonsAlpha(float alpha) {
        filterBtn.setAlpha(alpha);
        beautyBtn.setAlpha(alpha);
        styleBtn.setAlpha(alpha);
        posBtn.setAlpha(alpha);
    }

    /**
     * The three panel buttons use their own setBtnClickable, while the pose button uses the plain
     * View clickable flag.
     */
    public void disableButtons() {
        filterBtn.setBtnClickable(false);
        beautyBtn.setBtnClickable(false);
        styleBtn.setBtnClickable(false);
        posBtn.setClickable(false);
    }

    public void enableButtons() {
        filterBtn.setBtnClickable(true);
        beautyBtn.setBtnClickable(true);
        styleBtn.setBtnClickable(true);
        posBtn.setClickable(true);
    }

    /**
     * Picks the show or hide scale animation from the application context and attaches
     * posAnimationListener, which applies the button's final visibility when the animation ends.
     */
    public void animatePosVisible(boolean visible) {
        isPosVisible = visible;
        Animation animation;
        if (isPosVisible) {
            animation = AnimationUtils.loadAnimation(FuApplication.getInstance().getApplicationContext(), R.anim.anim_scale_visible);
        } else {
            animation = AnimationUtils.loadAnimation(FuApplication.getInstance().getApplicationContext(), R.anim.anim_scale_gone);
        }
        animation.setAnimationListener(posAnimationListener);
        // Cancels any scale animation still running, so only the newest one ends and applies
        // isPosVisible.
        posBtn.clearAnimation();
        posBtn.startAnimation(animation);

        // Unlike the button, the layout and spacer change at once, so the row reflows before the
        // animation finishes.
        posBtnLayout.setVisibility((isPosVisible) ? View.VISIBLE : View.GONE);
        posSpace.setVisibility((isPosVisible) ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the pose button's visibility without animation; clearing the animation first stops a
     * pending end callback from overriding this value.
     */
    public void setPosVisible(boolean visible) {
        posBtn.clearAnimation();
        posBtn.setVisibility(visible ? View.VISIBLE : View.GONE);

        // The badge is only re-shown here, never hidden. Hiding the button leaves the badge as it
        // was.
        if (null != posBadgeView && View.VISIBLE == posBtn.getVisibility() && View.GONE == posBadgeView.getVisibility()) {
            posBadgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides beauty and makes filter and style both visible and clickable; the pose button is
     * untouched.
     */
    public void showFilterAndStyle() {
        beautyBtn.setVisibility(View.GONE);
        filterBtn.setVisibility(View.VISIBLE);
        styleBtn.setVisibility(View.VISIBLE);
        filterBtn.setBtnClickable(true);
        styleBtn.setBtnClickable(true);
    }

    private static final String KEY_CLICK_WAY = "click_way";
    final private static String CLICK_BEAUTY_OPTION = "click_special_effect_beauty_option";
    final private static String CLICK_LOOKS_OPTION = "click_special_effect_looks_option";
    final private static String CLICK_FILTER_OPTION = "click_special_effect_filter_option";
    private static final String VALUE_NORMAL = "normal";

    /**
     * Loads the icon as a 45dp square. On success it sets the style button's background, marks it
     * as using the settings background, and reports a looks-option show event built from the
     * icon's deeplink.
     */
    public void loadStyleIcon(String iconUrl) {
        int iconSize = CommonScreenUtils.dpToPx(45.0F);
        AppImageLoader.getLoader().loadBitmap(beautyBtn.mContext, iconUrl, new ImageLoadListener() {
            @Override
            public void onImageLoaded(@NotNull String url, @NotNull Bitmap bitmap) {
                // A recycled bitmap cannot be drawn, so the result is dropped and the button keeps
                // its current background.
                if (bitmap.isRecycled()) return;

                Bitmap scaledBitmap;
                // A bitmap already at exactly iconSize by iconSize is copied. Any other size is
                // scaled to the square and logged as an error.
                if (bitmap.getWidth() == iconSize && bitmap.getHeight() == iconSize) {
                    scaledBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                } else {
                    scaledBitmap = BitmapUtils.scaleBitmap(bitmap, iconSize, iconSize);
                    FuLog.e(TAG, "ImageLoadFacade loadImage has wrong w and h");
                }
                styleBtn.setBackground(new BitmapDrawable(beautyBtn.getResources(), scaledBitmap));
                // This flag routes the next style tap through the deeplink branch of
                // btnClickListener.
                styleBtn.setIsUsingSettingsBackground(true);
                // Here the deeplink is parsed without a group, unlike the click path. If it
                // resolves with a bundle, the event is reported.
                RouteInfo routeInfo = Router.Companion.getRouter().parseUri(Uri.parse(styleIconSettings.getDeeplink()));
                if (null != routeInfo) {
                    Bundle bundle = routeInfo.getBundle();
                    if (bundle != null) {
                        StyleEffectProvider styleProvider = EffectRepository.getInstance().getStyleProvider();
                        String effectName = "";
                        String effectId = "";
                        String groupName = "";
                        String groupId = "";
                        // A looks_id gives the effect's remark name and its group's report name
                        // and label id. A non-numeric id throws in parseLong, and nothing is
                        // reported.
                        if (bundle.containsKey("looks_id")) {
                            try {
                                effectId = bundle.getString("looks_id");
                                long id = Long.parseLong(effectId);
                                IEffectInfo iEffectInfo = styleProvider.getEffect(id);
                                if (iEffectInfo != null) {
                                    effectName = iEffectInfo.getRemarkName();
                                }
                                EffectGroup effectGroup = styleProvider.findGroupByEffectId(id);
                                if (effectGroup != null) {
                                    groupName = effectGroup.getReportName();
                                    groupId = effectGroup.getLabelId() + "";
                                }
                                EffectReporter.reportShowLooksOption(effectName, effectId, groupName, groupId);
                            } catch (Exception e) {
                                // 无效的 id 不上报
                            }
                        } else if (bundle.containsKey("label_id")) {
                            // A label_id is reported as the group id; the group name is filled in
                            // only if a style group has that label.
                            groupId = bundle.getString("label_id");
                            try {
                                Long groupIndex = Long.parseLong(groupId);
                                List<EffectGroup> groupList = styleProvider.getStyleGroups();
                                if (null != groupList) {
                                    // The list size acts as the "not found" marker. With labels
                                    // [5, 9, 12] and label_id "9", position becomes 1 and that
                                    // group's name is used. With "7", position stays 3, so the
                                    // name stays empty but the event is still sent.
                                    int position = groupList.size();
                                    for (int i = 0; i < groupList.size(); i++) {
                                        if (groupList.get(i).getLabelId() == groupIndex) {
                                            position = i;
                                            break;
                                        }
                                    }
                                    if (position < groupList.size()) {
                                        groupName = groupList.get(position).getReportName();
                                    }
                                }
                                EffectReporter.reportShowLooksOption(effectName, effectId, groupName, groupId);
                            } catch (Exception e) {
                                // 无效的 id 不上报
                            }
                        } else {
                            // With neither key, the event is sent with all four fields empty.
                            EffectReporter.reportShowLooksOption(effectName, effectId, groupName, groupId);
                        }
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        }, iconSize, iconSize);
    }

    public void setDeeplinkListener(DeeplinkListener deeplinkListener) {
        this.deeplinkListener = deeplinkListener;
    }

    void setBeautyClickListener(View.OnClickListener listener) {
        beautyBtn.showNewTip(listener);
    }

    /**
     * Stores an operation that takes over the next click on the button whose panel type it
     * carries.
     */
    void setPendingButton(OperationListener operationListener) {
        this.pendingOperation = operationListener;
    }

    /**
     * Receives the host id and route bundle when the configured style icon's deeplink resolves.
     */
    public interface DeeplinkListener {
        void onDeeplinkRequested(String hostId, Bundle bundle);
    }


    public interface TypeSelectListener {
        void onTypeSelected(EffectPanelApi.PanelType panelType);
    }


    /**
     * Sets up tip dismissal, registers the settings listener that re-runs refreshStyleIcon, and
     * applies the style icon once during construction.
     */
    private void initTouchListeners() {
        fullTouchBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideGuideTips();
                // Returning false lets the touch continue to the views below, so the tap that
                // dismisses tips still reaches them.
                return false;
            }
        });
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The tip views consume every touch, so tapping a tip does not fall through to
                // fullTouchBg and dismiss it.
                return true;
            }
        };
        styleGuideTips.setOnTouchListener(listener);
        beautyGuideTips.setOnTouchListener(listener);
        // Set before registering, so a settings callback that arrives during setup is still
        // treated as initialization. The direct refresh below also runs in that state before the
        // flag is cleared.
        isInitializing = true;
        TtSettingsManager.getInstance().addListener(settingsListener = new TtSettingsManager.SettingsListener() {
            @Override
            public void onSettingsUpdated() {
                refreshStyleIcon();
                isInitializing = false;
            }
        });
        refreshStyleIcon();
        isInitializing = false;
    }

    /**
     * Stores the mode for later background resets, sets the highlight state of the three panel
     * buttons, and sets the bottom margin of the button row.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        // Modes 0 and 3 always highlight; mode 1 highlights only on a fold screen. Mode 2 never
        // does.
        boolean isHZoneTopOrBottom = (displayMode == 0 || displayMode == 3) || (displayMode == 1 && DeviceCompat.isFoldScreen());

        filterBtn.setHighlighted(isHZoneTopOrBottom);
        beautyBtn.setHighlighted(isHZoneTopOrBottom);
        styleBtn.setHighlighted(isHZoneTopOrBottom);

        //按钮区域底部间距
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) btnContentLayout.getLayoutParams();
        // Mode 3 adds the camera's minimum top margin to the base 60dp gap, so the row moves up by
        // that amount.
        if (displayMode == 3) {
            relativeParams.bottomMargin = CameraBgView.CAMERA_MIN_TOP_MARGIN + CommonScreenUtils.dpToPx(60.0F);
        } else {
            relativeParams.bottomMargin = CommonScreenUtils.dpToPx(60.0F);
        }
        btnContentLayout.setLayoutParams(relativeParams);
    }


    /**
     * Shows the tip and starts the guide animation for beauty, style or filter, and reports which
     * one was shown. Other panel types show no tip.
     */
    public void showGuideTips(PanelType panelType) {
        if (panelType == EffectPanelApi.PanelType.BeautyType) {
            beautyGuideTips.setVisibility(View.VISIBLE);
            beautyBtn.startGuideAnimation();
            ReportManager.report("show_newuser_guidance_tips", "resource_type", "beauty");
        } else if (panelType == EffectPanelApi.PanelType.StyleType) {
            styleGuideTips.setVisibility(View.VISIBLE);
            styleBtn.startGuideAnimation();
            ReportManager.report("show_newuser_guidance_tips", "resource_type", "looks");
        } else if (panelType == EffectPanelApi.PanelType.PureFilterType) {
            filterBtn.startGuideAnimation();
            filterGuideTips.setVisibility(View.VISIBLE);
            ReportManager.report("show_newuser_guidance_tips", "resource_type", "filter");
        }
        // The touch layer appears for every panel type, so any tap outside the tips closes them.
        fullTouchBg.setVisibility(View.VISIBLE);
        // Closes the tips after 5000 ms on the main thread. If a touch already closed them, this
        // later call finds nothing visible and changes nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideGuideTips();
            }
        }, 5000);
    }

    /**
     * Each tip is hidden and its animation stopped only if that tip is visible, so calling this
     * repeatedly is fine.
     */
    public void hideGuideTips() {
        if (styleGuideTips.getVisibility() == View.VISIBLE) {
            styleGuideTips.setVisibility(View.GONE);
            styleBtn.stopGuideAnimation();
        }
        if (beautyGuideTips.getVisibility() == View.VISIBLE) {
            beautyGuideTips.setVisibility(View.GONE);
            beautyBtn.stopGuideAnimation();
        }
        if (filterGuideTips.getVisibility() == View.VISIBLE) {
            filterGuideTips.setVisibility(View.GONE);
            filterBtn.stopGuideAnimation();
        }
        if (fullTouchBg.getVisibility() == View.VISIBLE) {
            fullTouchBg.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the current settings entity with the stored one. A new entity replaces it and
     * clears the "user tapped icon" flag. An unchanged entity at startup, or a missing one, shows
     * the stored icon only while that flag is 0. An unchanged entity after startup does nothing.
     */
    private void refreshStyleIcon() {
        StyleIconSettingsEntity entity = TtSettingsManager.getInstance().getSettings(StyleIconSettingsEntity.class);
        if (styleIconSettings == null) {
            styleIconSettings = entity;
            applyStyleIcon(entity);
        } else if (entity == null || (isInitializing && styleIconSettings.equals(entity))) {
            //配置未变化时，仅在用户未点击过图标时展示配置图标
            if (PreferenceStore.getInstance().getInt("USER_HAS_SELECT_STYLE_ICON_DEEPLINK", 0) == 0) {
                // Example: after a tap stored the flag as 1, restarting with the same entity keeps
                // the default background, because the flag is still 1.
                applyStyleIcon(styleIconSettings);
            }
        } else if (!styleIconSettings.equals(entity)) {
            // A changed configuration counts as a new icon: the flag is reset to 0 so the new icon
            // appears even if the old one was tapped.
            styleIconSettings = entity;
            PreferenceStore.getInstance().setInt("USER_HAS_SELECT_STYLE_ICON_DEEPLINK", 0);
            applyStyleIcon(styleIconSettings);
        }
    }

    /**
     * A null entity does nothing. Otherwise the icon is loaded or the default background is
     * restored, both posted to styleBtn's queue.
     */
    private void applyStyleIcon(StyleIconSettingsEntity entity) {
        if (entity == null) return;
        long current = System.currentTimeMillis() / 1000;
        // Times are compared in epoch seconds, and both ends are inclusive. With begin 900 and end
        // 1100, a current time of 1100 loads the icon, while 1101 restores the default background.
        if (current < entity.getBeginTime() || current > entity.getEndTime()) {
            styleBtn.post(new Runnable() {
                @Override
                public void run() {
                    styleBtn.setDefaultBackground(displayMode == 0 || displayMode == 3 || (DeviceCompat.isFoldScreen() && displayMode == 1));
                }
            });
        } else {
            styleBtn.post(new Runnable() {
                @Override
                public void run() {
                    loadStyleIcon(entity.getIcon_url());
                }
            });
        }
    }

    /**
     * Returns false when there is no pose button; otherwise returns the button's own selected
     * state.
     */
    boolean isPosSelected() {
        if (null != posBtn) {
            return posBtn.isPosSelected();
        }
        return false;
    }

    void setPosSelected(boolean isPosSelected) {
        if (null != posBtn) {
            posBtn.setPosSelected(isPosSelected);
        }
    }

}
