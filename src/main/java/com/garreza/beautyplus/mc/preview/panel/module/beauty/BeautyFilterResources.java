/*
 * Supplies beauty-panel resources for face-shaping filters. A builder creates the fixed list of
 * locally bundled filter items, and a lookup maps a filter or category id to drawable resources.
 * The builder gives each item a numeric id and a localized display name read through the supplied
 * Context, then marks all of them local with the same download status. Every id the builder
 * assigns also has a case in the icon lookup, so every built item resolves to a pair of drawables:
 * a fullscreen background and a panel icon.
 */
package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import android.content.Context;

import com.garreza.beautyplus.R;
import com.lemon.faceu.common.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and keeps no state between calls, so results depend only on the
 * arguments and the Context's resources.
 */
public class BeautyFilterResources {

    /**
     * Builds a new list of 21 FilterItem objects on each call, and the caller owns that list.
     * Display names are resolved from string resources at call time, so they follow the Context's
     * current locale. The list order is the order of the add calls below, not the numeric order of
     * the ids: 90004 comes first and 90003 third.
     */
    private static List<FilterItem> buildLocalFilters(Context context) {

        List<FilterItem> filterItems = new ArrayList<>();

        // Each block follows the same steps: create the item, set its id and name, then append it.
        // A new filter needs an id that also has a case in getFilterIconRes, otherwise its icon
        // lookup returns -1.
        FilterItem bigFace = new FilterItem();
        bigFace.setId(90004L);
        bigFace.setDisplayName(context.getString(R.string.str_local_filter_big_face));
        filterItems.add(bigFace);

        FilterItem thinNose = new FilterItem();
        thinNose.setId(90005L);
        thinNose.setDisplayName(context.getString(R.string.str_local_filter_thin_nose));
        filterItems.add(thinNose);

        FilterItem smallFace = new FilterItem();
        smallFace.setId(90003L);
        smallFace.setDisplayName(context.getString(R.string.str_local_filter_samll_face));
        filterItems.add(smallFace);

        FilterItem cutFace = new FilterItem();
        cutFace.setId(90002L);
        cutFace.setDisplayName(context.getString(R.string.str_local_filter_cut_face));
        filterItems.add(cutFace);

        FilterItem thinCheekBone = new FilterItem();
        thinCheekBone.setId(90012L);
        thinCheekBone.setDisplayName(context.getString(R.string.str_local_filter_thin_cheekbone));
        filterItems.add(thinCheekBone);

        FilterItem thinMandible = new FilterItem();
        thinMandible.setId(90013L);
        thinMandible.setDisplayName(context.getString(R.string.str_local_filter_thin_mandible));
        filterItems.add(thinMandible);

        FilterItem vface = new FilterItem();
        vface.setId(90024L);
        vface.setDisplayName(context.getString(R.string.str_local_filter_v_face));
        filterItems.add(vface);

        FilterItem jaw = new FilterItem();
        jaw.setId(90006L);
        jaw.setDisplayName(context.getString(R.string.str_local_filter_jaw));
        filterItems.add(jaw);

        FilterItem sharpThin = new FilterItem();
        sharpThin.setId(90025L);
        sharpThin.setDisplayName(context.getString(R.string.str_local_filter_sharp_thin));
        filterItems.add(sharpThin);

        FilterItem removeNasolabialFolds = new FilterItem();
        // This id has six digits, unlike its neighbours. getFilterIconRes has a matching 900018
        // case, so the two values must change together.
        removeNasolabialFolds.setId(900018L);
        removeNasolabialFolds.setDisplayName(context.getString(R.string.str_local_filter_remove_nasolabialFolds));
        filterItems.add(removeNasolabialFolds);

        FilterItem forehead = new FilterItem();
        forehead.setId(90007L);
        forehead.setDisplayName(context.getString(R.string.str_local_filter_forehead));
        filterItems.add(forehead);

        FilterItem eyeCorners = new FilterItem();
        eyeCorners.setId(90011L);
        eyeCorners.setDisplayName(context.getString(R.string.str_local_filter_eye_corners));
        filterItems.add(eyeCorners);

        FilterItem eyeSpacing = new FilterItem();
        eyeSpacing.setId(90022L);
        eyeSpacing.setDisplayName(context.getString(R.string.str_local_filter_eye_spacing));
        filterItems.add(eyeSpacing);

        FilterItem eyeMove = new FilterItem();
        eyeMove.setId(90023L);
        eyeMove.setDisplayName(context.getString(R.string.str_local_filter_move_eye));
        filterItems.add(eyeMove);

        FilterItem eyeBlingBling = new FilterItem();
        eyeBlingBling.setId(90015L);
        eyeBlingBling.setDisplayName(context.getString(R.string.str_local_filter_brighten_eye));
        filterItems.add(eyeBlingBling);

        FilterItem removePouch = new FilterItem();
        removePouch.setId(90017L);
        removePouch.setDisplayName(context.getString(R.string.str_local_filter_remove_pouch));
        filterItems.add(removePouch);

        FilterItem longNose = new FilterItem();
        longNose.setId(90008L);
        longNose.setDisplayName(context.getString(R.string.str_local_filter_long_nose));
        filterItems.add(longNose);

        FilterItem shrunk = new FilterItem();
        shrunk.setId(90014L);
        shrunk.setDisplayName(context.getString(R.string.str_local_filter_shrunk));
        filterItems.add(shrunk);

        FilterItem mouth = new FilterItem();
        mouth.setId(90009L);
        mouth.setDisplayName(context.getString(R.string.str_local_filter_mouth));
        filterItems.add(mouth);

        FilterItem toothWhite = new FilterItem();
        toothWhite.setId(90016L);
        toothWhite.setDisplayName(context.getString(R.string.str_local_filter_brighten_teeth));
        filterItems.add(toothWhite);

        FilterItem smile = new FilterItem();
        smile.setId(90010L);
        smile.setDisplayName(context.getString(R.string.str_local_filter_mouth_corners));
        filterItems.add(smile);

        // Runs after all items are added, so every entry above gets the same local flag and
        // download status. An item appended after this loop would keep whatever FilterItem itself
        // sets for those fields.
        for (FilterItem item : filterItems) {
            item.local = true;
            item.setDownloadStatus(3);
        }

        return filterItems;
    }

