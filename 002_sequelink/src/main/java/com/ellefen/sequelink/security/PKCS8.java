package com.ellefen.sequelink.security;

import com.ellefen.sequelink.Message;
import com.ellefen.sequelink.SLException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Encrypts and decrypts a stream into a password-encrypted PKCS#8 container: the DER form of
 * an EncryptedPrivateKeyInfo whose algorithm is PBES2 (PBKDF2 with HmacSHA256, AES-256-CBC)
 * with a random salt and IV. The encrypted content is the data followed by its SHA-256
 * digest, so a wrong pass phrase is always found on decryption.
 */
public class PKCS8 {

	private static final Message MsgHandler = new Message(
			"com.ellefen.sequelink.cryptotool.cryptotool");

	private static final int ERR_PROCESSING = 7813;

	private static final String ALGORITHM = "PBEWithHmacSHA256AndAES_256";
	private static final String DIGEST = "SHA-256";
	private static final int DIGEST_LEN = 32;
	private static final int SALT_LEN = 16;
	private static final int ITERATIONS = 10000;

	/**
	 * Reads the whole input, encrypts or decrypts it with the pass phrase and writes the
	 * result. Both streams are closed. Nothing is written when decryption fails.
	 * 
	 * @param in The data, or the container to decrypt
	 * @param out Receives the container, or the decrypted data
	 * @param passphrase The pass phrase
	 * @param decrypt True to decrypt, false to encrypt
	 * @throws SLException An I/O or cryptography error, a wrong pass phrase, or an input that
	 *         is no container
	 */
	public static void cryptStream(InputStream in, OutputStream out,
			String passphrase, boolean decrypt) throws SLException {
		try {
			byte[] data = readAll(in);
			out.write(decrypt ? decrypt(data, passphrase) : encrypt(data, passphrase));
			out.flush();
		} catch (IOException e) {
			throw error(e.toString());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing more can be done
			}
			try {
				out.close();
			} catch (IOException e) {
				// nothing more can be done
			}
		}
	}

	private static byte[] encrypt(byte[] data, String passphrase) throws SLException {
		try {
			byte[] salt = new byte[SALT_LEN];
			SLCrypto.getRandom().nextBytes(salt);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, makeKey(passphrase),
					new PBEParameterSpec(salt, ITERATIONS), SLCrypto.getRandom());
			byte[] plain = Arrays.copyOf(data, data.length + DIGEST_LEN);
			System.arraycopy(MessageDigest.getInstance(DIGEST).digest(data), 0, plain, data.length, DIGEST_LEN);
			byte[] encrypted = cipher.doFinal(plain);
			// EncryptedPrivateKeyInfo knows the scheme by its name PBES2 only, not by the
			// cipher's name.
			AlgorithmParameters params = AlgorithmParameters.getInstance("PBES2");
			params.init(cipher.getParameters().getEncoded());
			return new EncryptedPrivateKeyInfo(params, encrypted).getEncoded();
		} catch (GeneralSecurityException e) {
			throw error(e.toString());
		} catch (IOException e) {
			throw error(e.toString());
		}
	}

	private static byte[] decrypt(byte[] container, String passphrase) throws SLException {
		EncryptedPrivateKeyInfo info;
		try {
			info = new EncryptedPrivateKeyInfo(container);
		} catch (IOException e) {
			throw error(MsgHandler.getMessage("pkcs8.notContainer"));
		}
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, makeKey(passphrase), info.getAlgParameters());
			byte[] plain = cipher.doFinal(info.getEncryptedData());
			int len = plain.length - DIGEST_LEN;
			if (len < 0 || !MessageDigest.isEqual(Arrays.copyOfRange(plain, len, plain.length),
					MessageDigest.getInstance(DIGEST).digest(Arrays.copyOf(plain, len))))
				throw error(MsgHandler.getMessage("pkcs8.badPassphrase"));
			return Arrays.copyOf(plain, len);
		} catch (BadPaddingException e) {
			throw error(MsgHandler.getMessage("pkcs8.badPassphrase"));
		} catch (GeneralSecurityException e) {
			throw error(e.toString());
		}
	}

	private static SecretKey makeKey(String passphrase) throws GeneralSecurityException {
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(
				new PBEKeySpec(passphrase.toCharArray()));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] block = new byte[4096];
		int n;
		while ((n = in.read(block)) != -1)
			buffer.write(block, 0, n);
		return buffer.toByteArray();
	}

	private static SLException error(String reason) {
		return new SLException(MsgHandler.getException(ERR_PROCESSING, reason), ERR_PROCESSING);
	}
}
