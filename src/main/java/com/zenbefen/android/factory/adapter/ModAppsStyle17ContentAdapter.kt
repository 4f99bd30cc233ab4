/*
 * Fills one grid cell for a child item with its title, a 40dp square icon and an optional brief.
 * The brief is shown only if the title fits on one line. A click on the cell navigates through
 * Go2Util with a parameter map built from the item.
 */
package com.zenbefen.android.factory.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenbefen.android.factory.apps17.R
import com.zenbefen.android.factory.bean.App17Content
import com.zenbefen.android.factory.util.Go2Util
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder
import com.zenbefen.android.util.SizeUtils

import java.util.HashMap

class ModAppsStyle17ContentAdapter(context: Context) : BaseSimpleRecycleAdapter<RVBaseViewHolder>(context) {


    override fun getViewHolder(view: View?): RVBaseViewHolder {
        return RVBaseViewHolder(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, isItem: Boolean): RVBaseViewHolder {
        return RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app17_main_subitem,null)
        )
    }


    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int, isItem: Boolean) {
        super.onBindViewHolder(holder, position, isItem)

        // This cast throws ClassCastException if an item is not an App17Content.
        val bean = items[position] as App17Content

        var title:TextView = holder.retrieveView(R.id.sub_title)
        holder.setTextView(R.id.sub_title,bean.title)
        // An empty or null brief is hidden at once, without waiting for layout.
        if(TextUtils.isEmpty(bean.brief)){
            holder.setVisibility(R.id.sub_brief,View.GONE)
        }else{
            // lineCount is only valid after the title has been laid out, so the check is posted to
            // run after layout.
            title.post(object :Runnable {
                override fun run() {
                    // A title that wraps to two or more lines hides the brief; a one-line title
                    // shows it.
                    if(title.lineCount==1){
                        holder.setVisibility(R.id.sub_brief,View.VISIBLE)
                        holder.setTextView(R.id.sub_brief,bean.brief)
                    }else{
                        holder.setVisibility(R.id.sub_brief,View.GONE)
                    }

                }
            })
        }
        // The brief text is set now regardless of the outcome; visibility is decided either by the
        // branch above or by the posted check.
        holder.setTextView(R.id.sub_brief,bean.brief)
        var icon:ImageView = holder.retrieveView(R.id.sub_icon)
        ImageLoaderUtil.loadingImg(mContext,bean.imgUrl,icon, SizeUtils.dp2px(40f), SizeUtils.dp2px(40f))

        // Each bind replaces the listener, so a click always uses the bean bound most recently.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                var params:MutableMap<String,String> = HashMap()
                params.put("content_fromid",bean.content_fromid)
                params.put("id",bean.id)
                params.put("title",bean.title)
                // The params map holds three entries: content_fromid, id and title. It is joined
                // with module_id and an empty second argument, and the item's outlink is passed
                // alongside.
                Go2Util.goTo(mContext,Go2Util.join(bean.module_id,"",params),bean.outlink,"",null)
            }
        })
    }

}
