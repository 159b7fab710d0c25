/*
 * Holds one share request as a plain value object that the factory methods fill and share targets
 * read. Both create overloads copy the title into text, subject and copy text, so the three start
 * equal; the shorter overload leaves the cover URL null. Extras, the extra string list and mode
 * have no factory argument and stay null or 0 until their setters run. Content made with the
 * no-argument constructor, as the content builder does, has every field empty except what is set
 * afterwards.
 */
package com.lm.components.share.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

/** What is shared: a file (image or video) with its text, from an activity. */
public class ShareContent {
    private Activity activity;
    private String filePath;
    private String text;
    private String subject;
    private String description;
    private String copyText;
    private Bitmap thumbnail;
    private String coverUrl;
    private ArrayList<String> tikTokExtra;
    private Bundle extras;
    /**
     * Zero by default, which getMode's comment reads as a plain share.
     */
    private int mode;

    /** title is the share text (and subject); description goes with it where the target takes one. */
    public static ShareContent create(Activity activity, String filePath, String title, String description,
                                      Bitmap thumbnail, String coverUrl) {
        ShareContent content = new ShareContent();
        content.activity = activity;
        content.filePath = filePath;
        content.text = title;
        content.subject = title;
        content.copyText = title;
        content.description = description;
        content.thumbnail = thumbnail;
        content.coverUrl = coverUrl;
        return content;
    }

    public static ShareContent create(Activity activity, String filePath, String title, String description,
                                      Bitmap thumbnail) {
        return create(activity, filePath, title, description, thumbnail, null);
    }

    public Activity getActivity() {
        return activity;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Package-private, so outside this package the path is fixed once content is created; the
     * content builder uses it to fill content that has no activity.
     */
    void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getText() {
        return text;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getCopyText() {
        return copyText;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public ArrayList<String> getTikTokExtra() {
        return tikTokExtra;
    }

    public void setTikTokExtra(ArrayList<String> tikTokExtra) {
        this.tikTokExtra = tikTokExtra;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /** 1: the target's publish mode (text is a topic); 0: plain share. */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
