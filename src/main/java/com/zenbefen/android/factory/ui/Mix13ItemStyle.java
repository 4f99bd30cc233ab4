/*
 * Holds item style codes and tells whether a code is a block style.
 */
package com.zenbefen.android.factory.ui;

import java.util.HashSet;

public class Mix13ItemStyle {
	
	public static final String STYLE_SPECIAL_SLIDE 	  	= "14";
	public static final String STYLE_CARD_LIST 	  		= "15";
	public static final String STYLE_CARD_VIDEO 	  	= "17";
	public static final String STYLE_ITEM_SLIDER 	  	= "25";
	
	public static final String STYLE_ITEM_MODULE 		= "26";
	
	/**
	 * Only four codes are members; "26", null and any unlisted code make isBlockStyle return
	 * false.
	 */
	private static HashSet<String> cardCssid = new HashSet<String>();

	static {
		cardCssid.add(STYLE_SPECIAL_SLIDE );
		cardCssid.add(STYLE_CARD_LIST);
		cardCssid.add(STYLE_CARD_VIDEO);
		cardCssid.add(STYLE_ITEM_SLIDER);
	}

	public static boolean isBlockStyle(String item_style){
		return cardCssid.contains(item_style);
	}
	
}
