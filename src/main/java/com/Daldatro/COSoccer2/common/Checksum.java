/*
 * Mixes characters into a running sum: each one is XORed with the high byte of a 16-bit state,
 * added to sum, and then used to advance the state from the fixed start values that clear sets.
 */
package com.Daldatro.COSoccer2.common;

import java.util.Date;

public class Checksum {

	char state;
	char multiplier;
	char increment;
	long sum;
		
	public Checksum() {
		clear();
	}

	public void clear() {
		sum = 0;
		state = 55665;
		multiplier = 52845;
		increment = 22719;		
	}
	
	public void addString(String str) {
		for (int i = 0; i < str.length(); i++) {
			// Add the character to the checksum
			addChar(str.charAt(i));
		}		
	}
	
	public void addChar(char value) {
		long cipher = value ^ (state>>8);
		// The cast to char keeps only the low 16 bits.
		state = (char) ((state + cipher) * multiplier + increment);
		sum = sum + cipher;
	}

	public void addDate(Date value) {
		this.addString(value.toGMTString());
	}
	
	public int get() {
		return (int) sum;
	}
}
