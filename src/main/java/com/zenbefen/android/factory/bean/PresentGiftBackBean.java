/*
 * Models a nested reply: a top-level int code plus a Result, which in turn points to two ImageBean
 * descriptions of the gift's pictures. Both nested classes are static, so each can be created on
 * its own without an outer instance. All members are plain get/set holders with no checks, and a
 * reply without result leaves getResult() null, so a reader must test it before reaching into the
 * goods fields. Image sizes are ints and every other value is a string.
 */
package com.zenbefen.android.factory.bean;

/**
 * The reply of present/reward: error_code 0 and the gift that was sent under result.
 */
public class PresentGiftBackBean {

    /**
     * An int that starts at 0 on a new instance, so a bean whose code was never set reads the same
     * as one set to 0.
     */
    private int error_code;
    private Result result;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Groups the gift's name, id, value and two images; any of these fields may be null on its
     * own.
     */
    public static class Result {
        private String goods_name;
        private String goods_id;
        /**
         * The gift's value is text, so numeric use needs parsing by the caller.
         */
        private String goods_value;
        /**
         * Icon and picture share the ImageBean shape but are separate objects, and either one can
         * be null while the other is set.
         */
        private ImageBean goods_icon;
        private ImageBean goods_img;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_value() {
            return goods_value;
        }

        public void setGoods_value(String goods_value) {
            this.goods_value = goods_value;
        }

        public ImageBean getGoods_icon() {
            return goods_icon;
        }

        public void setGoods_icon(ImageBean goods_icon) {
            this.goods_icon = goods_icon;
        }

        public ImageBean getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(ImageBean goods_img) {
            this.goods_img = goods_img;
        }
    }

    /**
     * An image as the server sends it: host + dir + filepath + filename, its size and media type.
     */
    public static class ImageBean {
        private String host;
        private String dir;
        private String filepath;
        private String filename;
        /**
         * Width and height are ints that stay 0 when never set, so a caller sizing a view from
         * them has to handle 0.
         */
        private int imgwidth;
        private int imgheight;
        /**
         * The media type is kept as raw text; nothing here checks or maps it.
         */
        private String mtype;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public int getImgwidth() {
            return imgwidth;
        }

        public void setImgwidth(int imgwidth) {
            this.imgwidth = imgwidth;
        }

        public int getImgheight() {
            return imgheight;
        }

        public void setImgheight(int imgheight) {
            this.imgheight = imgheight;
        }

        public String getMtype() {
            return mtype;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }
    }
}
