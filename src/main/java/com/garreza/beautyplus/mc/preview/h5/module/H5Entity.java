/*
 * Holds one entry of the settings list keyed "h5_jump_list": an image to show, up to three link
 * targets, a project tag and an optional validity window, read and written by fastjson through the
 * getters and setters. Only the validity window is checked by the entity itself.
 */
package com.garreza.beautyplus.mc.preview.h5.module;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.lemon.faceu.common.ttsettings.module.SettingsEntity;
import com.lemon.faceu.common.ttsettings.module.bee.ValidDuring;

@SettingsEntity(key = "h5_jump_list")
@Keep
public class H5Entity {

    // 展示图
    private String image_url;
    // 跳转链接
    private String jump_url;
    private String applink;
    private String deeplink;
    private String project;
    /**
     * Mapped from the JSON key "valid_during"; the other fields map through their getter and
     * setter names.
     */
    @JSONField(name = "valid_during")
    private ValidDuring validDuring;

    public H5Entity() {
    }

    /**
     * Leaves applink, deeplink and the validity window null, so an entry made here always passes
     * isInLimitedTime.
     */
    public H5Entity(String image_url, String jump_url, String project) {
        this.image_url = image_url;
        this.jump_url = jump_url;
        this.project = project;
    }

    public void setValidDuring(ValidDuring validDuring) {
        this.validDuring = validDuring;
    }

    public ValidDuring getValidDuring() {
        return validDuring;
    }

    public String getApplink() {
        return applink;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    @Override
    public String toString() {
        return "H5Entity{" +
                "image_url='" + image_url + '\'' +
                ", jump_url='" + jump_url + '\'' +
                ", applink='" + applink + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", project='" + project + '\'' +
                ", validDuring=" + validDuring +
                '}';
    }

    /**
     * 是否在可显示的限制条件内
     */
    public boolean isInLimitedTime(){
        // A null window means no time limit, so the entry counts as showable; otherwise the answer
        // is whatever the window's isValid returns.
        if (validDuring == null || validDuring.isValid()) {
            return true;
        }
        return false;
    }
}
