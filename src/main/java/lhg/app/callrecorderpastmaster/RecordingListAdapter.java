/*
 * Supplies list rows for local call recordings, where each item is a map holding at least "fname"
 * and a "checked" string. For every row, getView parses the file name with CallRecordUtils into
 * display name, phone, creation time and call direction. It then measures the recording's length
 * by preparing a MediaPlayer on the file and wires the play and favorite buttons to listeners that
 * read the row index from the button. folderType picks both the folder the file is read from and
 * the favorite icon, and editMode swaps the play controls for a selection checkbox. Construction
 * starts and binds WangPanKuaiPanServiceLhg, and the owner must call unbindPlaybackService to
 * release the binding.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class RecordingListAdapter extends BaseAdapter {
    /**
     * At 0, files are read from the recording folder and the empty favorite icon is shown. Any
     * other value reads from its 01favorite subfolder and shows the filled icon.
     */
    public int folderType = 0;
    Context context = null;
    private LayoutInflater inflater;
    private String logTag = "CallRecorderPastMaster";
    PlaybackDialog playbackDialog = null;
    /**
     * At 0, each row shows its play controls; any other value shows the selection checkbox
     * instead. The change only takes effect on the next getView.
     */
    private int editMode = 0;
    List<Map<String, Object>> items = null;
    PlayListener playListener = null;
    ChangeListener selectListener = null;
    ProgressBarDialog uploadProgressDialog = null;
    /**
     * Null until RecordingServiceConnection reports the connection, and null again after a
     * disconnect, so readers must check it.
     */
    WangPanKuaiPanServiceLhg service = null;
    private ServiceConnection serviceConnection = new RecordingServiceConnection(this);
    private boolean bound = true;

    public RecordingListAdapter(Context context, List<Map<String, Object>> items, int folderType) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.folderType = folderType;
        bindPlaybackService();
    }

    public final int getEditMode() {
        return this.editMode;
    }

    public final void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    /**
     * The CloudSelectDialog is handed to UploadStarter together with the directory and file name.
     * Its checkbox row is revealed before the dialog is shown.
     */
    final void showUploadDialog(String dir, String fileName) {
        CloudSelectDialog selectDialog = new CloudSelectDialog(this.context);
        selectDialog.setKuaipanListener(new UploadStarter(this, fileName, selectDialog, dir));
        selectDialog.showCheckbox(this.context.getString(R.string
                .lhg_wangpan_listview_remove_after_deleted));
        selectDialog.show();
    }

    public final void setSelectListener(ChangeListener listener) {
        // A null listener is ignored and the previous one is kept.
        if (listener != null)
            this.selectListener = listener;
    }

    public final void setPlayListener(PlayListener listener) {
        if (listener != null)
            this.playListener = listener;
    }

    /**
     * Started and then bound, so the service keeps running after unbinding; the bind flag is
     * BIND_AUTO_CREATE. service stays null until the connection callback fires.
     */
    final void bindPlaybackService() {
        Intent startIntent = new Intent(this.context, WangPanKuaiPanServiceLhg.class);
        this.context.startService(startIntent);
        try {
            Intent bindServiceIntent = new Intent(this.context, WangPanKuaiPanServiceLhg.class);
            this.context.bindService(bindServiceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with the bind made in the constructor; the owner calls it once it is done with the
     * adapter.
     */
    public final void unbindPlaybackService() {
        this.context.unbindService(this.serviceConnection);
    }


    public int getCount() {
        if (this.items != null)
            return this.items.size();
        return 0;
    }

    public Object getItem(int position) {
        // Always null here, and getItemId always gives 0, so callers work with positions into
        // items instead.
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View view, ViewGroup parent) {
        RecordingViewHolder holder;
        String fileName;
        List fileInfoList;
        // A holder is built only for a freshly inflated row. Recycled rows already carry one,
        // because every returned view gets its holder as the tag at the end.
        if (view == null) {
            holder = new RecordingViewHolder(this, (byte) 0);
            view = this.inflater.inflate(R.layout.sound_list_content_lay, null);
            holder.layout = ((RelativeLayout) view.findViewById(R.id.sound_list_c_lay));
            holder.nameView = ((TextView) view.findViewById(R.id.name));
            holder.phoneView = ((TextView) view.findViewById(R.id.phone_num));
            holder.createTimeView = ((TextView) view.findViewById(R.id.create_time));
            holder.durationView = ((TextView) view.findViewById(R.id.duration));
            holder.inOutImage = ((ImageView) view.findViewById(R.id.pic_in_out));
            holder.playButton = ((MyButtonLhg) view.findViewById(R.id.play));
            holder.favoriteButton = ((MyButtonLhg) view.findViewById(R.id.favorite_lhg));
            holder.checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
            holder.playLayout = ((LinearLayout) view.findViewById(R.id.play_lay));
        } else
            holder = (RecordingViewHolder) view.getTag();

        // Every item must hold "fname". The first map in the parsed list supplies name, phone,
        // ctime and in_out.
        fileName = (String) this.items.get(position).get("fname");
        fileInfoList = CallRecordUtils.parseRecordFileName(fileName);

        String displayName = (String) ((Map) fileInfoList.get(0)).get("name");
        // An empty name or the literal "NULL" is shown as four spaces.
        if (TextUtils.isEmpty(displayName) || displayName.equals("NULL"))
            displayName = "    ";
        holder.nameView.setText(displayName.replace("\u3002", "."));
        // FileItemClickListener uses the index stored on the button to know which row was tapped.
        holder.playButton.position = position;
        // Keeping the button non-focusable lets the ListView row itself still receive item clicks.
        holder.playButton.setFocusable(false);
        holder.playButton.setOnClickListener(new FileItemClickListener(this));

        if (this.folderType == 0) {
            holder.favoriteButton.setBackgroundResource(R.drawable.favorite_none_lhg);
        } else {
            holder.favoriteButton.setBackgroundResource(R.drawable.favorite_lhg);
        }
        holder.favoriteButton.position = position;
        holder.favoriteButton.setFocusable(false);
        holder.favoriteButton.setOnClickListener(new FavoriteClickListener(this));

        if (this.editMode == 0) {
            holder.playLayout.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.playLayout.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // Set on every bind because a recycled row keeps the previous row's check state. Only the
        // exact string "true" checks the box.
        String checked = (String) this.items.get(position).get("checked");
        if (checked.equals("true"))
            holder.checkBox.setChecked(true);
        else {
            holder.checkBox.setChecked(false);
        }
        String phone = (String) ((Map) fileInfoList.get(0)).get("phone");
        if (TextUtils.isEmpty(phone) || phone.equals("NULL"))
            phone = "    ";
        holder.phoneView.setText(" " + phone);
        holder.createTimeView.setText("  " + (String) ((Map) fileInfoList.get(0)).get("ctime"));
        // read the recording's duration in seconds
        MediaPlayer mp = new MediaPlayer();
        // Stays -1 if the file cannot be opened or prepared. Otherwise milliseconds are cut to
        // whole seconds, so 65432 ms gives 65.
        int duration = -1;
        new FileUtils(view.getContext());
        try {
            String filePath = "";
            // The path must agree with folderType; otherwise the probe fails and the duration
            // stays -1.
            if (this.folderType == 0)
                filePath = FileUtils.getSdcardPath() + "/thlygs_crpm/" + fileName;
            else {
                filePath = FileUtils.getSdcardPath() + "/thlygs_crpm/01favorite/" + fileName;
            }
            mp.setDataSource(filePath);

            mp.prepare();
            duration = mp.getDuration() / 1000;
            mp.stop();
        } catch (IllegalArgumentException ilae) {
        } catch (SecurityException Se) {
        } catch (IllegalStateException Ise) {
        } catch (IOException ioe) {
        }
        // Release runs whether or not preparation succeeded, and its own errors are ignored.
        try {
            mp.release();
        } catch (Exception e) {
        }
        holder.durationView.setText("       \u65f6\u957f\uff1a" + FileUtils.formatSeconds(duration));


        // in_out must be present. Only an exact match with the fixed string gets the outgoing
        // icon; anything else gets the incoming one.
        if (((String) ((Map) fileInfoList.get(0)).get("in_out")).equals("\u53bb\u7535"))
            holder.inOutImage.setBackgroundResource(R.drawable.sym_call_outgoing);
        else
            holder.inOutImage.setBackgroundResource(R.drawable.sym_call_incoming);
        // The parsed list is emptied once all fields have been read from it.
        fileInfoList.clear();
        view.setTag(holder);
        return view;
    }

}
