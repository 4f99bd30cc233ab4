/*
 * Connects the anchor-permission view and presenter in the usual MVP way. The presenter uses
 * getApiData from the view to find the verifyAnchor endpoint. It then calls either
 * showPermissionView or hidePermissionView, and passes the returned ids through onDataResponse.
 */
package com.zenbefen.android.factory.contract;

import java.util.Map;

/**
 * Whether the signed-in user is an anchor: the presenter asks the server (verifyAnchor), the view
 * shows or hides what only anchors may use.
 */
public interface AnchorShowPermissionContract {

    /**
     * The presenter calls setPresenter so the view can call back into it.
     */
    interface IView {
        void setPresenter(IPresenter presenter);

        /**
         * The user is an anchor with this anchor id.
         */
        void showPermissionView(String anchorId);

        void hidePermissionView();

        /**
         * The anchor id and user id the server gave for the signed-in user.
         */
        void onDataResponse(String anchorId, String userId);

        /**
         * The module's API addresses (the verifyAnchor key).
         */
        Map<String, String> getApiData();
    }

    /**
     * loadUserPermission queries the server, while start runs the presenter's initial work.
     */
    interface IPresenter {
        void start();

        void loadUserPermission();
    }
}
