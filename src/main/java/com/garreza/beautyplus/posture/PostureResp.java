/*
 * A data holder for the posture panel response, three levels deep: the response holds a list of
 * categories, and each category holds a list of resources. Every field is a private field with a
 * getter and setter named after it. The field names stay in snake_case except publishTime. A
 * category carries an id, a display name, a remark name and resources, as PostureGroup does. A
 * resource carries an id, a remark name, two icons, a version and extras, as PostureItem does.
 * publishTime, config_version and url_prefix have no counterpart in those interfaces.
 */
package com.garreza.beautyplus.posture;

import java.util.List;

/**
 * 姿势面板数据（由 effect 平台 "pose" 频道转换而来）
 */
public class PostureResp {
    /**
     * Unset fields keep Java defaults: 0 for numbers and null for strings and lists, so a reader
     * of category_list or resource_list must expect null.
     */
    private long checked_id;
    private int config_version;
    private String url_prefix;
    private List<CategoryListBean> category_list;

    public long getChecked_id() {
        return checked_id;
    }

    public void setChecked_id(long checked_id) {
        this.checked_id = checked_id;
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

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<CategoryListBean> category_list) {
        this.category_list = category_list;
    }

    /**
     * One category with its resources; being static, it can be built without a PostureResp
     * instance.
     */
    public static class CategoryListBean {
        private long category_id;
        private String display_name;
        private String remark_name;
        private List<ResourceListBean> resource_list;

        public long getCategory_id() {
            return category_id;
        }

        public void setCategory_id(long category_id) {
            this.category_id = category_id;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public String getRemark_name() {
            return remark_name;
        }

        public void setRemark_name(String remark_name) {
            this.remark_name = remark_name;
        }

        public List<ResourceListBean> getResource_list() {
            return resource_list;
        }

        public void setResource_list(List<ResourceListBean> resource_list) {
            this.resource_list = resource_list;
        }

        /**
         * One posture of a category; its id is a long, like PostureItem.getResourceId.
         */
        public static class ResourceListBean {
            private long resource_id;
            private String remark_name;
            private String icon;
            private String icon_selected;
            private String feature_pack;
            private int version;
            /**
             * The only camelCase field, so its accessors are getPublishTime and setPublishTime.
             */
            private long publishTime;
            private String extras;

            public long getResource_id() {
                return resource_id;
            }

            public void setResource_id(long resource_id) {
                this.resource_id = resource_id;
            }

            public String getRemark_name() {
                return remark_name;
            }

            public void setRemark_name(String remark_name) {
                this.remark_name = remark_name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIcon_selected() {
                return icon_selected;
            }

            public void setIcon_selected(String icon_selected) {
                this.icon_selected = icon_selected;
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

            public long getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(long publishTime) {
                this.publishTime = publishTime;
            }

            public String getExtras() {
                return extras;
            }

            public void setExtras(String extras) {
                this.extras = extras;
            }
        }
    }
}
