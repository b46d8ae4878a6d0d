/*
 * Writes a download response stream into the local temporary file at the resume offset. If the
 * transfer was not paused or stopped, it then renames the file to the target once its size
 * matches.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

final class FileWriteCallback implements DownloadConsumer {
    final FileDownloadThread task;
    private final String localPath;
    private final String targetPath;
    private final long totalSize;
    private final String fileName;

    FileWriteCallback(FileDownloadThread task, String localPath, String targetPath, long totalSize, String fileName) {
        this.task = task;
        this.localPath = localPath;
        this.targetPath = targetPath;
        this.totalSize = totalSize;
        this.fileName = fileName;
    }

    @Override
    public final void consume(InputStream inStream, long startOffset) {
        RandomAccessFile outfile = null;
        try {
            // Offset 0 means a fresh download, so a stale partial file is removed first; any other
            // offset keeps the bytes already there.
            if (startOffset == 0) {//全新下载，而非续传。
                File delFile = new File(localPath);
                if (delFile.exists() && delFile.isFile()) {
                    delFile.delete();
                }
            }
            outfile = new RandomAccessFile(localPath, "rw");
            // Seeking to startOffset appends the new bytes after the part already on disk; for
            // example, offset 40960 continues at byte 40960.
            outfile.seek(startOffset);
            byte[] buffer = new byte[10240];
            // Pausing the client or stopping the task leaves the partial file in place for a later
            // resume.
            while (task.client.isRunning()) {
                if (!task.isRunning()) {
                    break;
                }
                int numread = inStream.read(buffer);
                if (numread == -1) {
                    break;
                }
                outfile.write(buffer, 0, numread);
            }// end while
            outfile.close();
            // The rename is skipped after a pause or stop, so an incomplete file never replaces
            // the target.
            if ((task.client.isRunning()) && (task.isRunning())) {
                FileUtils.renameIfSizeMatches(localPath, targetPath, totalSize, KuaiPanClient.getInfoFileName(targetPath));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                if (outfile != null) outfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (task.client.messageHandler != null) {
                Message msg = task.client.messageHandler.obtainMessage();
                // Any read or write failure is reported as code 8888 with the file name.
                msg.what = 8888;
                msg.obj = new String(fileName);//文件名
                task.client.messageHandler.sendMessage(msg);
            }
        }
    }
}
