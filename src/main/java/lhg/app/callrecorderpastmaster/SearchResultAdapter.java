/*
 * Fills search result rows from a list of recording files, parsing each file name with
 * CallRecordUtils.parseRecordFileName and coloring the current keyword in every text field. Each
 * getView call also opens the recording with MediaPlayer to read its length, picking the favorite
 * or record folder by the item's "where" value. Row views are reused through a
 * SearchResultViewHolder stored as the view's tag.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果列表项的配置器.
 */
public final class SearchResultAdapter extends BaseAdapter {
    Context context = null;
    private LayoutInflater inflater;
    private String logTag = "CallRecorderPastMaster";
    PlaybackDialog playbackDialog = null;

    /**
     * Each item must hold an "fname" key naming a file and "where", 0 for thlygs_crpm and 1 for its
     * 01favorite folder.
     */
    private List<Map<String, Object>> items = null;
    /**
     * Set through setKeyword; an empty keyword leaves the text uncolored.
     */
    private String keyword = "";
    private boolean enabled = true;

    public final void setKeyword(String key) {
        keyword = key;
    }

    /**
     * Colors only the first occurrence light red; text without the keyword is colored black as a
     * whole. For example, keyword "123" in " 13812345678" colors characters 4 through 6. Span
     * errors are ignored and the text is returned as built so far.
     */
    private SpannableStringBuilder highlightKeyword(String src) {
        String key = keyword;
        if (TextUtils.isEmpty(src)) src = "";
        SpannableStringBuilder highlighter = new SpannableStringBuilder(src);

        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(key)) return highlighter;

        try {
            if (src.contains(key)) {
                int start = src.indexOf(key);
                int end = start + key.length();
                highlighter.setSpan(new ForegroundColorSpan(Color.rgb(255, 106, 106)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                highlighter.setSpan(new ForegroundColorSpan(Color.BLACK), 0, src.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }

        return highlighter;
    }

    public SearchResultAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns no item object; SearchItemClickListener reads activity.results by position
        // instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder;
        // A new row inflates the layout and caches its five views in a holder, while a reused row
        // takes its holder from the tag set at the end of this method.
        if (convertView == null) {
            holder = new SearchResultViewHolder(this);

            convertView = inflater.inflate(R.layout.search_list_content_lay, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone_num);
            holder.createTime = (TextView) convertView.findViewById(R.id.create_time);
            holder.duration = (TextView) convertView.findViewById(R.id.duration);
            holder.picIcon = (ImageView) convertView.findViewById(R.id.pic_in_out);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }
        String fname = (String) items.get(position).get("fname");  //文件名称

        List<Map<String, Object>> recordInfo = CallRecordUtils.parseRecordFileName(fname);

        String cellName = (String) recordInfo.get(0).get("name");  //姓名
        // Missing names or phones, parsed as "NULL", show as four spaces. ctime is shown as
        // parsed, so it may read "NULL".
        if (TextUtils.isEmpty(cellName) || cellName.equals("NULL")) cellName = "    ";
        holder.name.setText(highlightKeyword(cellName));

        String cellPhone = (String) recordInfo.get(0).get("phone");  //电话号码
        if (TextUtils.isEmpty(cellPhone) || cellPhone.equals("NULL")) cellPhone = "    ";
        holder.phone.setText(highlightKeyword(" " + cellPhone));

        //通话时间
        holder.createTime.setText(highlightKeyword("  " + ((String) recordInfo.get(0).get("ctime"))));

        //通话时长
        int duration = -1;
        // duration stays -1 when the file cannot be opened or prepared, and the player is released
        // in every case.
        MediaPlayer mediaPlayer = new MediaPlayer();
        new FileUtils(convertView.getContext());
        try {
            // "where" 1 is a favorite, in thlygs_crpm/01favorite.
            String dir = ((Integer) items.get(position).get("where")) == 1 ? MainActivity.getFavoriteDir() : MainActivity.getRecordDir();
            mediaPlayer.setDataSource(dir + "/" + fname);
            mediaPlayer.prepare();
            // getDuration is in milliseconds, so 95000 gives 95 seconds.
            duration = mediaPlayer.getDuration() / 1000;
            mediaPlayer.stop();
        } catch (IllegalArgumentException e) {
        } catch (SecurityException | IllegalStateException | IOException e) {
        }
        try {
            mediaPlayer.release();
        } catch (Exception e) {
        }
        holder.duration.setText(highlightKeyword("       " + "时长：" + FileUtils.formatSeconds(duration)));

        //呼入/呼出
        if (recordInfo.get(0).get("in_out").equals("去电")) {
            holder.picIcon.setBackgroundResource(R.drawable.sym_call_outgoing);
        } else {
            holder.picIcon.setBackgroundResource(R.drawable.sym_call_incoming);
        }

        recordInfo.clear();

        convertView.setTag(holder);
        return convertView;
    }
}
