/*
 * Builds and sends the decorate page's enter event, with its source, phone direction and camera
 * origin.
 */
package com.garreza.beautyplus.decorate;

import com.garreza.beautyplus.datareport.transport.ReportManager;

import java.util.HashMap;

/**
 * The decorate page's enter event.
 */
public class ReportHelper {

    public static void reportDecorateEnter(String source, int phoneDirection, boolean fromCamera, String videoPath) {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("enter_from", source);
        params.put("phone_direction", String.valueOf(phoneDirection));
        params.put("from_camera", fromCamera ? "1" : "0");
        // A null or empty videoPath reports type picture; any other path reports video.
        params.put("type", videoPath == null || videoPath.isEmpty() ? "picture" : "video");
        ReportManager.report("enter_decorate_page", params);
    }
}
