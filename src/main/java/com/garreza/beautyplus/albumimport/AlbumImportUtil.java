/*
 * Helpers for the album import screen, all static and sharing no state between calls. cropToAspect
 * draws a blank bitmap, sized from a target aspect ratio, over a mutable copy of an input image.
 * isNeedGuide compares a stored camera directory preference against three known directories to
 * decide whether a guide is needed. getItemName resolves a display name for a panel item, from its
 * remark name or, for sub items, from the fixed id table in getBeautyName.
 */
package com.garreza.beautyplus.albumimport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;

import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lm.components.utils.BitmapUtils;

import java.io.File;

class AlbumImportUtil {

    public static final int MODE_ALBUM = 0;
    public static final int MODE_CAMERA = 1;

    /**
     * Returns null when b is null. Otherwise draws a blank ARGB_8888 bitmap of aspectWidth x
     * aspectHeight, scaled to b's width, onto a mutable ARGB_8888 copy of b and returns
     * that bitmap.
     */
    static Bitmap cropToAspect(Bitmap b, int aspectWidth, int aspectHeight){
        // The blank bitmap is created before b is checked, so aspectWidth and aspectHeight must be
        // positive even when b is null, because Bitmap.createBitmap rejects zero or negative
        // sizes.
        Bitmap newB = Bitmap.createBitmap(aspectWidth,aspectHeight, Bitmap.Config.ARGB_8888);
        if(newB == null){
            newB = Bitmap.createBitmap(aspectWidth,aspectHeight, Bitmap.Config.ARGB_8888);
        }

        if(b == null){
            return null;
        }

        // Canvas can only draw into a mutable bitmap, so b is copied with isMutable set to true; b
        // itself is left untouched and the copy keeps b's size.
        Bitmap ret = b.copy(Bitmap.Config.ARGB_8888, true);
        float bitmapRadio = (float) b.getWidth() / b.getHeight();
        // newB has exactly aspectWidth x aspectHeight pixels, so this is the target ratio; for
        // example, 3 x 4 gives 0.75.
        float aspectRadio = (float) newB.getWidth() / newB.getHeight();

        Canvas canvas = new Canvas(ret);
        // Adds bitmap filtering and anti-aliasing to every draw on this canvas and clears no
        // flags, so the scaled overlay is drawn smoothed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        // Exact float comparison: an 800 x 600 image with a 4 x 3 target rounds to the same 1.3333
        // on both sides and takes this branch, while any other ratio falls to the else branch.
        if(bitmapRadio == aspectRadio){
            Bitmap newBip = BitmapUtils.scaleBitmap(newB,true,false, b.getWidth(), b.getHeight());
            canvas.drawBitmap(newBip,0,0,null);
        }else{
            int newWidth = b.getWidth();
            // The height follows from b's width and the target ratio. For b of 1000 x 500 and a 3
            // x 4 target, (int)(1000 / 0.75) = 1333, so the overlay is 1000 x 1333 and the canvas
            // clips everything below row 500.
            int needHeight = (int)(newWidth/aspectRadio);
            Bitmap newBip = BitmapUtils.scaleBitmap(newB,true,false, newWidth, needHeight);
            canvas.drawBitmap(newBip,0,0,null);
        }
        return ret;
    }


    private static int CODE_10 = 10;
    private static int CODE_20 = 20;
    private static int CODE_30 = 30;
    private static int CODE_40 = 40;
    private static int CODE_90 = 90;
    private static int CODE_70 = 70;
    private static int CODE_50 = 50;
    private static int CODE_60 = 60;
    private static int CODE_100 = 100;
    private static int CODE_80 = 80;
    private static int CODE_110 = 110;
    private static int CODE_120 = 120;
    private static int CODE_130 = 130;
    private static int CODE_140 = 140;

    /**
     * True when no directory is stored, or when the stored value equals Constants.cameraDcimDir,
     * Constants.ulikeDir or Constants.sdcardCameraDir; any other stored path gives false. The test
     * is exact string equality, so a path that differs only by a trailing slash counts as another
     * path.
     */
    public static boolean isNeedGuide() {
        String cameraDir = PreferenceStore.getInstance().getString(20143, "");
        if(TextUtils.isEmpty(cameraDir)){
            if(new File(Constants.sdcardCameraDir).exists()){
                return true;
            }
            return true;
        }
        if(Constants.cameraDcimDir.equals(cameraDir)){
            return true;
        }else if(Constants.ulikeDir.equals(cameraDir)){
            return true;
        }else if(Constants.sdcardCameraDir.equals(cameraDir)){
            return true;
        }
        return false;
    }

    /**
     * Beauty items (the built-in face-adjust sub items, which have no remark name) take their name
     * from the fixed id table below; all other items use their remark name.
     */
    public  static String getItemName( PanelItem item){
        String name;
        if(item.isSubItem()){
            // The long id is narrowed to int to match the switch keys, and a sub item whose id has
            // no case gets an empty name.
            name = getBeautyName((int) (long) item.getId());
        }else{
            name = item.getRemarkName();
        }
        return name;
    }

    /**
     * Maps a fixed set of effect ids to display names; an id with no case leaves the initial empty
     * string, and that is what gets returned.
     */
    private static String getBeautyName(int nResEffectId) {
        String strEffectName = "";
        switch (nResEffectId){
            case 90002:
                strEffectName = "窄脸";
                break;
            case 90006:
                strEffectName = "下巴";
                break;
            case 90022:
                strEffectName = "眼距";
                break;
            case 90023:
                strEffectName = "眼睛上下移";
                break;
            case 90003:
                strEffectName = "小脸";
                break;
            case 90007:
                strEffectName = "发际线";
                break;
            case 90008:
                strEffectName = "长鼻";
                break;
            case 90004:
                strEffectName = "大眼";
                break;
            case 90005:
                strEffectName = "瘦鼻";
                break;
            case 90009:
                strEffectName = "嘴形";
                break;
            case 90025:
                strEffectName = "尖下巴";
                break;
            case 90010:
                strEffectName = "微笑嘴角";
                break;
            case 90011:
                strEffectName = "开眼角";
                break;
            case 90012:
                strEffectName = "瘦颧骨";
                break;
            case 90013:
                strEffectName = "瘦下颌骨";
                break;
            case 90014:
                strEffectName = "缩人中";
                break;
            case 90015:
                strEffectName = "亮眼";
                break;
            case 90016:
                strEffectName = "白牙";
                break;
            case 90017:
                strEffectName = "黑眼圈";
                break;
            case 90024:
                strEffectName = "V脸";
                break;
            case 90036:
                strEffectName = "清晰";
                break;
            //祛法令纹特效id是900018
            case 900018:
                strEffectName = "祛法令纹";
                break;
            case 90001:
                strEffectName = "thinface";
                break;
        }
        return strEffectName;
    }
}
