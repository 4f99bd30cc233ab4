/*
 * Presenter that builds a Community1HelpData from its constructor arguments and forwards each of
 * the four ICommunity1HelpData requests to it, always passing the view given at construction as
 * the listener.
 */
package com.zenbefen.android.factory.helpNewViews.vp;

import android.content.Context;

import com.zenbefen.android.factory.util.DataRequestUtil;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CommunityHelpPresenter implements ICommunity1HelpData {
    private ICommunityHelpView iCommunityHelpView;
    private Community1HelpData community1HelpData;

    public CommunityHelpPresenter(ICommunityHelpView iCommunityHelpView, FinalDb fdb, DataRequestUtil mDataRequestUtil, Context mContext, Map<String, String> api_data) {
        community1HelpData = new Community1HelpData(fdb, mDataRequestUtil, mContext, api_data);
        this.iCommunityHelpView = iCommunityHelpView;
    }

    @Override
    public void getHelpADData() {
        community1HelpData.getADData(iCommunityHelpView);
    }

    @Override
    public void getSlideData() {
        community1HelpData.getSlideData(iCommunityHelpView);
    }

    @Override
    public void getBBSModuleData() {
        community1HelpData.getBBSModuleData(iCommunityHelpView);
    }

    @Override
    public void getBBSPostData(boolean isRefresh) {
        // A true isRefresh resets the shared post offset to 0 before the request.
        community1HelpData.getPostData(isRefresh, iCommunityHelpView);
    }
}
