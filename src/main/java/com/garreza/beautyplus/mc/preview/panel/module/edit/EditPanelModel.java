/*
 * The model holds a fixed list of five adjust items built in the constructor, with edit ids 1 to
 * 5, plus the rescue switch's on state. Every switch change goes through setRescueOn, which builds
 * a report with the switch state and the camera side, hands it to the report sink, and then calls
 * the optimisation listener. The camera side defaults to rear until setFrontCamera(true) is
 * called, so that call should come before the switch is used.
 */
package com.garreza.beautyplus.mc.preview.panel.module.edit;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.albumimport.b.AlbumReportSink;
import com.lemon.faceu.plugin.editor.VideoEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The edit panel's items: the adjust items (each an edit id with its name and report id), then the
 * rescue switch, which turns the picture optimisation on and off.
 */
public class EditPanelModel {

    public interface OptimizationListener {
        void onOptimizationChanged(boolean enable);
    }

    public static class EditItem {
        public final int editId;
        public final int nameRes;
        public final String reportId;

        EditItem(int editId, int nameRes, String reportId) {
            this.editId = editId;
            this.nameRes = nameRes;
            this.reportId = reportId;
        }
    }

    private final VideoEditor editor;
    private final AlbumReportSink reporter;
    private final OptimizationListener listener;
    private final List<EditItem> items = new ArrayList<>();
    private boolean frontCamera;
    private boolean rescueOn;

    public EditPanelModel(VideoEditor editor, AlbumReportSink reporter, OptimizationListener listener) {
        this.editor = editor;
        this.reporter = reporter;
        this.listener = listener;
        items.add(new EditItem(1, R.string.str_edit_brightness, "brightness"));
        items.add(new EditItem(2, R.string.str_edit_contrast, "contrast"));
        items.add(new EditItem(3, R.string.str_edit_saturation, "saturation"));
        items.add(new EditItem(4, R.string.str_edit_sharpen, "sharpen"));
        items.add(new EditItem(5, R.string.str_edit_temperature, "temperature"));
    }

    /**
     * This returns the live list, not a copy, and the adapter indexes into it by position.
     */
    public List<EditItem> getItems() {
        return items;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isRescueOn() {
        return rescueOn;
    }

    /**
     * It reports and notifies on every call, even when the value is unchanged, so callers such as
     * EditPanelAdapter.reset check the current value first.
     */
    public void setRescueOn(boolean on) {
        rescueOn = on;
        Map<String, String> report = new HashMap<>();
        report.put("rescue_ststus", on ? "on" : "off");
        report.put("camera", frontCamera ? "front" : "rear");
        reporter.reportRescueIcon(report);
        listener.onOptimizationChanged(on);
    }
}
