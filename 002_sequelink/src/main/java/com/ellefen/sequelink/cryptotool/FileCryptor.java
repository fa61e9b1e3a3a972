package com.ellefen.sequelink.cryptotool;

import com.ellefen.sequelink.Message;
import com.ellefen.sequelink.SLException;
import com.ellefen.sequelink.security.PKCS8;
import com.ellefen.sequelink.security.SLCrypto;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileCryptor {

	static final Message MsgHandler = new Message(
			"com.ellefen.sequelink.cryptotool.cryptotool");

	/**
	 * Error codes run contiguously from ERR_BASE (7807) to 7814, and ERR_USAGE shares the base
	 * value.
	 */
	static final int ERR_BASE = 7807;
	static final int ERR_USAGE = 7807;
	static final int ERR_NOFROMFILE = 7808;
	static final int ERR_NOTOFILE = 7809;
	static final int ERR_IOEXCEPTION = 7810;
	static final int ERR_FNF = 7811;
	static final int ERR_CRYPTSTREAM = 7812;
	static final int ERR_PROCESSING = 7813;
	static final int ERR_EMPTY_PASSPHRASE = 7814;

	private CommandLine commandLine;
	/**
	 * Starts empty so the prompt loop in execute runs at least once.
	 */
	private String passphrase = "";

	// Construction
	public FileCryptor(String[] args) throws SLException {
		commandLine = new CommandLine(args);
	}

	/**
	 * Main processing method for the FileCryptor object
	 */
	public final void execute() {
		// Initialise Cryptography
		SLCrypto.init();

		// get a passphrase from user
		while (this.passphrase.equalsIgnoreCase("")) {
			System.out.println(MsgHandler.getMessage("getPassphrase"));
			BufferedReader input = new BufferedReader(new InputStreamReader(
					System.in));
			try {
				this.passphrase = input.readLine();
			} catch (IOException e) {
				System.err.println(MsgHandler.getException(ERR_IOEXCEPTION)
						+ "\n" + e);
			}
			// end of input: no pass phrase will come
			if (this.passphrase == null) {
				System.err.println (MsgHandler.getException(ERR_EMPTY_PASSPHRASE));
				return;
			}
			if (this.passphrase.equalsIgnoreCase("")) {
				System.err.println (MsgHandler.getException(ERR_EMPTY_PASSPHRASE));
			}
		}
		// process the file
		this.processFile(this.commandLine.isDecrypt());
	}

	/**
	 * FileCryptor program entry point.
	 * 
	 * @param args Command line arguments, as provided by the operating system.
	 */

	public static void main(String[] args) {

		if (args.length < 5) {
			System.out.println(MsgHandler.getException(ERR_USAGE));
		}

		try {
			new FileCryptor(args).execute();
		} catch (SLException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Process a file using the options in the tool configuration.
	 * 
	 * @param decrypt A true to decrypt the file, false to encrypt the file
	 */
	private final void processFile(boolean decrypt) {
		// Get the name of the from file (the file to be processed)
		String fromFileName = commandLine.getFromFile();
		FileInputStream fromFile;
		try {
			// The input is opened first, so a missing source returns before the output file is
			// created or truncated.
			fromFile = new FileInputStream(fromFileName);
		} catch (FileNotFoundException e) {
			System.err.println(MsgHandler.getException(ERR_FNF,
					fromFileName));
			return;
		}

		// Get the name of the to file (the file to be created)
		String toFileName = commandLine.getToFile();
		FileOutputStream toFile;
		try {
			// FileOutputStream replaces any existing content of the target file.
			toFile = new FileOutputStream(toFileName);
		} catch (IOException e) {
			System.err.println(MsgHandler.getException(ERR_FNF,
					toFileName));
			try {
				fromFile.close();
			} catch (IOException e1) {
			}
			return;
		}

		try {
			// The same passphrase and stream call serve both directions; only the decrypt flag
			// differs.
			PKCS8.cryptStream(fromFile, toFile, this.passphrase, decrypt);
		} catch (SLException e) {
			System.err.println(MsgHandler.getException(ERR_CRYPTSTREAM));
			System.err.println(e);
		}

	}
}
