/*
 * Shows the recording files of one directory in a sortable, checkable list, holding the rows in
 * fileItems, which the adapter, the comparator and the button listeners all read and change.
 * Subclasses supply the directory, the list mode, and the preferences file and key that hold the
 * sort mode. onCreateView loads and sorts the rows, builds the adapter on fileItems and wires the
 * buttons. onResume reloads, and onPause saves the scroll position, leaves edit mode and clears
 * all checks. Each row is a map whose "fname" is the file name and whose "checked" is the text
 * "true" or "false".
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

abstract public class BaseFileListFragment extends Fragment
{
    /**
     * Indexed by the stored sort mode: 0 is name, 1 is phone number and 2 is time, as in
     * FileComparator.
     */
    public final String[] sortModeNames = new String[] { " 按姓名排序 ", " 按号码排序 ", " 按时间排序 " };
    
    DateSelectDialog dateDialog=null;
    ListView listView=null;
    RecordingListAdapter adapter = null;
    /**
     * Handed to the adapter in onCreateView, so reloads clear and refill this list in place
     * instead of assigning a new one.
     */
    List<Map<String, Object>> fileItems=new ArrayList<Map<String, Object>>();
    AlertDialog confirmDialog=null;
    AlertDialog progressDialog=null;
    AlertDialog sortDialog=null;
    Button sortButton = null; // 排序按钮
    Button saveDirButton= null; // 另存到  按钮
    View searchButton = null; //搜索
    TextView totalCountView = null;

    abstract protected String getPrefsName();
    abstract protected String getPrefsKey();
    abstract protected String getDirectoryPath();
    
    /**
     * File name to scroll to on the next reload; empty means there is no target.
     */
    private String searchKeyword = "";//关键词
    private int scrollPosition=0;//滚动到当前ITEM
    
    private String getSearchKeyword() {
        if(TextUtils.isEmpty(searchKeyword)) {
            searchKeyword = "";
        }
        return searchKeyword;
    }
    
    /**
     * Returns the first row whose "fname" equals the keyword exactly, or -1 when the keyword or
     * the list is empty or nothing matches.
     */
    private int findKeywordIndex() {
        int i=-1;
        
        if(!TextUtils.isEmpty(getSearchKeyword()) && fileItems.size() > 0) {
            for(i=0;i <fileItems.size(); i++) {
                String item = (String) fileItems.get(i).get("fname");
                
                if(!TextUtils.isEmpty(item) && item.equals(getSearchKeyword())) {
                    return i;
                }
            }
        }
        
        return -1;
    }
    
    /**
     * Does nothing without an activity. Refills fileItems from the directory, sorts it by the
     * saved mode and updates the count. It then scrolls to a pending keyword's row and clears the
     * keyword, so the jump happens once.
     */
    private void reloadFileList()
    {

        if(this.getActivity() != null) {
            // 加载文件列表到mydata
            new FileUtils(this.getActivity());
            if(fileItems != null) {
                fileItems.clear();
            }
            // Entries are cast to row maps; the comparator then needs an "fname" in each one.
            List flist = FileUtils.listRecordFiles(getDirectory());

            for(int i = 0; i < flist.size(); i++)
            {
                fileItems.add((Map<String, Object>)flist.get(i)); 
            }
            //排序
            FileComparator comparator = new FileComparator(loadSortMode());
            // Sorting comes before the search, so the found index is the row's position as
            // displayed; for example, a target sorted to position 5 scrolls to row 5.
            Collections.sort(fileItems, comparator);
            if(totalCountView != null)
                totalCountView.setText("共" + fileItems.size() + "条记录");

            int keywordIndex = findKeywordIndex();
            if(keywordIndex != -1) {
                
                if(adapter != null) {
                    // Notified first so that the list view's count already reflects the new rows
                    // when it is compared with the target.
                    adapter.notifyDataSetChanged();
                }
                scrollPosition = keywordIndex;    // 更新到该项目
                setSearchKeyword("");                               // 清空KEYWORD

                // 滚动到该项目，超出范围时回到第一项
                final int lastPos = scrollPosition;
                if(listView != null) 
                {
                    if(lastPos>=0 && lastPos<listView.getCount()) 
                    {
                        listView.requestFocusFromTouch();

                        listView.postDelayed(new DelayedSelection(this, lastPos), 100);
                    }
                    else 
                    {
                        listView.setSelection(0);
                    }
                }
            }
        }
    }

    abstract protected int getListMode();
    
    // 保存SHAREDPREFERENCES SORTMODE
    final void saveSortMode(int sortMode) {
        // Values outside 0..2, such as 5 or -1, are stored as 2, the same default that
        // loadSortMode uses.
        if(sortMode > 2 || sortMode < 0) {
            sortMode = 2; //默认按时间排序
        }
        SharedPreferences p = getActivity().getSharedPreferences(this.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor et = p.edit();
        
        et.putInt(this.getPrefsKey(), sortMode);
        et.commit();
    }
    
    //按钮搜索KEYWORD
    public final void setSearchKeyword(String keyword) {
        if(TextUtils.isEmpty(keyword)) {
            searchKeyword = "";
        }
        else {
            searchKeyword = keyword;
        }
    }
    
    
    RelativeLayout bottomLayout = null;
    Button deleteButton = null;
    Button inverseSelectButton = null;
    Button cancelButton = null;
    Button autoSelectButton = null;
    
    SelectionListener selectionListener = null;
    boolean selectable = true;
    
    public final void setSelectionListener(SelectionListener listener) {
        if(listener != null) {
            selectionListener = listener;
        }
    }
    
    /**
     * Edit mode 0 hides the bottom bar and any other mode shows it. It needs adapter and
     * bottomLayout, so call it only after onCreateView has set them.
     */
    final void updateBottomLayoutVisibility() {
        if(adapter.getEditMode() == 0) {
            bottomLayout.setVisibility(View.GONE);
        }
        else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }
    
    abstract protected String getDirectory();
    
    /**
     * Reloads, then always notifies the adapter, since reloadFileList notifies only when a keyword
     * matched.
     */
    public final void refresh()
    {
        reloadFileList();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    final int loadSortMode() {
        SharedPreferences p;
        
        p = getActivity().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return p.getInt(getPrefsKey(), 2);
    }
    
    /**
     * Writes "false" into every row; set puts back the same map, so the list's size and order stay
     * unchanged.
     */
    final void uncheckAll() {
        for(int i=0; i < fileItems.size(); i++) {
            Map<String, Object> map = fileItems.get(i);
            map.put("checked", "false");
            fileItems.set(i, map);
        }
    }
    
    /**
     * Flips each row's text, so [true, false, false] becomes [false, true, true]; every row needs
     * a "checked" value for this to work.
     */
    final void invertSelection() {
        for(int i=0;i<fileItems.size();i++) {
            Map<String, Object> map = fileItems.get(i);
            if(map.get("checked").equals("true"))
                map.put("checked", "false");
            else
                map.put("checked", "true");
            fileItems.set(i, map);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View result = inflater. inflate( R .layout.sound_list_fragment_lay, container, false) ;
        
        listView = (ListView) result.findViewById(R.id.soud_file_listview);
        totalCountView = (TextView) result.findViewById(R.id.total_lhg);
        
        // Rows are filled before the adapter is built. On the first call the adapter is still
        // null, so the keyword path skips its notify.
        reloadFileList();
        adapter = new RecordingListAdapter( getActivity(), fileItems, getListMode()); 
        
        // 重置为非编辑模式
        adapter.setEditMode(0);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        adapter.setSelectListener(new SelectionChangedListener(this));
        // The move dialogs call this listener's onListChanged after moving a file out of the
        // folder.
        adapter.setPlayListener(new FileListChangeListener(this));
        
        listView.setOnItemClickListener(new ItemCheckClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));

        // 排序方式
        sortButton = (Button) result. findViewById(R.id.sort_btn); 
        sortButton.setText(sortModeNames[loadSortMode()]);
        sortButton.setOnClickListener(new SortClickListener(this));

        // 另存到
        saveDirButton = (Button) result. findViewById(R.id.save_dir_btn); 
        saveDirButton.setOnClickListener(new RecordPathClickListener(this));

        // 搜索  按钮
        searchButton = result.findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new SearchClickListener(this));
        
        /**底栏UI*/
        
        bottomLayout = (RelativeLayout) result.findViewById(R.id.bottom_lay); 

        // 初始化底栏UI显示/隐藏
        updateBottomLayoutVisibility();
        
        // 删除按钮
        deleteButton = (Button) result.findViewById(R.id.del_btn);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        
        // 取消选择按钮
        cancelButton = (Button) result.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new ClearSelectionClickListener(this));
        
        // 日期选择
        autoSelectButton = (Button) result.findViewById(R.id.auto_sel_btn);
        autoSelectButton.setOnClickListener(new DateSelectClickListener(this));
        
        // 反选
        inverseSelectButton = (Button) result.findViewById(R.id.inverse_sel_btn);
        inverseSelectButton.setOnClickListener(new InverseSelectClickListener(this));
        
        
        return result; 
    }

    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the playback service that UploadStarter binds through the adapter.
        if(adapter != null)
            adapter.unbindPlaybackService();
    }

    
    @Override
    public void onPause()
    {
        // 记录当前浏览位置
        scrollPosition = listView.getFirstVisiblePosition();
        
        // Leaving the screen ends edit mode and unchecks every row, so returning starts in plain
        // browsing with the bottom bar hidden.
        adapter.setEditMode(0);
        uncheckAll();
        updateBottomLayoutVisibility();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        
        super.onPause();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        refresh();
    }
}
