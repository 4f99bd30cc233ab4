/*
 * Plain mix-list card style: the constructor inflates the mix13_ui1 layout and hands the resulting
 * view to the shared base class.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modmixliststyle13.R;

/**
 * 普通样式
 */
public class ModMixListStyle13UI1 extends ModMixListStyle13BaseUI {
    public ModMixListStyle13UI1(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui1, parent, false));
    }
}
