package unnamed;

/**
 * Wraps, splits and reorders text for display.
 */
public final class TextWrapper {
	/**
	 * this method check if char is a alphanumeric character like abc or 456, or '+'
	 *
	 * @param c character
	 * @return character is alphanumeric or not
	 */
	private static boolean isAsciiAlphanumeric(char c) {
		// Only ASCII letters, digits and '+' count; every other character is handled as
		// right-to-left.
		return (c < 128 && (((c >= 97) && (c <= 122)) ||
				((c >= 65) && (c <= 90)) || ((c >= 48) && (c <= 57)) || (c == '+')));
	}

	/**
	 * this method reverse a line of text.
	 * runs of alphanumeric characters keep their order.
	 *
	 * @param orgText text
	 * @return reversed text
	 */

	public static String reverseBidi(String orgText) {
		StringBuffer reversed = new StringBuffer(orgText.length());
		StringBuffer en = new StringBuffer();
		// Scanning runs from the end of the string, starting in the right-to-left state.
		boolean strongRTL = true;

		int i;
		char c, neighbor;

		for (i = orgText.length() - 1; i >= 0; ) {
			// strongRTL state
			while (strongRTL && i >= 0) {
				c = orgText.charAt(i);
				neighbor = i > 0 ? orgText.charAt(i - 1) : c;

				if (isAsciiAlphanumeric(c) || isAsciiAlphanumeric(neighbor)) {
					// alphanumeric: switch state, the en state copies the run over
					strongRTL = false;
					continue;

				}
				// mirror brackets
				if (c == '(') {
					reversed.append(')');
				} else if (c == ')') {
					reversed.append('(');
				} else { // copy over
					reversed.append(c);
				}
				i--;
			}
			// en is emptied so each left-to-right run is collected separately.
			en.delete(0, en.length());
			// en state
			while (!strongRTL && i >= 0) {
				c = orgText.charAt(i);
				neighbor = i > 0 ? orgText.charAt(i - 1) : c;

				// A character joins the run if it or the character before it is alphanumeric, so a
				// space after a word stays with it.
				if (isAsciiAlphanumeric(c) || isAsciiAlphanumeric(neighbor)) {
					// copy over unchanged
					en.insert(0, c);
					i--;
				} else {
					strongRTL = true;
				}
			}
			// add en to final reversed string
			reversed.append(en);
		}
		// done
		return reversed.toString();
	}

	/**
	 * wrap a line of text in specific boundaries
	 *
	 * @param text         wrapped text
	 * @param font         text font
	 * @param textwidth    width of text
	 * @param linewidth    available width of the first line
	 * @param firstlen     available width of the following lines
	 * @param linesReceive result lines of text
	 * @param lineHeight   maximum number of lines
	 * @param textAlign    text alignment
	 */
	public static void wrapLine(String text, TextFont font, int textwidth, int linewidth, int firstlen,
	                            KeyedStringList linesReceive, int lineHeight, int textAlign) {
		// Alignment 1 with a one-line limit adds the whole text unwrapped with width 0.
		if (textAlign == 1 && lineHeight == 1) {
			linesReceive.addDirectional(text, 0, true);
			return;
		}

		int index = 0;
		int lastWhitespaceindex = -1;
		int lineStart = 0;
		int lineWidth = 0;
		int lastWhiteSpaceLineWidth = 0;

		// Index of the last allowed line. Once that many lines exist, all remaining text goes onto
		// it unwrapped.
		int lineheight2 = lineHeight - 1;

		char ch = 0;

		char[] txtarray = text.toCharArray();

		while (index < txtarray.length && index >= 0) {
			ch = txtarray[index];
			lineWidth = lineWidth + font.charWidth(ch);
			if (ch == '\n') {
				linesReceive.addDirectional(new String(txtarray, lineStart, index - lineStart),
						lineWidth, true);
				lineWidth = 0;
				lastWhitespaceindex = -1;
				// the character after the newline is skipped without being measured
				index++;
				lineStart = index;
				// Every line after a break uses the following-lines width.
				linewidth = firstlen;
			} else if (lineWidth < linewidth || index <= 0) {// char still fits on the line
				if (ch == ' ' || ch == '\t') {
					lastWhiteSpaceLineWidth = lineWidth;
					lastWhitespaceindex = index;
				}
			} else {
				if (linesReceive.size() == lineheight2) {
					String addStr = new String(txtarray, lineStart, txtarray.length - lineStart);
					linesReceive.addDirectional(addStr, font.stringWidth(addStr), true);
					break;
				} else if (ch == ' ' || ch == '\t') {
					String addStr = new String(txtarray, lineStart, index - lineStart);
					int addStrWidth = font.stringWidth(addStr);
					if (lastWhitespaceindex == -1 || addStrWidth <= lineWidth) {
						linesReceive.addDirectional(addStr, addStrWidth, true);
						lineWidth = 0;
						lineStart = index >= txtarray.length ? index : index + 1;
						lastWhitespaceindex = -1;
					} else {// break at the previous whitespace instead
						if (index > lineStart + 1) {
							index = index - 1;
						}
						addStr = new String(txtarray, lineStart, lastWhitespaceindex - lineStart);
						linesReceive.addDirectional(addStr, font.stringWidth(addStr), true);
						lineWidth = lineWidth - lastWhiteSpaceLineWidth;
						lastWhiteSpaceLineWidth = lineWidth;
						lineStart = lastWhitespaceindex;
						lastWhitespaceindex = index;
					}
				} else {
					// Break at the last whitespace. The whitespace is dropped, and the width
					// carried over is that of the text after it.
					if (lastWhitespaceindex != -1) {
						lineWidth = lineWidth - lastWhiteSpaceLineWidth;
						String addStr = new String(txtarray, lineStart, lastWhitespaceindex - lineStart);
						linesReceive.addDirectional(addStr, font.stringWidth(addStr), true);
						lineStart = lastWhitespaceindex + 1;
						lastWhitespaceindex = -1;
					} else {
						// No whitespace on this line: hard break mid-word, and the current
						// character starts the next line.
						String addStr = new String(txtarray, lineStart, index - lineStart);
						linesReceive.addDirectional(addStr, font.stringWidth(addStr), true);
						lineWidth = font.charWidth(txtarray[index]);
						lineStart = index;
					}
				}
				linewidth = firstlen;
			}

			index++;
		}

		// Whatever remains becomes the last line unless the limit was reached exactly.
		if (linesReceive.size() != lineHeight) {
			String addStr = new String(txtarray, lineStart, txtarray.length - lineStart);
			linesReceive.addDirectional(addStr, font.stringWidth(addStr), true);
		}
	}

