/*
 * Chat fragment base whose list getter returns null and whose chat loader does nothing; subclasses
 * may override both.
 */
package com.zenbefen.android.factory.fragment;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

public class ModSpotStyle14DetailChatBaseFragment extends BaseFragment {

    public RecyclerViewLayout getSpot11_detail_chat_rv(){
        return null;
    }

    public void getChatData(){

    }

}
