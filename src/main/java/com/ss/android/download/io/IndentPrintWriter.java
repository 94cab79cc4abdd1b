/*
 * A PrintWriter whose write(char[], int, int) prefixes each output line with the current indent
 * and, when a positive wrap width is set, breaks long lines. indent() and unindent() grow or
 * shrink the indent by one indentString, and writeIndent() emits it only when the first characters
 * of a line are written, so a line keeps the indent that was current when it started.
 */
package com.ss.android.download.io;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A PrintWriter that supports text indentation and line wrapping.
 */
public class IndentPrintWriter extends PrintWriter {

	private final String indentString;

	private final int wrapWidth;

	private int lineLength;

	private StringBuilder indentBuffer = new StringBuilder();

	private char[] buffer;

	private boolean atLineStart = true;

	public IndentPrintWriter(Writer writer, String indent, int wrapWidth) {
		super(writer);
		indentString = indent;
		this.wrapWidth = wrapWidth;
	}

	public IndentPrintWriter(Writer writer, String indent) {
		// A wrap width of -1 disables wrapping, since the wrap check in write requires wrapWidth >
		// 0.
		this(writer, indent, -1);
	}

	public void indent() {
		indentBuffer.append(indentString);
		// Clearing the cached char array makes writeIndent rebuild it from the changed
		// indentBuffer.
		buffer = null;
	}

	public void unindent() {
		indentBuffer.delete(0, indentString.length());
		buffer = null;
	}

	public void printField(String name, Object value) {
		print(name + "=" + value + " ");
	}

	@Override
	public void write(char[] buf, int offset, int count) {
		int indentLength = indentBuffer.length();
		int bufferEnd = offset + count;
		int lineStart = offset;
		int i = offset;
		while (i < bufferEnd) {
			char c = buf[i++];
			lineLength++;
			if (c == '\n') {
				writeIndent();
				super.write(buf, lineStart, i - lineStart);
				atLineStart = true;
				lineStart = i;
				lineLength = 0;
			}
			// The text gets wrapWidth minus the indent length per line: with width 10 and a
			// two-space indent, writing "abcdefghij" at a line start emits the indent, "abcdefgh"
			// and a newline, then the indent and "ij".
			if (wrapWidth > 0 && lineLength >= wrapWidth - indentLength) {
				if (!atLineStart) {
					super.write('\n');
					atLineStart = true;
					lineLength = i - lineStart;
				} else {
					writeIndent();
					super.write(buf, lineStart, i - lineStart);
					super.write('\n');
					atLineStart = true;
					lineStart = i;
					lineLength = 0;
				}
			}
		}

		// Text after the last newline or break is written without a trailing newline, so the next
		// call continues that line.
		if (lineStart != i) {
			writeIndent();
			super.write(buf, lineStart, i - lineStart);
		}
	}

	private void writeIndent() {
		if (atLineStart) {
			atLineStart = false;
			if (indentBuffer.length() != 0) {
				if (buffer == null) {
					buffer = indentBuffer.toString().toCharArray();
				}
				super.write(buffer, 0, buffer.length);
			}
		}
	}

}
