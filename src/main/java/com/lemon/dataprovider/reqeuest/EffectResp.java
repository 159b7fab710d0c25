/*
 * Plain data holder for an effect configuration response: a list of categories, each with labels
 * and a tree of resources, plus a config version, a URL prefix and a missing-data flag. Nothing
 * here validates or links the parts. Any field that is not set keeps its Java default, so lists
 * and strings may be null and numbers 0. Field names are kept in snake_case, and renaming one
 * changes what any name-based mapping of these objects sees.
 */
package com.lemon.dataprovider.reqeuest;

import java.util.List;

public class EffectResp {
    /**
     * Null when nothing set it, so callers must check before iterating.
     */
    private List<CategoryBean> category;
    /**
     * 0 when unset, the same value ConfigVersionImpl uses as its default.
     */
    private int config_version;
    /**
     * Stored exactly as given; no separator is added or checked.
     */
    private String url_prefix;
    /**
     * The only field with an explicit initial value. It stays false unless setIsMisData is called,
     * so a response counts as complete by default.
     */
    private boolean isMissData = false;

    public boolean isMissData() {
        return isMissData;
    }

    /**
     * The setter's spelling differs from the getter's, but both work on isMissData.
     */
    public void setIsMisData(boolean isMissData) {
        this.isMissData = isMissData;
    }

    public int getConfig_version() {
        return config_version;
    }

    public void setConfig_version(int config_version) {
        this.config_version = config_version;
    }

    public String getUrl_prefix() {
        return url_prefix;
    }

    public void setUrl_prefix(String url_prefix) {
        this.url_prefix = url_prefix;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }


    /**
     * One category: its labels, its resources, and the ids of its default label and default
     * effect.
     */
    public static class CategoryBean {
        public long getDefault_label() {
            return default_label;
        }

        public void setDefault_label(long default_label) {
            this.default_label = default_label;
        }

        /**
         * A long id that is 0 when absent. No check ties it to an entry in label.
         */
        private long default_label;
        private List<LabelBean> label;
        /**
         * The category id is a string, unlike the long label and effect ids.
         */
        private String category_id;
        /**
         * A long here, while ResourceBean.effect_id is a string, so comparing the two needs a
         * conversion.
         */
        private long default_effect;
        /**
         * The top-level resources of this category; each one may hold further resources.
         */
        private List<ResourceBean> resource;
        private String brand_info;

        public List<LabelBean> getLabel() {
            return label;
        }

