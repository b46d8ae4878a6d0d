package lhg.app.callrecorderpastmaster;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class DateSelectedCallback implements DateSelectListener {
              final DateSelectClickListener clickListener; 

              DateSelectedCallback(DateSelectClickListener owner) {
                  clickListener=owner;
              }

              @Override
              public final void onDateSelected(String seldate) {
                      // Earlier checks are cleared, so the selection holds only rows that match
                      // the chosen date.
                      clickListener.fragment.uncheckAll();
                      // The date must match this pattern; otherwise nothing gets checked.
                      SimpleDateFormat sdf_m = new SimpleDateFormat("yyyy年MM月dd日");
                      try
                      {
                          Date d_m = sdf_m.parse(seldate);
                          for(int i = 0; i < clickListener.fragment.fileItems.size(); i++)
                              {
                                  String mday = CallRecordUtils.getRecordDate((String) clickListener.fragment.fileItems.get(i).get("fname"));
                                  // Rows whose name holds no date are skipped.
                                  if(mday.equals(""))
                                      continue;
                                  try
                                      {
                                          Date d_mymd = sdf_m.parse(mday);
                                          // Rows dated on or before the chosen day are checked,
                                          // for example 2 Mar selects 1 Mar and 2 Mar but not 3
                                          // Mar.
                                          if(d_m.getTime() >= d_mymd.getTime())
                                              {
                                                  Map<String, Object> items = clickListener.fragment.fileItems.get(i);
                                                  items.put("checked", "true");
                                                  clickListener.fragment.fileItems.set(i, items);
                                              }
                                      }
                                  catch(ParseException e)
                                      {
                                          // A row with a bad date is skipped and the others are
                                          // still processed.
                                          e.printStackTrace();
                                      }
                              }

                      }
                  catch(ParseException e)
                      {
                          e.printStackTrace();
                      }
                      // The view redraws even when parsing fails.
                      clickListener.fragment.adapter.notifyDataSetChanged();
              }
          }
