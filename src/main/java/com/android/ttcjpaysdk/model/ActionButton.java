/*
 * Holds a button's title, colour, numeric style and numeric action code.
 */
package com.android.ttcjpaysdk.model;

public class ActionButton {
    public String title;
    public String color;
    public int buttonStyle;
    public int action;
}
