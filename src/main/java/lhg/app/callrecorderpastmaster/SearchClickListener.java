/*
 * Opens SearchActivityLhg from the fragment's host activity with request code 1, so the result is
 * delivered to that activity's onActivityResult.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Intent;
import android.view.View;

final class SearchClickListener
  implements android.view.View.OnClickListener
{

	final BaseFileListFragment fragment;
	SearchClickListener(BaseFileListFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View view)
	{
		this.fragment.getActivity().startActivityForResult(new Intent(this.fragment.getActivity(), SearchActivityLhg.class), 1);
  }
}
