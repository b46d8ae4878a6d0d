/*
 * Opens a fresh date picker each time the auto-select button is clicked. It hands the picked date
 * to a DateSelectedCallback, which checks rows in the owning fragment.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class DateSelectClickListener implements View.OnClickListener {
              final BaseFileListFragment fragment;

              DateSelectClickListener(BaseFileListFragment owner) {
                  fragment=owner;
              }

              @Override
              public final void onClick(View view) {
                  // Cancels any earlier picker so that only one is open at a time.
                  if(fragment.dateDialog != null)
                      fragment.dateDialog.cancel();
                  fragment.dateDialog = new DateSelectDialog(fragment.getActivity());
                  fragment.dateDialog.setOnDateSelectListener(new DateSelectedCallback(this));
                  fragment.dateDialog.show();
              }
          }
