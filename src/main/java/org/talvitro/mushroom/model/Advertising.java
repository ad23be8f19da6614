/*
 * Plain bean for a pushed list of ads, where each ad is a DataBean with a name, an image path and
 * a link.
 */
package org.talvitro.mushroom.model;

import java.util.List;

/**
 * 广告推送: 每条广告有名称, 图片路径 (服务器地址之后的部分) 和点击后打开的网页
 */
public class Advertising {

    /**
     * Left null when the JSON has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String imgPath;
        private String urlPath;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getUrlPath() {
            return urlPath;
        }

        public void setUrlPath(String urlPath) {
            this.urlPath = urlPath;
        }
    }
}
