package app.wakelock;

import android.os.Message;

/** Receives the messages a HandlerCallback is given; the caller supplies it. */
public interface MessageDispatcher {

    void dispatch(Message msg);
}
