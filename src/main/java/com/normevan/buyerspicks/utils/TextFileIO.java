/*
 * Reads a whole text file into one string, in the platform's default charset because FileReader is
 * used.
 */
package com.normevan.buyerspicks.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class TextFileIO {

	/**
	 * Returns the file's text with each line ended by '\n', or what was read before an
	 * IOException.
	 */
	public static String getStringFromTextFile(String path) {
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(path));
			String line;
			// readLine drops \n, \r\n or \r endings, so "a\r\nb" comes back as "a\nb\n", with a
			// newline added after the last line too.
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
			br.close();
		} catch (IOException e) {
		}
		return text.toString();
	}
}
