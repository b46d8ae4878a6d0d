package lhg.app.callrecorderpastmaster;

import static lhg.app.callrecorderpastmaster.MainScreenTest.DING;
import static lhg.app.callrecorderpastmaster.MainScreenTest.SUN;
import static lhg.app.callrecorderpastmaster.MainScreenTest.ZHANG;
import static lhg.app.callrecorderpastmaster.MainScreenTest.idle;
import static lhg.app.callrecorderpastmaster.MainScreenTest.makeRecordings;
import static lhg.app.callrecorderpastmaster.MainScreenTest.names;
import static lhg.app.callrecorderpastmaster.MainScreenTest.page;
import static lhg.app.callrecorderpastmaster.MainScreenTest.startMain;
import static lhg.app.callrecorderpastmaster.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tabs 1 and 2: the recordings and favourites lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class RecordingListTest {

	/**
	 * Every row's checkbox must be visible, so call this only while the list is in edit mode.
	 */
	private static List<Boolean> checks(ListView lv) {
		idle();
		List<Boolean> r = new ArrayList<Boolean>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			CheckBox c = (CheckBox) lv.getChildAt(i).findViewById(R.id.checkbox);
			assertEquals(View.VISIBLE, c.getVisibility());
			r.add(c.isChecked());
		}
		return r;
	}

	@Test
	public void listShowsEachRecordingWithItsFields() throws Exception {
		makeRecordings(ZHANG, DING, SUN);
		MainActivity a = startMain();
		BaseFileListFragment f = page(a, 0);
		// default order: newest first
		assertEquals(Arrays.asList("孙七", "丁一", "张三"), names(f.listView));
		assertEquals("共3条记录", f.totalCountView.getText().toString());
		View row = f.listView.getChildAt(1);
		// The leading spaces, one before the number and two before the time, are part of the shown
		// text.
		assertEquals(" 13900000000", text(row, R.id.phone_num));
		assertEquals("  2012年08月02日09点00分00秒", text(row, R.id.create_time));
		// The 65 s that makeRecordings gives each file shows here as 00:01:05.
		assertTrue(text(row, R.id.duration).endsWith("时长：00:01:05"));
		assertEquals(R.drawable.sym_call_outgoing, shadowOf(row.findViewById(R.id.pic_in_out).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.sym_call_incoming,
				shadowOf(f.listView.getChildAt(0).findViewById(R.id.pic_in_out).getBackground()).getCreatedFromResId());
		// the folder button tells where the files are
		f.saveDirButton.performClick();
		assertEquals(MainActivity.getRecordDir(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void sortModesReorderTheList() throws Exception {
		makeRecordings(ZHANG, DING, SUN);
		MainActivity a = startMain();
		BaseFileListFragment f = page(a, 0);
		// Mode 0 sorts by name, mode 1 by number (137, 138, 139) and mode 2 by time, newest first.
		String[][] expected = { { "丁一", "孙七", "张三" }, { "孙七", "张三", "丁一" }, { "孙七", "丁一", "张三" } };
		for (int mode : new int[] { 0, 1, 2 }) {
			f.sortButton.performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(mode);
			assertEquals(Arrays.asList(expected[mode]), names(f.listView));
			assertEquals(f.sortModeNames[mode], f.sortButton.getText().toString());
			// The chosen mode is stored, not only shown on the button.
			assertEquals(mode, f.loadSortMode());
		}
	}

	@Test
	public void datePickChecksRowsUpToThatDay() throws Exception {
		makeRecordings(ZHANG, DING, SUN);
		MainActivity a = startMain();
		BaseFileListFragment f = page(a, 0);
		names(f.listView);
		// The long press enters edit mode, which the auto-select button needs.
		f.listView.getOnItemLongClickListener().onItemLongClick(f.listView, f.listView.getChildAt(0), 0, 0);
		f.autoSelectButton.performClick();
		DateSelectDialog d = (DateSelectDialog) ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datePickerOne)).updateDate(2012, 7, 2);
		// The picker's month counts from 0, so 7 means August and the day is 2 Aug 2012. Rows on
		// or before that day become checked.
		d.findViewById(R.id.sure_btn).performClick();
		assertFalse(d.isShowing());
		// rows: 孙七 (3rd), 丁一 (2nd), 张三 (1st)
		assertEquals(Arrays.asList(false, true, true), checks(f.listView));
	}

	@Test
	public void editModeSelectInvertCancelAndDelete() throws Exception {
		File dir = makeRecordings(ZHANG, DING, SUN);
		MainActivity a = startMain();
		BaseFileListFragment f = page(a, 0);
		ListView lv = f.listView;
		names(lv);
		assertEquals(View.GONE, f.bottomLayout.getVisibility());
		// The long press only opens edit mode. It does not check the pressed row, as the next
		// check shows.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		idle();
		assertEquals(View.VISIBLE, f.bottomLayout.getVisibility());
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		assertEquals(Arrays.asList(false, true, false), checks(lv));
		f.inverseSelectButton.performClick();
		// Invert flips every row, including the two left unchecked.
		assertEquals(Arrays.asList(true, false, true), checks(lv));
		f.cancelButton.performClick();
		idle();
		// Cancel leaves edit mode and hides the bottom bar.
		assertEquals(View.GONE, f.bottomLayout.getVisibility());

		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// Rows 0 and 2 are 孙七 and 张三, which is why the confirm title counts 2.
		lv.performItemClick(lv.getChildAt(2), 2, 0);
		f.deleteButton.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除所选的2条记录？", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.asList("丁一"), names(lv));
		assertEquals("共1条记录", f.totalCountView.getText().toString());
		assertFalse(new File(dir, SUN).exists());
		assertFalse(new File(dir, ZHANG).exists());
		assertTrue(new File(dir, DING).exists());
		// After a confirmed delete, edit mode ends by itself.
		assertEquals(View.GONE, f.bottomLayout.getVisibility());
	}

	@Test
	public void favouriteButtonMovesToFavouritesAndBack() throws Exception {
		File dir = makeRecordings(ZHANG, DING);
		MainActivity a = startMain();
		ListView records = page(a, 0).listView;
		assertEquals(Arrays.asList("丁一", "张三"), names(records));
		// Row 1 is 张三, the older of the two. Menu item 0 moves the file into the 01favorite
		// subfolder.
		records.getChildAt(1).findViewById(R.id.favorite_lhg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(ZHANG + "已移动到收藏夹", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(dir, "01favorite/" + ZHANG).exists());
		// The moved row leaves the records list without a restart.
		assertEquals(Arrays.asList("丁一"), names(records));

		a.findViewById(R.id.tab_1).performClick();
		ListView favourites = page(a, 1).listView;
		assertEquals(Arrays.asList("张三"), names(favourites));
		// item 1 offers the cloud upload
		favourites.getChildAt(0).findViewById(R.id.favorite_lhg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof CloudSelectDialog);
		ShadowDialog.getLatestDialog().dismiss();
		// item 0 moves it back
		favourites.getChildAt(0).findViewById(R.id.favorite_lhg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(new File(dir, ZHANG).exists());
		assertEquals(Arrays.asList(), names(favourites));
		a.findViewById(R.id.tab_0).performClick();
		assertEquals(Arrays.asList("丁一", "张三"), names(records));
	}

	@Test
	public void fileNameParsingAndRecordDate() {
		Map<String, Object> m = CallRecordUtils.parseRecordFileName(ZHANG).get(0);
		assertEquals("张三", m.get("name"));
		assertEquals("13800000000", m.get("phone"));
		assertEquals("2012年08月01日12点30分05秒", m.get("ctime"));
		assertEquals("来电", m.get("in_out"));
		// only the last dot ends the name; missing fields read "NULL"
		m = CallRecordUtils.parseRecordFileName("a.b_1.lhg").get(0);
		assertEquals(Arrays.asList("a.b", "1", "NULL", "NULL"), Arrays.asList(m.get("name"), m.get("phone"), m.get("ctime"), m.get("in_out")));
		// not a recording suffix: nothing is parsed
		assertEquals("NULL", CallRecordUtils.parseRecordFileName("张三_138_x_来电.mp3").get(0).get("name"));
		// The suffix must follow a dot, so "amr" at the end of a name does not count.
		assertFalse(MainActivity.hasRecordingSuffix("张三amr"));
		// the date is the first 11 characters of a 20-character time, else ""
		assertEquals("2012年08月01日", CallRecordUtils.getRecordDate(ZHANG));
		// "2012年8月1日" has only 10 characters, too short for a 20-character time. For ZHANG the 20
		// characters run 2012年08月01日12点30分05秒, and the first 11 give the date.
		assertEquals("", CallRecordUtils.getRecordDate("张三_138_2012年8月1日_来电.amr"));
		assertEquals("", CallRecordUtils.getRecordDate("张三_138.amr"));
	}

	private static Map<String, Object> row(String fname) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("fname", fname);
		return m;
	}

	@Test
	public void comparatorOrdersByNameNumberOrTimeWithTieBreaks() {
		String a1 = "丁一_139_2012年08月01日00点00分00秒_来电.amr";
		String a2 = "丁一_137_2012年08月02日00点00分00秒_来电.amr";
		String b = "孙七_138_2012年07月31日00点00分00秒_去电.amr";
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(Arrays.asList(row(b), row(a2), row(a1)));
		// Within one name, the earlier time comes first, so a1 (1 Aug) precedes a2 (2 Aug) though
		// its number is larger. Mode 2 puts a2 (2 Aug) before a1 (1 Aug) before b (31 Jul).
		String[][] expected = { { a1, a2, b }, { a2, b, a1 }, { a2, a1, b } };
		for (int mode = 0; mode < 3; mode++) {
			// The same list is re-sorted each round, so each mode must not depend on the order the
			// previous mode left.
			java.util.Collections.sort(rows, new FileComparator(mode));
			List<Object> got = new ArrayList<Object>();
			for (Map<String, Object> r : rows) {
				got.add(r.get("fname"));
			}
			assertEquals("mode " + mode, Arrays.asList((Object[]) expected[mode]), got);
		}
		// same name and time: the number decides
		String c = "丁一_100_2012年08月01日00点00分00秒_来电.amr";
		assertTrue(new FileComparator(0).compare(row(c), row(a1)) < 0);
	}
}
