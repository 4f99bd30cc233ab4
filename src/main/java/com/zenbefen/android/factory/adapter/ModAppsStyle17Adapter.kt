/*
 * Renders a list of App17Content groups, one row per group. Each row shows the group title, a tag
 * colored from a five-color cycle, and a nested two-column grid of the group's children. That grid
 * is filled by ModAppsStyle17ContentAdapter. One item decoration instance is shared by the nested
 * lists of all rows. A row with no children hides both its grid and its divider line.
 */
package com.zenbefen.android.factory.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenbefen.android.factory.apps17.R
import com.zenbefen.android.factory.bean.App17Content
import com.zenbefen.android.factory.manager.FixedGridLayoutManager
import com.zenbefen.android.factory.util.GridSpaceItemDecoration
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder

//第一层
class ModAppsStyle17Adapter(context: Context) : BaseSimpleRecycleAdapter<RVBaseViewHolder>(context) {

    /**
     * Shared by every row. It is removed before it is added, so a recycled row never holds it
     * twice.
     */
    private var decoration = GridSpaceItemDecoration()
    /**
     * The tag color is colors[position % 5], so position 7 gets index 2, the brown-red third
     * entry.
     */
    private val colors = arrayOf(Color.parseColor("#3098FB"), Color.parseColor("#40D197"), Color.parseColor("#AD5F47"), Color.parseColor("#FBAD30"), Color.parseColor("#FB3060"))


    override fun getViewHolder(view: View?): RVBaseViewHolder {
        return RVBaseViewHolder(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, isItem: Boolean): RVBaseViewHolder {
        return RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app17_main_item,null)
        )
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int, isItem: Boolean) {
        super.onBindViewHolder(holder, position, isItem)
        // Every item must be an App17Content; any other type throws ClassCastException here.
        var data = items[position] as App17Content

        holder.setTextView(R.id.item_title,data.title)
        holder.retrieveView<View>(R.id.item_tag).setBackgroundColor(colors[position%colors.size])

        var contentList: RecyclerView = holder.retrieveView(R.id.item_content)
        // Each bind installs a new two-column layout manager, replacing the one left by the row's
        // previous item.
        contentList.layoutManager = FixedGridLayoutManager(mContext,2)
        contentList.removeItemDecoration(decoration)
        contentList.addItemDecoration(decoration)
        // A fresh child adapter per bind means no child items carry over from whatever item this
        // holder showed before.
        var adapter = ModAppsStyle17ContentAdapter(mContext)
        adapter.run {
            clearData()
            appendData(data.child)
        }
        contentList.adapter = adapter

        // A null or empty child list hides the divider and collapses the grid with GONE, so it
        // takes no space.
        if(data.child!=null &&data.child!!.size > 0){
            holder.setVisibility(R.id.item_content_line,true)
            contentList.setVisibility(View.VISIBLE)
        }else{
            holder.setVisibility(R.id.item_content_line,false)
            contentList.setVisibility(View.GONE)
        }
    }


}
