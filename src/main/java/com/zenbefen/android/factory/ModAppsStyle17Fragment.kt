/*
 * Shows an apps page: a slider header above a vertical list of menu entries, both parsed from the
 * "app_list" response. getContentView reads the arguments, builds the list layout and header, and
 * starts the first load. onLoadMore caches each successful response under its URL, and on failure
 * it uses that cache only while the list is empty. showData sizes the header from screen width and
 * aspect ratio and refills the adapter. Slider images load per index through a callback, and
 * clicking one opens the item's target through Go2Util.
 */
package com.zenbefen.android.factory

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenbefen.android.factory.adapter.ModAppsStyle17Adapter
import com.zenbefen.android.factory.apps17.R
import com.zenbefen.android.factory.base.BaseSimpleFragment
import com.zenbefen.android.factory.bean.App17Content
import com.zenbefen.android.factory.bean.DBListBean
import com.zenbefen.android.factory.constants.Constants
import com.zenbefen.android.factory.constants.MainUI
import com.zenbefen.android.factory.constants.ModuleData
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener
import com.zenbefen.android.factory.util.App17Util
import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.Go2Util
import com.zenbefen.android.factory.util.Util
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil
import com.zenbefen.android.factory.variable.Variable
import com.zenbefen.android.factory.views.comp.CompUtil
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener
import com.zenbefen.android.util.HGLNet
import com.zenbefen.android.util.ResourceUtils
import com.zenbefen.android.util.SizeUtils

class ModAppsStyle17Fragment : BaseSimpleFragment(), RecyclerDataLoadListener {

    private var id_2: String = ""
    private var title: String = ""
    private lateinit var  sliderRoot: RelativeLayout
    private var slideImageView: SliderImageViewBase? = null
    private lateinit var adapter: ModAppsStyle17Adapter
    private lateinit var recyclerViewLayout: RecyclerViewLayout
    private var cardScale:Float = 0F

    override fun getContentView(inflater: LayoutInflater?): View {
        //slider图片宽高比
        cardScale = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio","0.387").toFloat()
        recyclerViewLayout = RecyclerViewLayout(mContext)
        // An empty id means a top-level page; a non-empty one adds a title and back arrow and
        // narrows the request with "&id=".
        id_2 = arguments?.getString("id")?:""
        title = arguments?.getString(Constants.Title)?:""
        // Must run before the load, because showData uses the lateinit adapter and sliderRoot set
        // here.
        initRcy()
        var height = 0
                //如果不是二级页面，主ui是tab,不是putjson控制的列表式，获取底部tab高度
        if (TextUtils.isEmpty(id_2) && ConfigureUtils.getMainUI() === MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
            height = ModuleData.getMenuHeight()
        }
        // Height stays 0 unless the condition above holds, so other pages get no bottom padding.
        recyclerViewLayout.setPadding(0, 0, 0, SizeUtils.dp2px(height.toFloat()));

        onLoadMore(recyclerViewLayout, true)
        return recyclerViewLayout
    }

    override fun initActionBar() {
        super.initActionBar()
        if (!TextUtils.isEmpty(id_2)) {
            actionBar.setTitle(title)
            actionBar.setBackView(R.drawable.nav_back_selector)
        }
    }


    private fun initRcy() {
        recyclerViewLayout.setBackgroundColor(ResourceUtils.getColor(R.color.app_bg_main))
        recyclerViewLayout.setListLoadCall(this)
        // Paging is off, so the endpoint is read as one page and every load replaces the whole
        // list.
        recyclerViewLayout.setPullLoadEnable(false)
        adapter = ModAppsStyle17Adapter(mContext)
        recyclerViewLayout.setHeaderView(initHeader())
        recyclerViewLayout.setAdapter(adapter)
        // Default item params are full width and wrap height, so items without their own params
        // span the list.
        val linearLayoutManager = object : LinearLayoutManager(getContext()) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerViewLayout.setLayoutManager(linearLayoutManager)
    }

    private fun initHeader(): View {
        val inflate = mLayoutInflater.inflate(R.layout.app17_main_head, null)
        sliderRoot = inflate.findViewById<RelativeLayout>(R.id.top_head)
        sliderRoot.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return inflate
    }

