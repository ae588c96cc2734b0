/*
 * When run, passes the stored error code and IOException to the owner's listener, cast to
 * ErrorListener. The constructor narrows the code to a byte, so only its low eight bits are kept.
 */
package unnamed;

import java.io.IOException;

public final class ErrorNotifier implements Runnable {

    public final ConnectionHandler owner;
    public final byte errorCode;
    public final IOException exception;

    public ErrorNotifier(ConnectionHandler owner, int errorCode, IOException exception) {
        this.owner = owner;
        this.errorCode = (byte)errorCode;
        this.exception = exception;
    }

    @Override
    public final void run() {
        ((ErrorListener)this.owner.listener).onError(this.errorCode, this.exception);
    }
}
