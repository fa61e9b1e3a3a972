/*
 * Turns the crypto tool's arguments into a source file, a target file and an encrypt/decrypt flag.
 * The constructor pulls options from ArgAnalyser, checking them against the list built by
 * getPossibleArgs from the message resources, until a blank option ends the scan. It then throws
 * unless both file names were set.
 */
package com.ellefen.sequelink.cryptotool;

import com.ellefen.sequelink.SLException;
import com.ellefen.sequelink.util.ArgAnalyser;

public class CommandLine {

	private String fromFile;
	private String toFile;
	/**
	 * Encryption is the default; when -d and -e both appear, the last one read wins.
	 */
	private boolean decrypt = false;

	public String getFromFile() {
		return this.fromFile;
	}

	public String getToFile() {
		return this.toFile;
	}

	public boolean isDecrypt() {
		return this.decrypt;
	}

	// Construction
	public CommandLine(String[] args) throws SLException {
		ArgAnalyser argAnalyser = new ArgAnalyser(args);

		String[] possibleArgs = this.getPossibleArgs();

		boolean eol = false;
		while (!eol) {
			switch (argAnalyser.getOpt(possibleArgs)) {
			// Process -d option (decrypt)
			case 'd':
				this.decrypt = true;
				break;
			// Process -e option (encrypt)
			case 'e':
				this.decrypt = false;
				break;
			// Process -f option (fromFile argument)
			case 'f':
				String filename = argAnalyser.optArg();
				// A null or empty argument keeps the earlier name, so a lone "-f" ends in
				// ERR_NOFROMFILE unless another -f gave one.
				if (filename != null && filename.compareTo("") != 0) {
					this.fromFile = filename;
				}
				break;
			// Process -t option (toFile argument)
			case 't':
				filename = argAnalyser.optArg();
				if (filename != null && filename.compareTo("") != 0) {
					this.toFile = filename;
				}
				break;
			case ' ':
				eol = true;
				break;
			default:
				throw new SLException(
						FileCryptor.MsgHandler.getException(FileCryptor.ERR_USAGE), FileCryptor.ERR_USAGE);
			}
		}
		if (this.fromFile == null)
			throw new SLException(
					FileCryptor.MsgHandler.getException(FileCryptor.ERR_NOFROMFILE), FileCryptor.ERR_NOFROMFILE);
		if (this.toFile == null)
			throw new SLException(
					FileCryptor.MsgHandler.getException(FileCryptor.ERR_NOTOFILE), FileCryptor.ERR_NOTOFILE);
	}

	private String[] getPossibleArgs() {
		String[] pArgs = new String[4];
		pArgs[0] = FileCryptor.MsgHandler.getMessage("args.d");
		pArgs[1] = FileCryptor.MsgHandler.getMessage("args.e");
		// Only the f and t entries get a trailing "+", matching the two cases that read a value
		// with optArg.
		pArgs[2] = FileCryptor.MsgHandler.getMessage("args.f")+"+";
		pArgs[3] = FileCryptor.MsgHandler.getMessage("args.t")+"+";
		return pArgs;
	}

}
