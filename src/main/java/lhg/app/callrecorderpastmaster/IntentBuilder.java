/*
 * Builds the broadcast intents for cloud file operations. Both public overloads funnel into one
 * private builder, which always sets the same six string extras.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Intent;

public final class IntentBuilder {
    /**
     * Parameter order differs from the other overloads: here savePath comes before op, and the
     * call below swaps them into place. modify_time and size are sent as empty strings.
     */
    public static Intent buildIntent(String action, String name, String savePath, String op, String
            deleteAfterUpload) {

        return buildIntent(action, name, op, savePath, "", "", deleteAfterUpload);
    }

    /**
     * Upload flag is fixed to "false"; callers pass the listed size from getFileSize as fileSize.
     */
    public static Intent buildIntent(String action, String fileName, String op, String savePath, String modifyTime, String fileSize) {
        return buildIntent(action, fileName, op, savePath, modifyTime, fileSize, "false");
    }

    private static Intent buildIntent(String action, String fileName, String op, String
            savePath, String modifyTime, String fileSize, String deleteAfterUpload) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("name", fileName);
        intent.putExtra("op", op);
        intent.putExtra("savepath", savePath);
        intent.putExtra("modify_time", modifyTime);
        intent.putExtra("size", fileSize);
        intent.putExtra("delete_after_upload", deleteAfterUpload);
        return intent;
    }
}
