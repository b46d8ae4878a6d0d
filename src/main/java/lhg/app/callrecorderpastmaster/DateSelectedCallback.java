/*
 * Checks every row recorded on or before a picked day and leaves the rest unchecked, reading the
 * fragment's rows through the click listener that created it. The picked day and each row's day
 * are parsed with the same pattern, then compared as times.
 */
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
              public final void onDateSelected(String date) {
                      // All rows are cleared first, so a failed parse of the picked date leaves
                      // nothing checked, and rows without a day stay unchecked.
                      clickListener.fragment.uncheckAll();
                      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                      try
                      {
                          Date selectedDate = dateFormat.parse(date);
                          for(int i = 0; i < clickListener.fragment.fileItems.size(); i++)
                              {
                                  String recordDay = CallRecordUtils.getRecordDate((String) clickListener.fragment.fileItems.get(i).get("fname"));
                                  // An empty day from getRecordDate means no day could be taken
                                  // from the name, so that row is skipped.
                                  if(recordDay.equals(""))
                                      continue;
                                  try
                                      {
                                          Date recordDate = dateFormat.parse(recordDay);
                                          // The comparison is inclusive: a record from the picked
                                          // day itself is checked, as are all earlier ones, while
                                          // later days stay unchecked.
                                          if(selectedDate.getTime() >= recordDate.getTime())
                                              {
                                                  Map<String, Object> item = clickListener.fragment.fileItems.get(i);
                                                  item.put("checked", "true");
                                                  clickListener.fragment.fileItems.set(i, item);
                                              }
                                      }
                                  catch(ParseException e)
                                      {
                                          e.printStackTrace();
                                      }
                              }

                      }
                  catch(ParseException e)
                      {
                          e.printStackTrace();
                      }
                      clickListener.fragment.adapter.notifyDataSetChanged();
              }
          }
