package com.ellefen.sequelink.security;

import java.security.SecureRandom;

/**
 * Prepares the cryptography that PKCS8 uses: the random source of its salts, seeded once.
 */
public class SLCrypto {

	private static SecureRandom random;

	/**
	 * Creates and seeds the random source, so the first file does not wait for it. Calling it
	 * again does nothing.
	 */
	public static synchronized void init() {
		if (random == null) {
			random = new SecureRandom();
			random.nextBytes(new byte[1]);
		}
	}

	static synchronized SecureRandom getRandom() {
		init();
		return random;
	}
}
