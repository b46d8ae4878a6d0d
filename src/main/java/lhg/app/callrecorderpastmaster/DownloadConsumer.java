/*
 * Receives a download's body stream together with the byte offset that was requested for it.
 */
package lhg.app.callrecorderpastmaster;

import java.io.InputStream;

public interface DownloadConsumer {
    void consume(InputStream is, long startOffset);
}
