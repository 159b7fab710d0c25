package com.ss.android.ugc.effectmanager.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): UrlModel, where a file of an
 * effect can be fetched from (uri is its key, e.g. the md5; urlList the addresses).
 */
public class UrlModel {

    private String uri;
    private List<String> urlList = new ArrayList<>();

    public UrlModel() {
    }

    public UrlModel(String uri, List<String> urlList) {
        this.uri = uri;
        this.urlList = urlList;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
