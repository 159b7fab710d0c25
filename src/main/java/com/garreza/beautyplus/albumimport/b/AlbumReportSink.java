/*
 * Contract for album editor analytics, implemented by AlbumEffectReporter. It has one method per
 * reported interaction, plus setters for the deeplink flag, source and enter-from, which shape the
 * source fields of later reports.
 */
package com.garreza.beautyplus.albumimport.b;

import java.util.Map;

public interface AlbumReportSink {
    void reportEffectClick(int action, long id, String name, boolean isSlide);
    void reportLooksCategory(String name, String id, boolean isInit, boolean isSlide); // 好看分类
    void reportFilterOption(); // 滤镜选项
    void reportFinetuningOption(); // 调整 选项
    void reportBodyOption(); // 身材编辑 选项
    void reportRepairOption(); // 修复 选项
    void reportLooksOption(); // 好看 选项
    void reportLongComparison(); // 长按对比原图
    boolean isFromDeeplink();

    void reportRepairClick(long id, String name, int category); // 导图页-修复-细分选项
    void reportFilterClick(long id, String name, boolean isSlide); // 滤镜
    void reportFinetuningClick(String name, String id, long val); // 调整
    void reportCompile(String name);
    void reportFilterCategory(String name, String id, boolean isInt, boolean isSlide); // 滤镜分类
    void reportBodyDetail(long id);
    void reportRepairIconClick(long id);
    void reportRepairIconShow(long id);

    void reportLooksClick(String name, long id, boolean isSlide); // 好看

    void reportAlbumEditPage(Map<String, String> report);

    void reportRescueIcon(Map<String, String> report);
    void reportSaveChoice(boolean isSave); // 保存提示，同意或拒绝

    /**
     * AlbumEffectReporter treats this boolean as the default flag for the source field, not as a
     * save decision; reportCompileOption does the same.
     */
    void reportCutEdit(boolean isSave);
    void reportCompileOption(boolean isSave);

    /**
     * In AlbumEffectReporter, true affects only the next report that adds source fields.
     */
    void setFromDeeplink(boolean bFromDeeplink);
    void setSource(String source);
    void setEnterFrom(String enterFrom);
}