    // Returns the fullscreen background when the flag is set, else the panel icon; -1 for unknown ids.
    public static int getFilterIconRes(long id, boolean isNotSelected) {
        // Ids are narrowed to int before matching. No case needs more than 32 bits, since the
        // largest is 900018. Two ids share one pair: 21 and 90034 both give bg_fullscreen_body or
        // panel_ic_body_whole_b. Example: id 90004 returns bg_fullscreen_bigeye when isNotSelected
        // is true and ic_enlarge_w_n when it is false, while id 99999 falls to the default branch.
        // -1 is not a resource id, so callers need to test for it before using the result.
        switch ((int) id) {
            // The lookup covers more than the ids buildLocalFilters assigns. It also handles 3,
            // 14, 17, 18, 21, 23, 90001, 90026 to 90034, 90036 and 201 to 206.
            case 17:
                return isNotSelected ? R.drawable.bg_fullscreen_thin_body : R.drawable.ic_thin_n_w;

            case 18:
                return isNotSelected ? R.drawable.bg_fullscreen_beauty_white : R.drawable.ic_beauty_white_n_w;

            case 90036:
                return isNotSelected ? R.drawable.bg_fullscreen_clear : R.drawable.ic_clear_n_w;

            case 3:
                return isNotSelected ? R.drawable.bg_fullscreen_smooth : R.drawable.ic_beauty_smooth_n_w;

            case 14:
                return isNotSelected ? R.drawable.bg_fullscreen_height : R.drawable.ic_height_n_w;

            case 21:
                return isNotSelected ? R.drawable.bg_fullscreen_body : R.drawable.panel_ic_body_whole_b;

            case 90026:
                return isNotSelected ? R.drawable.bg_fullscreen_small_head : R.drawable.panel_ic_head_b;

            case 90027:
                return isNotSelected ? R.drawable.bg_fullscreen_long_leg : R.drawable.panel_ic_longleg_b;

            case 90028:
                return isNotSelected ? R.drawable.bg_fullscreen_slim_leg : R.drawable.panel_ic_leg_b;

            case 90029:
                return isNotSelected ? R.drawable.bg_fullscreen_slim_waist : R.drawable.panel_ic_waist_b;

            case 90030:
                return isNotSelected ? R.drawable.bg_fullscreen_beauty_breast : R.drawable.panel_ic_chest_b;

            case 90031:
                return isNotSelected ? R.drawable.bg_fullscreen_beauty_hip : R.drawable.panel_ic_hip_b;

            case 90032:
                return isNotSelected ? R.drawable.bg_fullscreen_slim_arm : R.drawable.panel_ic_arm_b;

            case 90033:
                return isNotSelected ? R.drawable.bg_fullscreen_slim_neck : R.drawable.panel_ic_shoulder_b;

            case 90034:
                return isNotSelected ? R.drawable.bg_fullscreen_body : R.drawable.panel_ic_body_whole_b;

            case 90002:
                return isNotSelected ? R.drawable.bg_fullscreen_cut_face : R.drawable.ic_width_w_n;

            case 90007:
                return isNotSelected ? R.drawable.bg_fullscreen_forehead : R.drawable.ic_forehead_w_n;

            case 90015:
                return isNotSelected ? R.drawable.bg_fullscreen_bling : R.drawable.ic_bling_n_w;

            case 90016:
                return isNotSelected ? R.drawable.bg_fullscreen_tooth : R.drawable.ic_tooth_n_w;

            case 23:
                return isNotSelected ? R.drawable.bg_fullscreen_color_correction : R.drawable.ic_color_correction_n_w;

            case 900018:
                return isNotSelected ? R.drawable.bg_fullscreen_nasolabial : R.drawable.ic_nasolabial_n_w;

            case 90009:
                return isNotSelected ? R.drawable.bg_fullscreen_mouth : R.drawable.ic_mouth_w_n;

            case 90017:
                return isNotSelected ? R.drawable.bg_fullscreen_eyebag : R.drawable.ic_eyebag_n_w;

            case 90005:
                return isNotSelected ? R.drawable.bg_fullscreen_nose : R.drawable.ic_nose_w_n;

            case 90025:
                return isNotSelected ? R.drawable.bg_fullscreen_sharp_chin : R.drawable.ic_pointed_chin_n_w;

            case 90003:
                return isNotSelected ? R.drawable.bg_fullscreen_small_face : R.drawable.ic_smaller_w_n;

            case 90004:
                return isNotSelected ? R.drawable.bg_fullscreen_bigeye : R.drawable.ic_enlarge_w_n;

            case 90008:
                return isNotSelected ? R.drawable.bg_fullscreen_longnose : R.drawable.ic_longnose_w_n;

            case 90010:
                return isNotSelected ? R.drawable.bg_fullscreen_smile : R.drawable.ic_smile_w_n;

            case 90006:
                return isNotSelected ? R.drawable.bg_fullscreen_chin : R.drawable.ic_chin_w_n;

            case 90022:
                return isNotSelected ? R.drawable.bg_fullscreen_eye_span : R.drawable.ic_eyespan_n_w;

            case 90023:
                return isNotSelected ? R.drawable.bg_fullscreen_eye_move : R.drawable.ic_eyes_move_up_n_w;

            case 90024:
                return isNotSelected ? R.drawable.bg_fullscreen_vface : R.drawable.ic_v_face_n_w;

            case 90011:
                return isNotSelected ? R.drawable.bg_fullscreen_corner : R.drawable.ic_slant_w_n;

            case 90013:
                return isNotSelected ? R.drawable.bg_fullscreen_thin_mandible : R.drawable.ic_jawbone_n_w;

            case 90012:
                return isNotSelected ? R.drawable.bg_fullscreen_thin_cheekbone : R.drawable.ic_cheekbones_w_n;

            case 90014:
                return isNotSelected ? R.drawable.bg_fullscreen_shrunk : R.drawable.ic_philtrum_w_n;

            // 90001 and 201 to 206 are the same category ids that
            // ResourceStatusManager.applyDefaultSelection maps to selection slots.
            case 90001:
                return isNotSelected ? R.drawable.bg_fullscreen_thinface : R.drawable.ic_slim_w_n;

            case 201:
                return isNotSelected ? R.drawable.bg_fullscreen_lipstick : R.drawable.ic_lipstick_w_n;

            case 202:
                return isNotSelected ? R.drawable.bg_fullscreen_trimming : R.drawable.ic_conture_w_n;

            case 203:
                return isNotSelected ? R.drawable.bg_fullscreen_blush : R.drawable.ic_blusher_w_n;

            case 204:
                return isNotSelected ? R.drawable.bg_fullscreen_eyebrow : R.drawable.ic_eyebrows_w_n;

            case 205:
                return isNotSelected ? R.drawable.bg_fullscreen_eyemakeup : R.drawable.ic_eyemakeup_w_n;

            case 206:
                return isNotSelected ? R.drawable.bg_fullscreen_pupil : R.drawable.ic_pupil_w_n;

            // Unknown ids give -1 whichever way the flag is set.
            default:
                return -1;
        }
    }
}