    override fun onLoadMore(recyclerLayout: RecyclerListener?, isRefresh: Boolean) {
        // Appending with "&" expects the configured URL to already carry a query string; id "12"
        // adds "&id=12".
        var url = ConfigureUtils.getUrl(api_data, "app_list")
        if (!TextUtils.isEmpty(id_2)) {
            url += "&id=$id_2";
        }
        mDataRequestUtil.request(url, HGLNet.SuccessResponseListener { s ->
            Util.save(fdb, DBListBean::class.java, s, url)
            showData(s)
        }) {
            // Cache is used only when nothing is shown, so a failed refresh keeps the current
            // items instead of swapping in older cached ones.
            if (adapter.adapterItemCount == 0) {
                val dbListBean = Util.find(fdb, DBListBean::class.java, url) as DBListBean?
                if (dbListBean != null && dbListBean.data != null) {
                    showData(dbListBean.data)
                    return@request
                }
            }
            // Reached when the request fails and either items are already shown or no cached data
            // exists.
            recyclerViewLayout.showData(true)
        }
    }

    private fun showData(data: String) {
        val app17Bean = App17Util.resolve(data)
        val slideList = app17Bean.slideList
        val menuList = app17Bean.menuList
        if (slideList ==null || slideList.size == 0) {
            // The header shrinks to 1 pixel, and any slider view from an earlier load stays inside
            // sliderRoot.
            sliderRoot.layoutParams.height = 1
        } else {
            sliderRoot.layoutParams.width = Variable.WIDTH
            sliderRoot.layoutParams.height = (Variable.WIDTH * cardScale).toInt()
            initSlider(slideList)
        }
        // Clearing before appending makes each successful or cached load replace the list, not
        // extend it.
        adapter.clearData()
        adapter.appendData(menuList)
        recyclerViewLayout.showData(true)
    }

    private fun initSlider(slideListt: ArrayList<App17Content>?) {
        if (slideListt == null || slideListt.size == 0) {
            sliderRoot.visibility = View.GONE
            return
        }
        if (slideListt.size > 0) {
            sliderRoot.visibility = View.VISIBLE
            // The one slider view is reused across loads, so it is removed and re-added here
            // rather than stacked.
            sliderRoot.removeAllViews()
            val size = slideListt.size
            val sliderTitle = ArrayList<String>()
            for (i in 0 until size) {
                val title = slideListt.get(i).title
                sliderTitle.add(title)
            }
            // Created once per fragment and reconfigured on each load below.
            if (slideImageView == null) {
                slideImageView = CompUtil.getSliderImage(mContext, module_data)
            }
            if (slideImageView != null) {
                slideImageView!!.setAttr(mContext, module_data, Variable.WIDTH, (Variable.WIDTH * cardScale).toInt())
                slideImageView!!.setPageIndicator(0)
                slideImageView!!.setTitles(sliderTitle)
                slideImageView!!.setHeadItems(slideListt)
                // The slider asks for each image by index; the callback maps the index back into
                // the same list.
                slideImageView!!.setImages(size,object :LoadImageCallback{

                    override fun loadImage(index: Int, slideItem: SliderImageViewItem?) {
                        initImageView(slideListt, index, slideItem!!)
                    }

                })
                slideImageView!!.show(mContext)
                sliderRoot.addView(slideImageView)
            }
        } else {
            sliderRoot.visibility = View.GONE
        }
    }

    private fun initImageView(child: ArrayList<App17Content>, pos: Int, slideItem: SliderImageViewItem) {
        val imageView = slideItem.imageView
        // The target size matches the header: screen width by width times cardScale.
        ImageLoaderUtil.loadingImg(mContext, child.get(pos).imgUrl,imageView!!,ImageLoaderUtil.loading_400,Variable.WIDTH, (Variable.WIDTH*cardScale).toInt())
        imageView.setOnClickListener(object :OnClickEffectiveListener(){

            override fun onClickEffective(v: View) {
                // The list and position are captured per image, so each click reads the entry that
                // image was built from.
                val itemData = child.get(pos)
                val stringMap = HashMap<String, String>()
                stringMap["content_fromid"] = itemData.content_fromid
                stringMap["id"] = itemData.id
                stringMap["title"] = itemData.title
                // Builds the target from module_id plus content_fromid, id and title, and hands
                // outlink over alongside it.
                Go2Util.goTo(mContext, Go2Util.join(itemData.module_id, "", stringMap), itemData.outlink, "", null)
            }
        })
    }
}
