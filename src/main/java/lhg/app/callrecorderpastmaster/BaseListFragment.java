/*
 * Base for list screens of records. Subclasses fill records in loadRecords and receive the list
 * back in updateRecords, while this class wires the list view, the adapter and the bottom edit
 * bar. The records list is shared with RecordListAdapter and the click listeners, which read and
 * flip each map's "checked" string. Edit mode 0 hides the bar and the checkboxes; any other value
 * shows them.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseListFragment extends Fragment {
	ListView listView = null ;
	RecordListAdapter adapter = null ;
	/**
	 * 0 means browsing; ListItemLongClickListener sets 1 to start selecting.
	 */
	private int editMode = 0 ;
	public List<Map<String, Object>> records = new ArrayList<Map<String, Object>>() ;
	RelativeLayout bottomLayout = null ;
	View rootView = null ;
	Button extraBtn1 = null ;
	Button extraBtn2 = null ;
	Button extraBtn3 = null ;
	Button extraBtn4 = null ;
	Button inverseSelBtn = null ;
	Button deleteBtn = null ;
	Button cancelBtn = null ;
	
	/**
	 * Needs onCreateView to have run, since bottomLayout and adapter are null before it; the
	 * refresh lets getView show or hide the checkboxes for the new mode.
	 */
	public final void setEditMode( int nEditMode ) {
		editMode = nEditMode ;
		if( editMode == 0 ) {
			bottomLayout.setVisibility(View.GONE) ;
		} else {
			bottomLayout.setVisibility(View.VISIBLE) ;
		}
		
		adapter.notifyDataSetChanged() ;
	}

	public final int getEditMode() {
		return editMode ;
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState ) ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate( R.layout.lhg_list_fragment_one_lay , container, false ) ;
		
		bottomLayout = (RelativeLayout)rootView.findViewById( R.id.bottom_lay ) ;
		
		listView = (ListView)rootView.findViewById( R.id.lhg_listview ) ;
		// The adapter must exist before setEditMode below, which refreshes it.
		adapter  = new RecordListAdapter( this , getActivity() ) ;
		listView.setAdapter( adapter ) ;

		loadRecords() ;
		
		adapter.notifyDataSetChanged() ;
		setEditMode( 0 ) ;
		
		listView.setOnItemClickListener( new ListItemClickListener(this) ) ;
		listView.setOnItemLongClickListener( new ListItemLongClickListener( this ) ) ;
		cancelBtn = (Button)rootView.findViewById( R.id.cancel_btn ) ;
		cancelBtn.setOnClickListener( new CancelClickListener( this ) ) ;
		inverseSelBtn = (Button)rootView.findViewById( R.id.inverse_sel_btn ) ;
		inverseSelBtn.setOnClickListener( new SelectInverseClickListener( this ) ) ;
		deleteBtn = (Button)rootView.findViewById( R.id.del_btn ) ;
		deleteBtn.setOnClickListener( new ListDeleteClickListener( this ) ) ;
		
		return rootView ;
	}
	
    boolean enabled = true ;	
    
	public abstract void loadRecords() ;
	
	public abstract void updateRecords( List<Map<String, Object>> list ) ;
	
	@Override
	public void onDestroy() {
		super.onDestroy() ;
	}
	
    @Override
    public void onPause() {
        // Leaving the screen drops back to browsing, so the edit bar is hidden when the fragment
        // resumes.
        setEditMode( 0 ) ;
        super.onPause();
    }
}
