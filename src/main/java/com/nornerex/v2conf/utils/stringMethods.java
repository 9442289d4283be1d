/*
 * Formats profile attributes for display: a minimum and maximum become a bracketed range, and
 * one-letter usage codes become words.
 */
package com.nornerex.v2conf.utils;

import android.util.Log;

public class stringMethods {
	
	public static String cardinalityText(String min, String max) {
		// Example: "1" and "*" give "[ 1..* ]"; a null part appears as "null".
		return "[ " + min + ".." + max + " ]";
	}
	
	public static String optionalityText(String code) {
		String text;
		text = code;
		if ( code.contentEquals("O") ) { text = "Optional"; }
		if ( code.contentEquals("R") ) { text = "Required"; }
		if ( code.contentEquals("C") ) { text = "Conditional"; }
		if ( code.contentEquals("X") ) { text = "Not Supported"; }
		if ( code.contentEquals("B") ) { text = "Backwards Compatibility"; }
		
		// None of the mapped words equals its code, so equality means no mapping matched; e.g.
		// "RE" is returned unchanged and logged as an error.
		if (text.equals(code)) {
			Log.e("optionalityText :: code = ",code);
		}
		
		return text;
	}

}
