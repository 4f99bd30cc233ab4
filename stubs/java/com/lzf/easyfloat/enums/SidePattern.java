// Replacement for the EasyFloat library (not served): where a floating window settles after a drag.
package com.lzf.easyfloat.enums;

/**
 * The library has more patterns, such as LEFT, RIGHT and RESULT_SIDE.
 */
public enum SidePattern {
    // Free while dragged; on release it moves to the nearer of the left and right edges.
    RESULT_HORIZONTAL
}
