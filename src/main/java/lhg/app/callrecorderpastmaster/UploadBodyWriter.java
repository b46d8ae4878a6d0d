/*
 * Writes an upload's payload into the request stream. A false return makes uploadFile report the
 * upload as failed.
 */
package lhg.app.callrecorderpastmaster;

import java.io.OutputStream;

public interface UploadBodyWriter
{
	boolean writeBody(OutputStream out);
}