        public void setLabel(List<LabelBean> label) {
            this.label = label;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public long getDefault_effect() {
            return default_effect;
        }

        public void setDefault_effect(long default_effect) {
            this.default_effect = default_effect;
        }

        public List<ResourceBean> getResource() {
            return resource;
        }

        public void setResource(List<ResourceBean> resource) {
            this.resource = resource;
        }

        public String getBrand_info() {
            return brand_info;
        }

        public void setBrand_info(String brand_info) {
            this.brand_info = brand_info;
        }

        /**
         * One label of a category: a long id and two names, one for reporting and one for display.
         */
        public static class LabelBean {
            private long label_id;
            private String report_name;
            private String display_name;

            public long getLabel_id() {
                return label_id;
            }

            public void setLabel_id(long label_id) {
                this.label_id = label_id;
            }

            public String getReport_name() {
                return report_name;
            }

            public void setReport_name(String report_name) {
                this.report_name = report_name;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }
        }

        /**
         * One resource node. Its own resource list lets nodes nest, so visiting every resource
         * means recursing until a node's list is null or empty.
         */
        public static class ResourceBean {
            private long label_id;
            /**
             * resource_id is a long while effect_id is a string, and the two are kept separately.
             */
            private long resource_id;
            private String effect_id;
            /**
             * node_type and detail_type are plain ints, with no constants here naming their
             * values.
             */
            private int node_type;
            private int detail_type;
            private String remark_name;
            private String display_name;
            private String display_wording;
            /**
             * Four icon strings cover the selected and unselected states, each in full-screen and
             * non-full-screen layouts.
             */
            private String icon_full_screen;
            private String icon_selected_full_screen;
            private String icon_non_full_screen;
            private String icon_selected_non_full_screen;
            private String feature_pack;
            private int version;
            private String params;
            /**
             * These two flags are public, so code can set them without the setters.
             * is_auto_download is read by both isAutoDownload and isIs_auto_download.
             */
            public boolean is_none;
            public boolean is_auto_download;
            /**
             * Stored as a string; nothing here computes or checks it.
             */
            private String md5;
            private String lock;
            private String report_name;
            private long publish_time;
            private String tips;
            /**
             * The only camelCase field in this class. It is a long and is 0 when unset.
             */
            private long tipsDuration;

            /**
             * Child resources of the same type, left null for a leaf when nothing sets them.
             */
            private List<ResourceBean> resource;

            public long getLabel_id() {
                return label_id;
            }

            public void setLabel_id(long label_id) {
                this.label_id = label_id;
            }

            public long getResource_id() {
                return resource_id;
            }

            public void setResource_id(long resource_id) {
                this.resource_id = resource_id;
            }

            public String getEffect_id() {
                return effect_id;
            }

            public void setEffect_id(String effect_id) {
                this.effect_id = effect_id;
            }

            public int getNode_type() {
                return node_type;
            }

            public void setNode_type(int node_type) {
                this.node_type = node_type;
            }

            public int getDetail_type() {
                return detail_type;
            }

            public void setDetail_type(int detail_type) {
                this.detail_type = detail_type;
            }

            public String getRemark_name() {
                return remark_name;
            }

            public void setRemark_name(String remark_name) {
                this.remark_name = remark_name;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public String getDisplay_wording() {
                return display_wording;
            }

            public void setDisplay_wording(String display_wording) {
                this.display_wording = display_wording;
            }

            public String getIcon_full_screen() {
                return icon_full_screen;
            }

            public void setIcon_full_screen(String icon_full_screen) {
                this.icon_full_screen = icon_full_screen;
            }

            public String getIcon_selected_full_screen() {
                return icon_selected_full_screen;
            }

            public void setIcon_selected_full_screen(String icon_selected_full_screen) {
                this.icon_selected_full_screen = icon_selected_full_screen;
            }

            public String getIcon_non_full_screen() {
                return icon_non_full_screen;
            }

            public void setIcon_non_full_screen(String icon_non_full_screen) {
                this.icon_non_full_screen = icon_non_full_screen;
            }

            public String getIcon_selected_non_full_screen() {
                return icon_selected_non_full_screen;
            }

            public void setIcon_selected_non_full_screen(String icon_selected_non_full_screen) {
                this.icon_selected_non_full_screen = icon_selected_non_full_screen;
            }

            public String getFeature_pack() {
                return feature_pack;
            }

            public void setFeature_pack(String feature_pack) {
                this.feature_pack = feature_pack;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public boolean isIs_none() {
                return is_none;
            }

            /**
             * Returns the same field as isIs_auto_download, so either getter gives the same
             * answer.
             */
            public boolean isAutoDownload() {
                return is_auto_download;
            }

            public void setIs_none(boolean is_none) {
                this.is_none = is_none;
            }

            public boolean isIs_auto_download() {
                return is_auto_download;
            }

            public void setIs_auto_download(boolean is_auto_download) {
                this.is_auto_download = is_auto_download;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public String getLock() {
                return lock;
            }

            public void setLock(String lock) {
                this.lock = lock;
            }

            public List<ResourceBean> getResource() {
                return resource;
            }

            public void setResource(List<ResourceBean> resource) {
                this.resource = resource;
            }

            public String getReport_name() {
                return report_name;
            }

            public void setReport_name(String report_name) {
                this.report_name = report_name;
            }

            public long getPublish_time() {
                return publish_time;
            }

            public void setPublish_time(long publish_time) {
                this.publish_time = publish_time;
            }

            public void setParams(String params) {
                this.params = params;
            }

            public String getParams() {
                return params;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getTips() {
                return tips;
            }

            public void setTipsDuration(long tipsDuration) {
                this.tipsDuration = tipsDuration;
            }

            public long getTipsDuration() {
                return tipsDuration;
            }

            /**
             * Names a disable config can carry. Joined with the separator below,
             * "disableExt4Term!;disableExtDistortionEye" splits on "!;" into two names.
             */
            public static final String DISABLE_EXT_FOUR_TERM = "disableExt4Term";
            public static final String DISABLE_EXT_DISTORTION = "disableExtDistortion";
            public static final String DISABLE_EXT_DISTORTION_EYE = "disableExtDistortionEye";
            public static final String DISABLE_EXT_DISTORTION_NOSE = "disableExtDistortionNose";
            public static final String DISABLE_EXT_DISTORTION_FACE = "disableExtDistortionFace";
            public static final String DISABLE_EXT_DISTORTION_MOUTH = "disableExtDistortionMouth";
            //多个disable配置之间的分隔符
            public static final String DISABLE_CONFIG_SEPARATOR = "!;";
        }
    }
}
