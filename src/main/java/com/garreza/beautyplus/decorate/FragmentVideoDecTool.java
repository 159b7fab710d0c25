/*
 * Holds the tool strip's state (selected tab, playing, muted) and forwards each change to the
 * parent fragment when that parent implements ToolCallback; otherwise the change stays local. The
 * play button sits in the parent's view, so it is wired in onViewCreated, after both views exist.
 * A tab selected before the view exists is stored and applied there.
 */
package com.garreza.beautyplus.decorate;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garreza.beautyplus.R;

/**
 * The tool strip of the video decorate page: its tabs, the play/pause and the sound switch. It
 * hands the user's choices to the page through ToolCallback.
 */
public class FragmentVideoDecTool extends Fragment {

    public interface ToolCallback {
        /** @param playing whether the video was playing when the button was pressed */
        void onPlaybackToggled(boolean playing);

        void setMuted(boolean mute);

        void onDecorateIdle();
    }

    private LinearLayout tabBar;
    private View musicTag;
    private View muteButton;
    /**
     * -1 means no tab has been selected yet.
     */
    private int selectedTab = -1;
    /**
     * Starts true, so the first press of the play button is treated as a pause.
     */
    private boolean playing = true;
    private boolean muted;
    private boolean musicSelected;
    private Bitmap coverBitmap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_video_dec_tool, container, false);
        tabBar = view.findViewById(R.id.ll_dec_tool_tabs);
        musicTag = view.findViewById(R.id.iv_dec_tool_music_tag);
        muteButton = view.findViewById(R.id.btn_dec_tool_mute);
        muteButton.setOnClickListener(v -> {
            // The flag and the button state flip before the callback hears the new value.
            muted = !muted;
            muteButton.setSelected(muted);
            ToolCallback callback = getCallback();
            if (callback != null) {
                callback.setMuted(muted);
            }
        });
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Each listener captures its own index, so a tap selects that tab.
            final int index = i;
            tabBar.getChildAt(i).setOnClickListener(v -> selectTab(index));
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The play button is looked up in the parent fragment's view; without that view or button,
        // nothing is wired.
        View parentView = getParentFragment() == null ? null : getParentFragment().getView();
        View playButton = parentView == null ? null : parentView.findViewById(R.id.btn_play);
        if (playButton != null) {
            playButton.setOnClickListener(v -> {
                ToolCallback callback = getCallback();
                if (callback != null) {
                    // The callback receives the state from before the toggle. The first press
                    // passes true, then playing becomes false and the button is selected.
                    callback.onPlaybackToggled(playing);
                }
                playing = !playing;
                v.setSelected(!playing);
            });
        }
        // This reapplies a tab chosen while the view did not exist, which also sends
        // onDecorateIdle.
        if (selectedTab >= 0) {
            selectTab(selectedTab);
        }
    }

    private ToolCallback getCallback() {
        // Null when there is no parent or the parent does not implement ToolCallback.
        return getParentFragment() instanceof ToolCallback ? (ToolCallback) getParentFragment() : null;
    }

    public void selectTab(int index) {
        selectedTab = index;
        if (tabBar == null) {
            // Before the view exists, only the index is kept; onViewCreated applies it later.
            return;
        }
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Only the matching child is selected; an index outside the tab range deselects every
            // tab.
            tabBar.getChildAt(i).setSelected(i == index);
        }
        ToolCallback callback = getCallback();
        if (callback != null) {
            callback.onDecorateIdle();
        }
    }

    public void setPanelAlpha(float alpha) {
        if (getView() != null) {
            getView().setAlpha(alpha);
        }
    }

    /** The cover picked for the share, or null when none was picked. */
    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public void setMusicSelected(boolean selected) {
        musicSelected = selected;
        if (tabBar != null && tabBar.getChildCount() > 0) {
            // The first tab shows the music choice through its activated state.
            tabBar.getChildAt(0).setActivated(selected);
        }
    }

    public void setMusicTagVisible(boolean visible) {
        if (musicTag != null) {
            musicTag.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
