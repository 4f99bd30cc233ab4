/*
 * Drives a grid of community entries in which each item whose type is "header" becomes a title row
 * and every other item becomes a square picture tile that opens its content when tapped. The same
 * header test picks the view type, and view type 1 decides the inflated layout, the bind branch
 * and the span size together. getAdapterItemViewType, onCreateViewHolder and the span lookup must
 * therefore keep the same numbers. Tiles are sized from picWidht at bind time rather than from the
 * layout file.
 */
package com.zenbefen.android.factory.helpNewViews

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenbefen.android.factory.bean.CommunityDataBean
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener
import com.zenbefen.android.factory.modcommunitystyle1.R
import com.zenbefen.android.factory.util.CommunityStyle1Util
import com.zenbefen.android.factory.util.Go2Util
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter

import java.util.HashMap

/**
 * picWidht is the tile side in pixels, used for both the width and the height of the picture and
 * its load request.
 */
class CommunityBackUpAdapter(context: Context?, var picWidht: Int) :
    BaseSimpleSmartRecyclerAdapter<CommunityDataBean?, RVBaseViewHolder?>(context) {

    override fun getViewHolder(view: View?): RVBaseViewHolder {
        return RVBaseViewHolder(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, isItem: Boolean): RVBaseViewHolder {
        val view: View = when (viewType) {
            // Type 1 comes only from header items in getAdapterItemViewType, and any other value
            // gets the child tile layout.
            1 -> LayoutInflater.from(mContext).inflate(R.layout.community1_help_backup_title, null)
            else -> LayoutInflater.from(mContext).inflate(R.layout.community1_help_backup_child, null)
        }
        return RVBaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder?, position: Int, isItem: Boolean) {
        super.onBindViewHolder(holder, position, isItem)
        // Items are typed nullable, so a null entry at this position throws here.
        val bean: CommunityDataBean = items[position]!!
        // Uses the same "header" test as getAdapterItemViewType, so the title layout, which holds
        // R.id.title, is the one bound here.
        if (TextUtils.equals("header", bean.type)) {
            holder?.setTextView(R.id.title, bean.title)
        } else {
            // Width and height both take picWidht so the tile is square, for example 300 by 300,
            // and the image below is requested at that same size.
            holder?.retrieveView<View>(R.id.indexpic)?.layoutParams?.width = picWidht
            holder?.retrieveView<View>(R.id.indexpic)?.layoutParams?.height = picWidht
            // The cast throws if the indexpic view is not an ImageView.
            CommunityStyle1Util.loadImage(mContext, bean.index_pic, holder?.retrieveView<View>(R.id.indexpic) as ImageView?, picWidht, picWidht, 0)
            holder?.setOnClickListener(R.id.indexpic, object : OnClickEffectiveListener() {
                override fun onClickEffective(v: View?) {
                    // The tap passes content_fromid, id and title as parameters joined with
                    // module_id, and passes outlink separately to Go2Util.goTo.
                    val map: MutableMap<String, String> = HashMap()
                    map["content_fromid"] = bean.content_fromid
                    map["id"] = bean.id
                    map["title"] = bean.title
                    Go2Util.goTo(mContext, Go2Util.join(bean.module_id, "", map), bean.outlink, "", null)
                }
            })
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager: RecyclerView.LayoutManager? = recyclerView.layoutManager
        // Only a GridLayoutManager gets the span lookup, and other layout managers keep their
        // default sizing.
        if (manager is GridLayoutManager) {
            val gridLayoutManager = manager
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    when (getAdapterItemViewType(position)) {
                        // A header spans 4 columns, which is the whole row in a four-column grid,
                        // while each tile takes 1.
                        1 -> return 4
                        else -> return 1
                    }
                }
            }
        }
    }

    /**
     * Any type other than "header", including null, gives view type 0.
     */
    override fun getAdapterItemViewType(position: Int): Int {
        val item: CommunityDataBean = items[position]!!
        if (TextUtils.equals("header", item.type)) {
            return 1
        }
        return 0
    }
}
