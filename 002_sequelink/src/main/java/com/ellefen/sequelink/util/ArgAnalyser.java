package com.ellefen.sequelink.util;

/**
 * Reads command line options one at a time. An option is an argument of the form "-x"
 * where x is one of the possible letters; a possible entry ending in "+" takes the next
 * argument as its value, read with optArg().
 */
public class ArgAnalyser {

	private String[] args;
	private int next = 0;
	private String optArg;

	// Construction
	public ArgAnalyser(String[] args) {
		this.args = args;
	}

	/**
	 * Reads the next option.
	 * 
	 * @param possible The option letters, each followed by "+" when it takes a value
	 * @return The option letter, ' ' when the arguments are used up, '?' for an unknown option
	 */
	public char getOpt(String[] possible) {
		this.optArg = null;
		if (this.next >= this.args.length)
			return ' ';
		String arg = this.args[this.next++];
		for (int i = 0; i < possible.length; i++) {
			boolean takesArg = possible[i].endsWith("+");
			String letter = takesArg ? possible[i].substring(0, possible[i].length() - 1) : possible[i];
			if (arg.equals("-" + letter) && letter.length() == 1) {
				// The value is the next argument whatever it is; at the end there is none.
				if (takesArg && this.next < this.args.length)
					this.optArg = this.args[this.next++];
				return letter.charAt(0);
			}
		}
		return '?';
	}

	/**
	 * @return The value of the option last read, or null when it has none
	 */
	public String optArg() {
		return this.optArg;
	}
}
