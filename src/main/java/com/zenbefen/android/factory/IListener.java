/*
 * Serves only as a holder for the gift panel's callback interface.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.bean.PresentBean;

/**
 * Listeners of the gift panel.
 */
public class IListener {

    public interface OnSendGiftListener {

        /**
         * Reports the gift together with the number chosen.
         */
        void onSendGift(PresentBean giftBean, int num);

        /**
         * The send button of the selected gift was tapped.
         */
        void sendGift();
    }
}
