/*
 * Checked exception with an optional message, so callers must catch or declare it.
 */
package pl.norririo.library.exception;

public class UpdateException extends Exception {

	public UpdateException() {
		super();
	}

	public UpdateException(String string) {
		super(string);
	}

}
