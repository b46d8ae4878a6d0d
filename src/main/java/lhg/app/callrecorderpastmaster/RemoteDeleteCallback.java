/*
 * Receives the plain list file name when the user picks the second delete option.
 */
package lhg.app.callrecorderpastmaster;

public interface RemoteDeleteCallback {
    void onFileDeleted(String filePath);
}
