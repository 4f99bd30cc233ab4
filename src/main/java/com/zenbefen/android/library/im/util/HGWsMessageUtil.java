/*
 * Converts between frame text and HGWsMessage objects. parseMessage reads the id, finds the type
 * by name or number, and gets the content object, which may also come as a JSON string. It then
 * calls the builder for that type and attaches userInfo; any failure falls back to
 * HGWsUnknownMessage instead of null or an exception. getWsMessageJson goes the other way by
 * checking the content's class with instanceof. Reading and writing share the key names, so a key
 * renamed in one direction must be renamed in the other.
 */
package com.zenbefen.android.library.im.util;

import android.text.TextUtils;

import com.zenbefen.android.library.im.bean.HGWsAnnouncementMessage;
import com.zenbefen.android.library.im.bean.HGWsMessage;
import com.zenbefen.android.library.im.bean.HGWsMessageContent;
import com.zenbefen.android.library.im.bean.HGWsMessageNotifyType;
import com.zenbefen.android.library.im.bean.HGWsMessageType;
import com.zenbefen.android.library.im.bean.HGWsNotifyMessage;
import com.zenbefen.android.library.im.bean.HGWsTextMessage;
import com.zenbefen.android.library.im.bean.HGWsUnknownMessage;
import com.zenbefen.android.library.im.bean.HGWsUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Reads and writes the websocket frames of the live room. A frame is one JSON object:
 * <pre>
 * {"msgId": "...", "type": "TEXT|NOTIFY|GIFT|ANNOUNCEMENT",
 *  "content": {"userInfo": {"userId", "name", "portrait"}, ...fields of the type...}}
 * </pre>
 * TEXT content: content, chat. NOTIFY content: notifyType (a HGWsMessageNotifyType name), message,
 * extra, autoAuditOpen, the gift fields and the goods fields. ANNOUNCEMENT content: announce.
 */
public class HGWsMessageUtil {

    /**
     * Keys of the frame and of the sender, shared by parsing and writing.
     */
    private static final String KEY_MSG_ID = "msgId";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_USER_INFO = "userInfo";

    /**
     * Never returns null. Text that is not a frame becomes an UNKNOW message holding the text.
     */
    public static HGWsMessage parseMessage(String text) {
        // Null or "" gives an UNKNOW message holding "" with a fresh id.
        if (TextUtils.isEmpty(text)) {
            return getEmptyMessage();
        }
        try {
            // Only this constructor throws for text that is not a JSON object, so "hello" or "[1]"
            // goes to the catch with the whole text kept.
            JSONObject frame = new JSONObject(text);
            String msgId = frame.optString(KEY_MSG_ID);
            // An absent or empty msgId gets a random UUID, so a parsed message always has an id.
            HGWsMessage message = TextUtils.isEmpty(msgId) ? new HGWsMessage() : new HGWsMessage(msgId);
            // A missing or unmatched type gives UNKNOW.
            HGWsMessageType type = parseType(frame.optString(KEY_TYPE));
            JSONObject content = optObject(frame, KEY_CONTENT);
            // The raw text is passed on so that a frame with no usable content object still keeps
            // its whole text.
            message.setContent(parseContent(type, content, text));
            return message;
        } catch (JSONException e) {
            // No id could be read, so the message gets a fresh one.
            HGWsMessage message = new HGWsMessage();
            message.setContent(new HGWsUnknownMessage(HGWsMessageType.UNKNOW, text));
            return message;
        }
    }

    public static HGWsMessage getEmptyMessage() {
        HGWsMessage message = new HGWsMessage();
        message.setContent(new HGWsUnknownMessage(HGWsMessageType.UNKNOW, ""));
        return message;
    }

