package com.ellefen.sequelink.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that writes into a given byte array, from its start. Writing past the end of
 * the array is an IOException.
 */
public class OutputStreamOnByteArray extends OutputStream {

	private byte[] array;
	private int count = 0;

	public OutputStreamOnByteArray(byte[] array) {
		this.array = array;
	}

	public void write(int b) throws IOException {
		if (this.count >= this.array.length)
			throw new IOException("Byte array full");
		this.array[this.count++] = (byte) b;
	}
}
