/*
 * IOException holding a message, a cause, or both; each cause is attached with initCause, so the
 * cause-only form leaves the message null.
 */
package app.exception;

import java.io.IOException;

public final class WrappedIOException extends IOException {

    private static final long serialVersionUID = 1L;

    public WrappedIOException(String message) {
        super(message);
    }

    public WrappedIOException(String message, Throwable cause) {
        super(message);
        this.initCause(cause);
    }

    public WrappedIOException(Throwable cause) {
        this.initCause(cause);
    }

}
