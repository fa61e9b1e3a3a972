package com.ellefen.sequelink.util;

/**
 * Grows the buffers that hold network messages.
 */
public class BufferManager {

	/**
	 * Returns a buffer of the size asked for that starts with the contents of the old one.
	 * 
	 * @param buffer The old buffer
	 * @param size The size of the new buffer, at least that of the old one
	 * @return The new buffer
	 */
	public static byte[] GetBiggerBuffer(byte[] buffer, int size) {
		byte[] bigger = new byte[size];
		System.arraycopy(buffer, 0, bigger, 0, buffer.length);
		return bigger;
	}
}