	/**
	 * Wraps text into lines and truncates the last line when the line limit is reached.
	 *
	 * @param sourceString     the text to wrap
	 * @param textFont         font used to measure the text
	 * @param lineWidthFirst   the available width of the first line
	 * @param lineWidthOthers  the available width of the remaining lines
	 * @param maxLineCount     the maximum number of lines to be printed
	 * @param truncationString the used truncation text
	 * @param justify          0 truncates at the end of the line, 1 at its start
	 * @param linesReceive     empty list of strings that the lines will be added into
	 */
	public static void wrapText(String sourceString, TextFont textFont, int lineWidthFirst, int lineWidthOthers,
	                            int maxLineCount, String truncationString, int justify, KeyedStringList linesReceive) {
		// Non-positive widths disable wrapping: the whole string is one line.
		if (lineWidthFirst <= 0 || lineWidthOthers <= 0) {
			linesReceive.addDirectional(sourceString, textFont.stringWidth(sourceString), true);
			return;
		}

		boolean multiLineString = sourceString.indexOf('\n') != -1;
		int stringWidth = textFont.stringWidth(sourceString);
		boolean noWrappingRequired = !multiLineString && (stringWidth <= lineWidthFirst);
		if (noWrappingRequired) {
			linesReceive.addDirectional(sourceString, stringWidth, true);
		} else {
			if (multiLineString) {
				int lastInsertedIndex = 0;
				int linesInsertedByNewlines = 0;
				int newlineLength = 0;
				char buf[] = sourceString.toCharArray();
				char chr = ' ';
				for (int i = 0; i < buf.length && i >= 0; i++) {
					chr = buf[i];
					// detect a DOS style newline
					newlineLength = (chr == '\r') && ((i < buf.length - 1) && (buf[i + 1] == '\n')) ? 1 : 0;
					if ((chr == '\n')
							|| (i == (buf.length - 1)) // last char
							|| (newlineLength == 1)) {
						linesInsertedByNewlines++;
						String line;
						if (i == buf.length - 1) {
							line = new String(buf, lastInsertedIndex, i + 1 - lastInsertedIndex);
						} else {
							line = new String(buf, lastInsertedIndex, i - lastInsertedIndex);
						}
						int lineStrWidth = textFont.stringWidth(line);
						if (lineStrWidth <= lineWidthFirst) {
							linesReceive.addDirectional(line, lineStrWidth, true);
							// Only lines that fit whole are checked against the limit here.
							// Wrapped lines are trimmed after the loop.
							if (linesReceive.size() == maxLineCount) {
								break;
							}
						} else {
							wrapLine(line, textFont, lineStrWidth, lineWidthFirst, lineWidthOthers, linesReceive,
									maxLineCount, justify);
						}
						// Only the first source line uses the first-line width.
						lineWidthFirst = lineWidthOthers;
						i = i + newlineLength;
						lastInsertedIndex = i + 1;
					}
				}
				// A trailing newline yields an extra empty line if more than one line was produced
				// and the limit is not reached.
				if ((linesInsertedByNewlines > 1) && ((chr == '\n') || (chr == '\n' - 256))
						&& linesReceive.size() != maxLineCount) {
					linesReceive.addDirectional("", 0, true);
				}
			} else {
				wrapLine(sourceString, textFont, stringWidth, lineWidthFirst, lineWidthOthers,
						linesReceive, maxLineCount, justify);
			}
			// At the limit, line maxLineCount-1 gets the marker ("..." by default) and later lines
			// are removed.
			if (linesReceive.size() >= maxLineCount) {
				if (truncationString == null) {
					truncationString = "...";
				}
				// After the multi-line loop lineWidthFirst holds lineWidthOthers, so truncation
				// measures against that width.
				truncateLine(textFont, lineWidthFirst, truncationString, justify, maxLineCount - 1,
						linesReceive);
				while (linesReceive.size() > maxLineCount) {
					linesReceive.remove(linesReceive.size() - 1);
				}
			}
		}
	}

