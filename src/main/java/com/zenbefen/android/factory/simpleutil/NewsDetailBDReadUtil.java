/*
 * Wraps NewsReadManager's static calls for one detail page. initReadNewsService must run first
 * because it stores the sign that setReadContent and the event check use. pause and resume pass
 * straight through, and unbindReadNewsService releases the service.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.FragmentManager;
import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.NewsReadManager;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

/**
 * Read-aloud of a detail page, through the read service of NewsReadManager.
 */
public class NewsDetailBDReadUtil {

    private final Context mContext;
    private String sign;

    public NewsDetailBDReadUtil(Context context) {
        this.mContext = context;
    }

    /**
     * @param style the read-aloud style (screen position of the reader)
     */
    public void initReadNewsService(String sign, int style) {
        this.sign = sign;
        NewsReadManager.initReadNewsService(mContext, sign, style);
    }

    /**
     * Reads the article (the read icon shows the state); asks for the speech files first when they
     * are missing.
     */
    public void setReadContent(ImageView icon, NewsDetailBean bean, String id, FragmentManager manager) {
        // A null bean does nothing.
        if (bean == null) {
            return;
        }
        // Missing speech files open the download dialog, and nothing is read on this tap.
        if (!NewsReadManager.isExitsSpeechFile()) {
            NewsReadManager.initDownLoadSpeechDialog(manager);
            return;
        }
        // A tap on the article that is already being read pauses it instead of starting again.
        if (NewsReadManager.isReadEqualId(id)) {
            NewsReadManager.pause();
            return;
        }
        // Otherwise reading starts for this sign, article id and the bean's column id.
        NewsReadManager.initDataByIdView(sign, id, bean.getColumn_id());
    }

    /**
     * Reads the title and text of the article, without the floating reader.
     */
    public void setReadContentWithoutFloat(NewsDetailBean bean) {
        if (bean == null) {
            return;
        }
        // A null content becomes an empty string. For example, title T and content <p>Hi</p> read
        // as T。Hi, plus any line breaks the paragraph adds.
        String text = bean.getTitle() + "。" + Html.fromHtml(bean.getContent() == null ? "" : bean.getContent()).toString();
        NewsReadManager.readContent(text);
    }

    public void pause() {
        NewsReadManager.pause();
    }

    public void resume() {
        NewsReadManager.resume();
    }

    /**
     * When the reader finished the article ("speech_finish"), the page's read icon is reset.
     */
    public void onEventMainThreadAction(EventBean event, ImageView icon, String id) {
        // Only finish events of this page's sign are handled, and a null icon is ignored.
        if (EventUtil.isEvent(event, sign, "speech_finish") && icon != null) {
            icon.setSelected(false);
        }
    }

    public void unbindReadNewsService() {
        NewsReadManager.unbindReadNewsService(mContext);
    }
}
