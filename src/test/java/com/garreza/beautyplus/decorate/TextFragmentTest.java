/*
 * Drives the text overlay fragment inside the child fragment manager of a host fragment that
 * records every result. The tests run Robolectric's main looper by hand after each step. The first
 * test types an over-long string and checks the cut. It then ends editing twice, with the
 * keyboard's done action and with a tap on the overlay, and expects only one result. The second
 * test closes the activity right after adding the fragment and checks that its view is gone.
 */
package com.garreza.beautyplus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garreza.beautyplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The text overlay cuts typed text to a weight of 30 (CJK characters weigh 2) and hands the
 * parent the text, its colour and its picture once.
 */
@RunWith(RobolectricTestRunner.class)
public class TextFragmentTest {

    /**
     * Host that implements the fragment's result callback. Each call adds one four-value array, in
     * the callback's argument order, so a test can count the calls and read the values.
     */
    public static class Parent extends Fragment implements TextFragment.TextResultListener {
        final List<Object[]> results = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A FrameLayout with a generated id gives the child fragment a container, and the
            // first test adds the overlay into the id read from this view.
            FrameLayout layout = new FrameLayout(inflater.getContext());
            layout.setId(View.generateViewId());
            return layout;
        }

        @Override
        public void onTextResult(boolean isBlank, String text, int rgb, Bitmap bitmap) {
            results.add(new Object[]{isBlank, text, rgb, bitmap});
        }
    }

    @Test
    public void cutsTheTextAndReportsItOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Parent parent = new Parent();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        Bundle args = new Bundle();
        args.putString("textContent", "");
        args.putInt("colorStr", 0xffff0000);
        args.putInt("decorate_type", 3);
        TextFragment fragment = new TextFragment();
        fragment.setArguments(args);
        parent.getChildFragmentManager().beginTransaction().add(parent.getView().getId(), fragment).commitNow();
        // Runs the main-looper work posted while the fragment was attached, before the field is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        EditText editText = activity.findViewById(R.id.et_frag_text);
        // Sixteen CJK characters weigh 32 and the trailing letter brings the total to 33. The
        // field keeps fifteen characters, which weigh 30, and drops the rest, as the next
        // assertion expects.
        editText.setText("你好你好你好你好你好你好你好你好a");
        assertEquals("你好你好你好你好你好你好你好你", editText.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();

        // Both the done action and the tap below end editing, and the size check then shows that
        // only one result reached the host.
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        activity.findViewById(R.id.rl_frag_text).performClick();

        assertEquals(1, parent.results.size());
        Object[] result = parent.results.get(0);
        // Checks the values in the order onTextResult received them: the flag, the text as it
        // stands in the field, the colour from the arguments and a non-null bitmap.
        assertTrue((Boolean) result[0]);
        assertEquals(editText.getText().toString(), result[1]);
        assertEquals(0xffff0000, result[2]);
        assertNotNull(result[3]);
    }

    @Test
    public void closingBeforeTheTextIsMeasuredLeavesNothingRunning() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Parent parent = new Parent();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        Bundle args = new Bundle();
        args.putString("textContent", "hi");
        args.putFloat("locationY", 200f);
        TextFragment fragment = new TextFragment();
        fragment.setArguments(args);
        parent.getChildFragmentManager().beginTransaction().add(parent.getView().getId(), fragment).commitNow();

        // the screen is closed before the text field has a height
        controller.pause().stop().destroy();
        // Running the looper after destroy lets any callback the fragment still has posted run; by
        // then its view must be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment.getView());
    }
}