	/**
	 * No line limit and no truncation marker.
	 */
	public static String[] wrap(String sourceString, TextFont textFont, int lineWidthFirst, int lineWidthOthers) {
		return wrap(sourceString, textFont, lineWidthFirst, lineWidthOthers, Integer.MAX_VALUE, null, 0);
	}

	public static String[] wrap(String sourceString, TextFont textFont, int lineWidthFirst, int lineWidthOthers,
	                            int rest, String truncateStr, int justify) {
		KeyedStringList list = new KeyedStringList();
		wrapText(sourceString, textFont, lineWidthFirst, lineWidthOthers, rest, truncateStr, justify, list);
		return list.getStrings();
	}

	/**
	 * If the marker alone is wider than width, a shortened marker replaces the line. Otherwise the
	 * line is shortened from its end (justify 0) or start (1) until line plus marker fits.
	 */
	private static void truncateLine(TextFont font, int width, String truncationString, int justify,
	                                 int targetLineNumber, KeyedStringList linesReceive) {
		try {
			int truncationLineWidth = font.stringWidth(truncationString);
			String origLineString = linesReceive.getString(targetLineNumber);
			int origLineWidth = linesReceive.getKey(targetLineNumber);

			int combinedLineWidth = origLineWidth + truncationLineWidth;

			if (width < truncationLineWidth) {
				String tempTruncationString = truncationString;

				while (truncationLineWidth > width) {
					if (justify == 0) {
						tempTruncationString = tempTruncationString.substring(0, tempTruncationString.length() - 1);
					} else if (justify == 1) {
						tempTruncationString = tempTruncationString.substring(1);
					}
					truncationLineWidth = font.stringWidth(tempTruncationString);
				}
				linesReceive.add(targetLineNumber, tempTruncationString, truncationLineWidth);
			} else {
				if (origLineWidth > width) {
					while (combinedLineWidth > width) {
						if (justify == 0) {
							origLineString = origLineString.substring(0, origLineString.length() - 1);
						} else if (justify == 1) {
							origLineString = origLineString.substring(1);
						}
						combinedLineWidth = font.stringWidth(origLineString) + truncationLineWidth;
					}
					if (justify == 0) {
						linesReceive.add(targetLineNumber, origLineString + truncationString, combinedLineWidth);
					} else {
						linesReceive.add(targetLineNumber, truncationString + origLineString, combinedLineWidth);
					}
				} else {
					linesReceive.add(targetLineNumber, origLineString, origLineWidth);
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// the target line does not exist
		}
	}

	/**
	 * With no splitter the result is the original string alone. Empty parts are kept: "a,,b" on
	 * ',' gives "a", "", "b", and "a," gives "a", "".
	 */
	public static String[] split(String str, char splitter) {
		char txtarray[] = str.toCharArray();
		int lastsplitindex = 0;
		IdentityObjectList linelist = null;
		for (int index = 0; index < txtarray.length; index++) {
			if (txtarray[index] == splitter) {
				if (linelist == null) {
					linelist = new IdentityObjectList();
				}
				linelist.add(new String(txtarray, lastsplitindex, index - lastsplitindex));
				lastsplitindex = index + 1;
			}
		}
		String finalResult[];
		if (linelist == null) {
			finalResult = new String[]{str};
		} else {
			linelist.add(new String(txtarray, lastsplitindex, txtarray.length - lastsplitindex));
			finalResult = (String[]) linelist.toArray(new String[linelist.size()]);
		}
		return finalResult;
	}
}
