package com.garreza.beautyplus.albumimport.autotest.beans;

import androidx.annotation.Keep;

import java.util.List;

/**
 * An album effect test run (JSON): its task id, where results go and its cases.
 */
@Keep
public class Config {
    private String taskId = "";
    private String outputPath = "";
    private List<Case> cases;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public List<Case> getCases() {
        return cases;
    }

    public void setCases(List<Case> cases) {
        this.cases = cases;
    }
}
