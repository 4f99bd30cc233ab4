/*
 * One notify body that holds every field any notify type may use; HGWsMessageUtil fills all of
 * them on each parse, whatever the notifyType. A gift picture can come two ways: as the nested
 * goodImages bean, or as flat host, dir, filepath, filename and size fields. The flat fields are
 * stored in the final image bean through the delegating getters and setters. Goods fields describe
 * a product shown in the room. Unset strings are null, and they become "" after parsing when the
 * key was absent.
 */
package com.zenbefen.android.library.im.bean;

import java.io.Serializable;

/**
 * Room notification: enter/leave, gifts, notices, live open/close and goods changes. Which of the
 * fields are filled depends on the notify type.
 */
public class HGWsNotifyMessage extends HGWsMessageContent {

    /**
     * Null when the frame's notifyType was missing or matched no constant; such a message is then
     * written without the key.
     */
    private HGWsMessageNotifyType notifyType;
    private String message;
    /**
     * Holds any JSON value as text: an object or number keeps its text, and a missing or JSON-null
     * value becomes "".
     */
    private String extra;
    /**
     * False when the frame does not carry it.
     */
    private boolean autoAuditOpen;

    // gift sent in the room
    private String goodIcon;
    /**
     * Null unless the frame had a goodImages object; it is separate from image.
     */
    private ImageBean goodImages;
    /**
     * Read from and written to the key of the same name.
     */
    private String goods_image_type;
    /**
     * Made with the message and never replaced, so getImage never returns null and the flat
     * setters always have a target.
     */
    private final ImageBean image = new ImageBean();

    // goods shown in a live-selling room
    private String goodId;
    /**
     * The snake_case names match the JSON keys these fields are read from.
     */
    private String goods_image;
    private String goods_name;
    private String goods_price;
    private String promote_url;
    /**
     * Unlike the other goods fields this stays null when the key is absent or JSON null, so a
     * missing status can be told apart from "".
     */
    private String status;

    @Override
    public HGWsMessageType getType() {
        return HGWsMessageType.NOTIFY;
    }

    public HGWsMessageNotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(HGWsMessageNotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isAutoAuditOpen() {
        return autoAuditOpen;
    }

    public void setAutoAuditOpen(boolean autoAuditOpen) {
        this.autoAuditOpen = autoAuditOpen;
    }

    public String getGoodIcon() {
        return goodIcon;
    }

    public void setGoodIcon(String goodIcon) {
        this.goodIcon = goodIcon;
    }

    public ImageBean getGoodImages() {
        return goodImages;
    }

    public void setGoodImages(ImageBean goodImages) {
        this.goodImages = goodImages;
    }

    public String getGoods_image_type() {
        return goods_image_type;
    }

    public void setGoods_image_type(String goods_image_type) {
        this.goods_image_type = goods_image_type;
    }

    /**
     * The gift picture parts sent on the message itself (host, dir, filepath, filename and size).
     */
    public ImageBean getImage() {
        // Returns the live bean, not a copy, so changes made through it show in getHost and the
        // other flat getters.
        return image;
    }

    /**
     * The flat accessors read and write image directly: after setHost("x"), getImage().getHost()
     * returns "x".
     */
    public String getHost() {
        return image.getHost();
    }

    public void setHost(String host) {
        image.setHost(host);
    }

    public String getDir() {
        return image.getDir();
    }

    public void setDir(String dir) {
        image.setDir(dir);
    }

    public String getFilepath() {
        return image.getFilepath();
    }

    public void setFilepath(String filepath) {
        image.setFilepath(filepath);
    }

    public String getFilename() {
        return image.getFilename();
    }

    public void setFilename(String filename) {
        image.setFilename(filename);
    }

    /**
     * Width and height are kept as strings, the way the frame carries them.
     */
    public String getImgwidth() {
        return image.getImgwidth();
    }

    public void setImgwidth(String imgwidth) {
        image.setImgwidth(imgwidth);
    }

    public String getImgheight() {
        return image.getImgheight();
    }

    public void setImgheight(String imgheight) {
        image.setImgheight(imgheight);
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getPromote_url() {
        return promote_url;
    }

    public void setPromote_url(String promote_url) {
        this.promote_url = promote_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Image of a gift, in the parts the server uses for images (host + dir + filepath + filename).
     */
    public static class ImageBean implements Serializable {
        private String host;
        private String dir;
        private String filepath;
        private String filename;
        private String imgwidth;
        private String imgheight;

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

        public String getImgwidth() {
            return imgwidth;
        }

        public void setImgwidth(String imgwidth) {
            this.imgwidth = imgwidth;
        }

        public String getImgheight() {
            return imgheight;
        }

        public void setImgheight(String imgheight) {
            this.imgheight = imgheight;
        }
    }
}
