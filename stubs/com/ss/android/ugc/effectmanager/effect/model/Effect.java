package com.ss.android.ugc.effectmanager.effect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.ugc.effectmanager.common.model.UrlModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): Effect, one effect of the
 * platform (sticker, filter, makeup…) as listed by a channel; unzipPath is set once its files are
 * on the device.
 */
public class Effect implements Parcelable {

    private String id;
    private String effectId;
    private String resourceId;
    private String name;
    private String hint;
    private String extra = "";
    private String sdkExtra = "";
    private int effectType;
    private long publishTime;
    private UrlModel iconUrl = new UrlModel();
    private UrlModel fileUrl = new UrlModel();
    private String unzipPath;
    private List<String> tags = new ArrayList<>();
    private List<String> requirements = new ArrayList<>();
    private List<String> types = new ArrayList<>();

    public Effect() {
    }

    protected Effect(Parcel in) {
        id = in.readString();
        effectId = in.readString();
        resourceId = in.readString();
        name = in.readString();
        hint = in.readString();
        extra = in.readString();
        sdkExtra = in.readString();
        effectType = in.readInt();
        publishTime = in.readLong();
        iconUrl = new UrlModel(in.readString(), in.createStringArrayList());
        fileUrl = new UrlModel(in.readString(), in.createStringArrayList());
        unzipPath = in.readString();
        tags = in.createStringArrayList();
        requirements = in.createStringArrayList();
        types = in.createStringArrayList();
    }

    public static final Creator<Effect> CREATOR = new Creator<Effect>() {
        @Override
        public Effect createFromParcel(Parcel in) {
            return new Effect(in);
        }

        @Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(effectId);
        dest.writeString(resourceId);
        dest.writeString(name);
        dest.writeString(hint);
        dest.writeString(extra);
        dest.writeString(sdkExtra);
        dest.writeInt(effectType);
        dest.writeLong(publishTime);
        dest.writeString(iconUrl.getUri());
        dest.writeStringList(iconUrl.getUrlList());
        dest.writeString(fileUrl.getUri());
        dest.writeStringList(fileUrl.getUrlList());
        dest.writeString(unzipPath);
        dest.writeStringList(tags);
        dest.writeStringList(requirements);
        dest.writeStringList(types);
    }

    /**
     * The effect's kinds, e.g. "TYPE_MAKE_UP".
     */
    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEffectId() {
        return effectId;
    }

    public void setEffectId(String effectId) {
        this.effectId = effectId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSdkExtra() {
        return sdkExtra;
    }

    public void setSdkExtra(String sdkExtra) {
        this.sdkExtra = sdkExtra;
    }

    public int getEffectType() {
        return effectType;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public UrlModel getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(UrlModel iconUrl) {
        this.iconUrl = iconUrl;
    }

    public UrlModel getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(UrlModel fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getRequirements() {
        return requirements;
    }

    public void setRequirements(List<String> requirements) {
        this.requirements = requirements;
    }
}