    /**
     * msgId is always written; type and content are written only when content is set. The type
     * goes out as the enum name, for example TEXT, which parseType reads back. A JSONException is
     * printed, and the frame built so far is returned instead of being thrown.
     */
    public static String getWsMessageJson(HGWsMessage message) {
        JSONObject frame = new JSONObject();
        try {
            frame.put(KEY_MSG_ID, message.getMsgId());
            HGWsMessageContent content = message.getContent();
            if (content != null) {
                frame.put(KEY_TYPE, content.getType().name());
                frame.put(KEY_CONTENT, contentToJson(content));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return frame.toString();
    }

    /**
     * Frame of a given type around ready-made content; content that is a JSON object is embedded
     * as an object, anything else as a string.
     */
    public static String getWsMessageJson(String type, String data) {
        JSONObject frame = new JSONObject();
        try {
            frame.put(KEY_MSG_ID, UUID.randomUUID().toString());
            frame.put(KEY_TYPE, type);
            Object content = data;
            // Only non-empty data is tried as an object; text that fails to parse stays a string.
            if (!TextUtils.isEmpty(data)) {
                try {
                    content = new JSONObject(data);
                } catch (JSONException e) {
                    content = data;
                }
            }
            // Null is written as JSONObject.NULL so the content key is still present in the frame.
            frame.put(KEY_CONTENT, content == null ? JSONObject.NULL : content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return frame.toString();
    }

    /**
     * Matches the name ignoring case, or the number as text: "gift", "GIFT" and "3" all give GIFT,
     * while "03" or " 3" match nothing and give UNKNOW. Because UNKNOW is among the values,
     * "unknow" and "0" also return it from the loop.
     */
    private static HGWsMessageType parseType(String type) {
        if (!TextUtils.isEmpty(type)) {
            for (HGWsMessageType item : HGWsMessageType.values()) {
                if (item.name().equalsIgnoreCase(type) || String.valueOf(item.getValue()).equals(type)) {
                    return item;
                }
            }
        }
        return HGWsMessageType.UNKNOW;
    }

    /**
     * Null for empty or unmatched text; unlike parseType there is no numeric form.
     */
    private static HGWsMessageNotifyType parseNotifyType(String type) {
        if (!TextUtils.isEmpty(type)) {
            for (HGWsMessageNotifyType item : HGWsMessageNotifyType.values()) {
                if (item.name().equalsIgnoreCase(type)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The content may come as an object or as a string holding one.
     */
    private static JSONObject optObject(JSONObject obj, String key) {
        JSONObject value = obj.optJSONObject(key);
        if (value == null) {
            String str = obj.optString(key);
            if (!TextUtils.isEmpty(str)) {
                try {
                    value = new JSONObject(str);
                } catch (JSONException e) {
                    value = null;
                }
            }
        }
        return value;
    }

    /**
     * Without a content object only GIFT keeps its type; every other type, TEXT included, becomes
     * UNKNOW holding the whole raw frame.
     */
    private static HGWsMessageContent parseContent(HGWsMessageType type, JSONObject obj, String raw) {
        if (obj == null) {
            return new HGWsUnknownMessage(type == HGWsMessageType.GIFT ? type : HGWsMessageType.UNKNOW, raw);
        }
        HGWsMessageContent content;
        switch (type) {
            case TEXT:
                HGWsTextMessage text = new HGWsTextMessage();
                text.setContent(obj.optString("content"));
                // A missing "chat" counts as a user's chat line.
                text.setChat(obj.optBoolean("chat", true));
                content = text;
                break;
            case NOTIFY:
                content = parseNotify(obj);
                break;
            case ANNOUNCEMENT:
                HGWsAnnouncementMessage announcement = new HGWsAnnouncementMessage();
                announcement.setAnnounce(obj.optString("announce"));
                content = announcement;
                break;
            default:
                // UNKNOW and GIFT frames that do have a content object keep that object's text,
                // not the whole frame.
                content = new HGWsUnknownMessage(type, obj.toString());
                break;
        }
        // userInfo is read for every type, as an object or as a string holding one; if it is
        // absent, userInfo stays null.
        JSONObject user = optObject(obj, KEY_USER_INFO);
        if (user != null) {
            content.setUserInfo(new HGWsUserInfo(user.optString("userId"), user.optString("name"),
                    user.optString("portrait")));
        }
        return content;
    }

    private static HGWsNotifyMessage parseNotify(JSONObject obj) {
        HGWsNotifyMessage notify = new HGWsNotifyMessage();
        notify.setNotifyType(parseNotifyType(obj.optString("notifyType")));
        notify.setMessage(obj.optString("message"));
        // opt accepts any JSON type: {"extra":{"k":1}} gives "{\"k\":1}", {"extra":5} gives "5",
        // and null or a missing key gives "".
        Object extra = obj.opt("extra");
        notify.setExtra(extra == null || extra == JSONObject.NULL ? "" : extra.toString());
        notify.setAutoAuditOpen(obj.optBoolean("autoAuditOpen", false));

        notify.setGoodIcon(obj.optString("goodIcon"));
        JSONObject images = optObject(obj, "goodImages");
        if (images != null) {
            notify.setGoodImages(parseImage(images, new HGWsNotifyMessage.ImageBean()));
        }
        notify.setGoods_image_type(obj.optString("goods_image_type"));
        // The flat picture parts at content level go into the notify's own image bean, apart from
        // goodImages.
        parseImage(obj, notify.getImage());

        notify.setGoodId(obj.optString("goodId"));
        notify.setGoods_image(obj.optString("goods_image"));
        notify.setGoods_name(obj.optString("goods_name"));
        notify.setGoods_price(obj.optString("goods_price"));
        notify.setPromote_url(obj.optString("promote_url"));
        // Null when status is absent or JSON null; "" only when the frame really held an empty
        // string.
        notify.setStatus(obj.has("status") && !obj.isNull("status") ? obj.optString("status") : null);
        return notify;
    }

    /**
     * Reads the picture parts {host, dir, filepath, filename, imgwidth, imgheight} into image.
     */
    private static HGWsNotifyMessage.ImageBean parseImage(JSONObject obj, HGWsNotifyMessage.ImageBean image) {
        image.setHost(obj.optString("host"));
        image.setDir(obj.optString("dir"));
        image.setFilepath(obj.optString("filepath"));
        image.setFilename(obj.optString("filename"));
        image.setImgwidth(obj.optString("imgwidth"));
        image.setImgheight(obj.optString("imgheight"));
        return image;
    }

    /**
     * Writes the picture parts of image into obj.
     */
    private static JSONObject putImage(JSONObject obj, HGWsNotifyMessage.ImageBean image) throws JSONException {
        obj.put("host", image.getHost());
        obj.put("dir", image.getDir());
        obj.put("filepath", image.getFilepath());
        obj.put("filename", image.getFilename());
        obj.put("imgwidth", image.getImgwidth());
        obj.put("imgheight", image.getImgheight());
        return obj;
    }

    /**
     * org.json drops a key when put is given null, so null string fields are left out and parse
     * back as ""; booleans are always written.
     */
    private static JSONObject contentToJson(HGWsMessageContent content) throws JSONException {
        JSONObject obj = new JSONObject();
        HGWsUserInfo user = content.getUserInfo();
        if (user != null) {
            JSONObject userObj = new JSONObject();
            userObj.put("userId", user.getUserId());
            userObj.put("name", user.getName());
            userObj.put("portrait", user.getPortrait());
            obj.put(KEY_USER_INFO, userObj);
        }
        if (content instanceof HGWsTextMessage) {
            HGWsTextMessage text = (HGWsTextMessage) content;
            obj.put("content", text.getContent());
            obj.put("chat", text.isChat());
        } else if (content instanceof HGWsAnnouncementMessage) {
            obj.put("announce", ((HGWsAnnouncementMessage) content).getAnnounce());
        } else if (content instanceof HGWsNotifyMessage) {
            HGWsNotifyMessage notify = (HGWsNotifyMessage) content;
            // Left out when null; parseNotifyType then returns null again, so the value survives a
            // round trip.
            if (notify.getNotifyType() != null) {
                obj.put("notifyType", notify.getNotifyType().name());
            }
            obj.put("message", notify.getMessage());
            // Always written as a string, so an extra that came in as an object goes out as its
            // text.
            obj.put("extra", notify.getExtra());
            obj.put("autoAuditOpen", notify.isAutoAuditOpen());
            obj.put("goodIcon", notify.getGoodIcon());
            HGWsNotifyMessage.ImageBean images = notify.getGoodImages();
            if (images != null) {
                obj.put("goodImages", putImage(new JSONObject(), images));
            }
            obj.put("goods_image_type", notify.getGoods_image_type());
            putImage(obj, notify.getImage());
            obj.put("goodId", notify.getGoodId());
            obj.put("goods_image", notify.getGoods_image());
            obj.put("goods_name", notify.getGoods_name());
            obj.put("goods_price", notify.getGoods_price());
            obj.put("promote_url", notify.getPromote_url());
            obj.put("status", notify.getStatus());
        } else if (content instanceof HGWsUnknownMessage) {
            // Unknown bodies write their kept text under "message", whatever key the text first
            // came from.
            obj.put("message", ((HGWsUnknownMessage) content).getMessage());
        }
        return obj;
    }
}
