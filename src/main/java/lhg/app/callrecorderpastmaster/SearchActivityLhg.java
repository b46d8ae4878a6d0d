/*
 * Search screen that matches a typed keyword against recording file names in both the record
 * folder and its favorites subfolder. searchByKeyword lists both folders through FileUtils and
 * tags each entry with its source (1 favorites, 0 records). It keeps the names whose base name
 * contains the keyword and refills the results list shown by the adapter. returnSearchResult packs
 * the source and file name into an intent and sets it as the activity result with result code 1.
 */
package lhg.app.callrecorderpastmaster;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/// 搜索界面
public class SearchActivityLhg extends FragmentActivity {  

	EditText searchInput ;
	ImageView clearButton ;
	static boolean searchEnabled = true ;
	
	ListView resultList = null ;
	SearchResultAdapter resultAdapter = null ;
	/**
	 * The adapter is given this same list object in onCreate, so searches clear and refill it in
	 * place instead of replacing it.
	 */
	List<Map<String,Object>> results = new ArrayList<Map<String,Object>>() ;
	
	
	final List<Map<String,Object>> loadRecords(String dir) {
		// The entries are copied into a new list so the caller can clear it without touching the
		// list FileUtils returned.
		List<Map<String,Object>> records = new ArrayList<Map<String,Object>>() ;
		new FileUtils(this) ;
		List<Map<String, Object>> fileList = FileUtils.listRecordFiles(dir);
		for (int i = 0; i < fileList.size(); i++) {
			records . add( fileList.get(i)) ;
		}
		return records ;
	}
	
	private static void tagSource(List<Map<String,Object>> sources, 
			List<Map<String,Object>> targets, int sourceId) { 
		for (int i=0; i<sources.size(); ++i){
			// Each entry gets a fresh map holding only "fname" and "where", where "where" is
			// sourceId, so later steps can tell which folder the name came from.
			Map<String, Object> newFile = new HashMap<String,Object>() ;
			newFile . put( "fname", sources.get(i).get("fname")) ;
			newFile . put("where", sourceId) ;
			targets.add(newFile);
		}
	}
	
	private static void filterByName(List<Map<String,Object>> sources, 
			List<Map<String,Object>> results, String keyword) {
		for (int i=0; i<sources.size(); ++i) {
    		Map<String, Object> singleFile = sources.get(i); 
    		String name = (String)singleFile.get("fname");
    		Integer where = (Integer)singleFile.get("where");
    		// Matching is a case-sensitive substring test on the name without its extension.
    		// Keyword "138" matches "13800.amr", but keyword "amr" does not match through the
    		// suffix.
    		if (FileUtils.stripExtension(name).contains(keyword)) 
    		{
    			Map<String, Object> newFile = new HashMap<String,Object>() ;
    			newFile . put( "fname", name) ;
    			newFile . put("where", where) ;
    			results.add( newFile ) ;
    		}
		}		
	}
	
	/// 把选中的搜索结果返回给主界面
	void returnSearchResult(int where, String fname) {
		// An empty name sets no result. A where value other than 0 or 1 puts no "key" into the
		// bundle.
		if (!TextUtils.isEmpty(fname)) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (where == 0) {
				bundle.putString("key", "soundlistkey");
			} else if (where == 1) {
				bundle.putString("key", "favoritelistkey");
			}
			bundle.putString("value", fname);
			// The intent starts a new task and resets the task if needed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setAction("lhg.app.callrecorderpastmaster.action.searchresumelhg");
			intent.putExtras(bundle);
			intent.setClass(this, MainActivity.class);
			this.setResult(1, intent);
		}
	}
	
	/// 在录音目录和收藏目录中按关键字查找
	void searchByKeyword(String keyword) {
		results.clear();
		// An empty keyword leaves results cleared and gives the adapter "", so the list shows
		// nothing.
		if (TextUtils.isEmpty(keyword)) {
			keyword = "";
		} else {
			List<Map<String,Object>> all = new ArrayList<Map<String,Object>>() ;
			List<Map<String,Object>> favorites = loadRecords("thlygs_crpm/01favorite");
			List<Map<String,Object>> records = loadRecords("thlygs_crpm");
			// Favorites are tagged first, so their hits come before the record-folder hits in
			// results.
			tagSource(favorites, all, 1);
			tagSource(records, all, 0);
			filterByName(all, results, keyword);
			favorites.clear();
			records.clear();
			all.clear();
		}
		resultAdapter.setKeyword(keyword);
		resultAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// The action bar setup is wrapped in a try, so a failure only leaves the screen
			// without the up button.
			this.requestWindowFeature( Window.FEATURE_ACTION_BAR );
			ActionBar actionBar = this.getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		} catch (Exception e ) {}
		
		setContentView(R.layout.search_activity_lhg);
		
		clearButton = (ImageView)findViewById(R.id.delete_btn);  
		searchInput = (EditText)findViewById(R.id.etSearch); 
		clearButton.setOnClickListener(new ClearSearchClickListener(this));  
		searchInput.addTextChangedListener(new SearchTextWatcher(this));  
		resultList = (ListView)findViewById(R.id.search_listview);
		
		resultAdapter = new SearchResultAdapter(this , results);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
		resultList.setOnTouchListener(new HideKeyboardTouchListener(this));
		resultAdapter.notifyDataSetChanged();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button closes the screen. It returns no result unless returnSearchResult
		// already set one.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
  
	@Override
	protected void onStart() {
		super.onStart();
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
