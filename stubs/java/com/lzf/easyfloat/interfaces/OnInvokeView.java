// Replacement for the EasyFloat library (not served): hands over the floating window's view once inflated.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
