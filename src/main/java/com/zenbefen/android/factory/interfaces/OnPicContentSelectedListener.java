/*
 * Hands over the tapped picture's MediaEntity together with its position in the picked list.
 */
package com.zenbefen.android.factory.interfaces;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;

/**
 * Told that a picture of a picked list was tapped.
 */
public interface OnPicContentSelectedListener {

    void onPicSelected(MediaEntity mediaEntity, int position);
}
