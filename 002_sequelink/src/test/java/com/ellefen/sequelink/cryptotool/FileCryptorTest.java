/*
 * Runs FileCryptor.main as a user would, with typed input and printed output swapped in through
 * System, and checks two things: a file that is encrypted and then decrypted comes back byte for
 * byte, and each kind of bad input prints its own message.
 */
package com.ellefen.sequelink.cryptotool;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class FileCryptorTest {

	@TempDir
	Path dir;

	/** Runs main as a user would, typing the given lines; returns all it printed. */
	private static String run(String typed, String... args) {
		// Kept so they can be restored in the finally block, so a main that throws still leaves
		// the real console streams for the tests after it.
		InputStream in = System.in;
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(printed, true);
		// Hands out one line per read, as a console does (execute opens a new reader per prompt).
		System.setIn(new ByteArrayInputStream(typed.getBytes()) {
			public synchronized int read(byte[] b, int off, int len) {
				int n = 0, c = 0;
				// The check c != '\n' comes before the next read, so a read stops right after it
				// copies a newline; typing "\npw\n" gives one read of "\n" and then one of "pw\n".
				while (n < len && c != '\n' && (c = read()) != -1)
					b[off + n++] = (byte) c;
				// Returns -1 only when nothing was copied, which is the end of what was typed.
				return n == 0 ? -1 : n;
			}

			public int available() {
				return 0;
			}
		});
		// Both streams go to one buffer, so the assertions find a message whichever stream main
		// prints it to.
		System.setOut(ps);
		System.setErr(ps);
		try {
			FileCryptor.main(args);
		} finally {
			System.setIn(in);
			System.setOut(out);
			System.setErr(err);
		}
		return printed.toString();
	}

	@Test
	void encryptThenDecryptGivesTheSameBytes() throws Exception {
		byte[] data = new byte[5000];
		new Random(1).nextBytes(data);
		Path plain = Files.write(dir.resolve("plain.bin"), data);
		Path enc = dir.resolve("secret.p8"), back = dir.resolve("back.bin");
		String printed = run("my pass\n", "-e", "-f", plain.toString(), "-t", enc.toString());
		assertTrue(printed.contains("Enter the pass phrase"), printed);
		// ISO-8859-1 maps each byte to one character, so this checks that the plain bytes do not
		// appear as one run in the encrypted file.
		assertFalse(new String(Files.readAllBytes(enc), "ISO-8859-1").contains(new String(data, "ISO-8859-1")));
		run("my pass\n", "-d", "-f", enc.toString(), "-t", back.toString());
		assertArrayEquals(data, Files.readAllBytes(back));
	}

	/** Each case: what is typed (| ends a line), the arguments, the texts printed (| between). */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = ';', value = {
			"wrong pass phrase;   other|;  -d -f ENC -t OUT;      The file could not be encrypted or decrypted.|the pass phrase is wrong",
			"not encrypted;       pw|;     -d -f IN -t OUT;       not an encrypted PKCS#8 container",
			"missing -f;          ;        -e -t OUT;             No input file",
			"-f without name;     ;        -e -t OUT -f;          No input file",
			"missing -t;          ;        -e -f IN;              No output file",
			"unknown option;      ;        -x -f IN -t OUT;       Usage: FileCryptor",
			"missing input file;  pw|;     -e -f MISSING -t OUT;  Cannot open the file MISSING.",
			"empty pass phrase;   |pw|;    -e -f IN -t OUT;       The pass phrase must not be empty." })
	void errorsGiveTheirMessage(String name, String typed, String args, String expected) throws Exception {
		Path in = Files.write(dir.resolve("in.txt"), "some text".getBytes());
		Path enc = dir.resolve("enc.p8");
		if (args.contains("ENC"))
			run("pw\n", "-e", "-f", in.toString(), "-t", enc.toString());
		String missing = dir.resolve("missing").toString();
		// MISSING is replaced before IN, since replacing IN first would break MISSING into MISS
		// followed by a path.
		String[] argv = args.replace("MISSING", missing).replace("ENC", enc.toString())
				.replace("IN", in.toString()).replace("OUT", dir.resolve("out").toString()).split(" ");
		// A blank typed column arrives as null; each | becomes a newline, so "|pw|" types an empty
		// pass phrase and then pw.
		String printed = run(typed == null ? "" : typed.replace('|', '\n'), argv);
		for (String text : expected.replace("MISSING", missing).split("\\|"))
			assertTrue(printed.contains(text), printed);
	}
}
