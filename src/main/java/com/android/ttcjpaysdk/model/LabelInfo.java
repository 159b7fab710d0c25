/*
 * Plain holder of a label's text, icon and colour values.
 */
package com.android.ttcjpaysdk.model;

public class LabelInfo {
    public String labelText;
    public String labelIcon;
    public String labelColor;
}
