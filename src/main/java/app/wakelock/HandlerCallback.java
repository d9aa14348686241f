/*
 * Forwards every Handler message to its MessageDispatcher and returns true, which tells Handler
 * the message is handled, so Handler's own handleMessage is skipped.
 */
package app.wakelock;

import android.os.Handler;
import android.os.Message;

public final class HandlerCallback implements Handler.Callback {

    public final MessageDispatcher dispatcher;

    public HandlerCallback(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        dispatcher.dispatch(msg);
        return true;
    }
}
