package com.belvavex.util;

public class Unescape {

	public Unescape() {}
	
	/**
	 * Turns each backslash-u plus four hex digits into one char. Short or non-hex escapes throw.
	 */
	public static String transform(String s) {
		int i = s.indexOf("\\u");
		if(i == -1) return s;
		
		String st = "";
		
		int n = s.indexOf("\\u");
		
		while(n != -1) {
			if(n != 0) st = st + s.substring(0, n);				
			String g = s.substring(n + 2, n + 6);			
			s = s.substring(n + 6);			
			st = st + (char) Integer.parseInt(g, 16);
			
			n = s.indexOf("\\u");
		}
		st = st + s;
		
		return st;
	}
	
}
