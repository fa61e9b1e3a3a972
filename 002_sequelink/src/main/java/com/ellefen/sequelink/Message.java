package com.ellefen.sequelink;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the texts of one message bundle (a .properties resource named by its base name)
 * and fills in their arguments with java.text.MessageFormat. Error texts are kept under the
 * error code itself. A key that the bundle lacks yields the key itself.
 */
public class Message {

	private ResourceBundle bundle;

	public Message(String bundleName) {
		bundle = ResourceBundle.getBundle(bundleName);
	}

	public String getMessage(String key) {
		return getMessage(key, new Object[0]);
	}

	public String getMessage(String key, Object arg) {
		return getMessage(key, new Object[] { arg });
	}

	public String getMessage(String key, Object[] args) {
		String text;
		try {
			text = bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
		return MessageFormat.format(text, args);
	}

	public String getException(int code) {
		return getMessage(String.valueOf(code));
	}

	public String getException(int code, Object arg) {
		return getMessage(String.valueOf(code), arg);
	}

	public String getException(int code, Object[] args) {
		return getMessage(String.valueOf(code), args);
	}
}
