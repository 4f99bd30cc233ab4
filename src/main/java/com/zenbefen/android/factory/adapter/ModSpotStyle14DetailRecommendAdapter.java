/*
 * Reuses ModSpotStyle14Adapter unchanged, passing it the context, the sign and false; only those
 * three values reach the parent.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;

import java.util.Map;

/**
 * Lives related to the one shown: spot rows without the picture cover, opening as the spot list
 * does.
 */
public class ModSpotStyle14DetailRecommendAdapter extends ModSpotStyle14Adapter {

    /**
     * module_data is the configuration of the module sign.
     */
    public ModSpotStyle14DetailRecommendAdapter(Context context, String sign, Map<String, String> module_data) {
        super(context, sign, false);
    }
}
