/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.zenbefen.android.factory.ui;

public interface IModMixListStyle13 {
}
