/*
 * Splits one line of comma-separated text into fields, treating commas inside double quotes as
 * literal and keeping the quote characters in the field.
 */
package com.velvotia.coreviewsystems.bhishi;

import java.util.ArrayList;

public class CSV_Parser {

	public ArrayList<String> extractFromCommas(String dataLine) {
		ArrayList<String> data = new ArrayList<String>();
		String theString = "";
		// true while inside a quoted field
		boolean doubleQuoteEnable = false;

		for (int charIndex = 0; charIndex < dataLine.length(); charIndex++) {
			if (dataLine.charAt(charIndex) == '\"') {
				if (doubleQuoteEnable == false) doubleQuoteEnable = true;
				else doubleQuoteEnable = false;
			}

			if (dataLine.charAt(charIndex) == ',' && doubleQuoteEnable == false) {
				// A comma at index 0 adds no empty field, so ",a" gives ["a"], while "a,,b" still
				// gives ["a", "", "b"].
				if (charIndex != 0) {
					data.add(theString);
					theString = "";
				}
			} else theString += dataLine.charAt(charIndex);
		}

		// An empty last field is dropped, so "a," gives ["a"].
		if (theString.equalsIgnoreCase("") == false) {
			data.add(theString);
		}

		return data;
	}

}
