/*
 * A TextView that shows preset text for integer states. setStateText registers the text for a
 * state, and setState records the state, replacing the text only when that state has text
 * registered; otherwise the current text stays.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;

public class StateView extends TextView
{
    public StateView(Context context) {
        super(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    HashMap<Integer, String> stateTexts;
    /**
     * Stays -1 until setState is first called.
     */
    int currentState = -1;

    public void setStateText(int state, String text)
    {
        if(stateTexts == null)
        {
            stateTexts = new HashMap<Integer, String>();
        }
        stateTexts.put(state, text);
    }

    public void setState(int state)
    {
        currentState = state;
        if(stateTexts != null && stateTexts.containsKey(state))
        {
            this.setText(stateTexts.get(state));
        }
    }

    public int getState()
    {
        return currentState;
    }
}
