/*
 * Holds the five push keep-alive switches read from the settings entry keyed "push_keepalive",
 * each stored as a String with a getter and a setter.
 */
package com.garreza.beautyplus.mc.preview.pushkeepalive;

import androidx.annotation.Keep;

import com.lemon.faceu.common.ttsettings.module.SettingsEntity;

/**
 * Keep stops code shrinking from removing or renaming the class, so the class and its members keep
 * their declared names.
 */
@Keep
@SettingsEntity(key = "push_keepalive")
public class PushKeepAliveEntity {
    /**
     * The switches are Strings, not booleans, so any text is stored as given; nothing here parses
     * or checks it.
     */
    private String daemonMonitoEnable;//是否启用裸跑进程的守护进程的监控
    private String pushEnable;//是否启用裸跑的推送进程
    private String jobSchedule;//是否启用Android下JobSchedule的拉起功能
    private String nativeProcessEnable;//是否启用Native层的进程拉起
    private String onePixelEnable;//是否启用1像素保活

    /**
     * Arguments follow field declaration order: daemon monitor, push, job schedule, native
     * process, one pixel.
     */
    public PushKeepAliveEntity(String daemonMonitoEnable, String pushEnable, String jobSchedule, String nativeProcessEnable, String onePixelEnable) {
        this.daemonMonitoEnable = daemonMonitoEnable;
        this.pushEnable = pushEnable;
        this.jobSchedule = jobSchedule;
        this.nativeProcessEnable = nativeProcessEnable;
        this.onePixelEnable = onePixelEnable;
    }

    /**
     * Leaves every switch null until a setter runs.
     */
    public PushKeepAliveEntity() {
    }

    public String getDaemonMonitoEnable() {
        return daemonMonitoEnable;
    }

    public void setDaemonMonitoEnable(String daemonMonitoEnable) {
        this.daemonMonitoEnable = daemonMonitoEnable;
    }

    public String getPushEnable() {
        return pushEnable;
    }

    public void setPushEnable(String pushEnable) {
        this.pushEnable = pushEnable;
    }

    public String getJobSchedule() {
        return jobSchedule;
    }

    public void setJobSchedule(String jobSchedule) {
        this.jobSchedule = jobSchedule;
    }

    public String getNativeProcessEnable() {
        return nativeProcessEnable;
    }

    public void setNativeProcessEnable(String nativeProcessEnable) {
        this.nativeProcessEnable = nativeProcessEnable;
    }

    public String getOnePixelEnable() {
        return onePixelEnable;
    }

    public void setOnePixelEnable(String onePixelEnable) {
        this.onePixelEnable = onePixelEnable;
    }
}
