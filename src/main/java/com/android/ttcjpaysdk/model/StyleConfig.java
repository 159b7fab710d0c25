/*
 * Five colour strings for title, background, border, shadow and text.
 */
package com.android.ttcjpaysdk.model;

public class StyleConfig {
    public String titleColor;
    public String backgroundColor;
    public String borderColor;
    public String shadowColor;
    public String textColor;
}
