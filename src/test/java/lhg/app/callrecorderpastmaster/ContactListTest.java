package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the contact list tab (the numbers that mode "listed contacts only" records).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

	/** The phone's contacts: a provider on the contacts authority, backed by an in-memory table. */
	public static class PhoneContacts extends ContentProvider {
		SQLiteDatabase db;

		static void register(String... nameNumbers) {
			PhoneContacts p = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
			// Each name and number pair becomes one row, with photo_id 0 and contact_id set to the
			// pair's index (0, 2, 4...).
			for (int i = 0; i < nameNumbers.length; i += 2)
				p.db.execSQL("INSERT INTO phone VALUES (?, ?, 0, ?)", new Object[] {nameNumbers[i], nameNumbers[i + 1], i});
		}

		@Override
		public boolean onCreate() {
			// create(null) gives an in-memory database that is lost along with the provider.
			db = SQLiteDatabase.create(null);
			// The columns are untyped; their names are the contacts columns the app queries.
			db.execSQL("CREATE TABLE phone (display_name, data1, photo_id, contact_id)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The URI is ignored, so every contacts URI reads this one table.
			return db.query("phone", projection, selection, args, null, null, sortOrder);
		}

		@Override
		public String getType(Uri uri) { return null; }

		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	static Fragment openTab(int tab) {
		// the host's part: the cloud-disk service that the lists bind
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, WangPanKuaiPanServiceLhg.class);
		WangPanKuaiPanServiceLhg service = Robolectric.buildService(WangPanKuaiPanServiceLhg.class, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WangPanKuaiPanServiceLhg.class), service.onBind(intent));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.viewPager.setCurrentItem(tab);
		// Idling lets the pager create the fragment for the chosen tab.
		shadowOf(Looper.getMainLooper()).idle();
		List<Fragment> fragments = ReflectionHelpers.getField(main, "fragments");
		return fragments.get(tab);
	}

	static List<String> shownNames(ContactFragment list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.adapter.getCount(); i++)
			names.add(((TextView) list.adapter.getView(i, null, list.listView).findViewById(R.id.name)).getText().toString());
		return names;
	}

	static List<String> storedNames() {
		List<String> names = new ArrayList<>();
		for (Map<String, Object> row : new RecordListDbHelper(RuntimeEnvironment.getApplication()).getRecordList())
			names.add((String) row.get("name"));
		// Sorted because the stored order is not the shown order; String order puts 张三 before 王五.
		java.util.Collections.sort(names);
		return names;
	}

	static ContactSelectDialog openPicker(ContactFragment list) {
		list.extraBtn1.performClick();
		return (ContactSelectDialog) ShadowDialog.getLatestDialog();
	}

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void addFromPhoneAndByHandThenDeleteAndModeOneRecordsTheList() {
		PhoneContacts.register("王五", "13700003333", "张三", "13800001111", "李四", "13900002222");
		ContactFragment list = (ContactFragment) openTab(2);
		assertEquals("添加", list.extraBtn1.getText().toString());

		ContactSelectDialog picker = openPicker(list);
		assertEquals(3, picker.listView.getAdapter().getCount());
		// rows are sorted by name: 李四, 王五, 张三
		picker.listView.performItemClick(null, 0, 0);
		picker.listView.performItemClick(null, 2, 0);
		picker.sureButton.performClick();
		assertFalse(picker.isShowing());
		assertEquals(Arrays.asList("李四", "张三"), shownNames(list));

		picker = openPicker(list);
		picker.notFoundButton.performClick();
		AddContactDialog byHand = (AddContactDialog) ShadowDialog.getLatestDialog();
		byHand.nameEdit.setText("赵六");
		byHand.phoneEdit.setText("010-88886666");
		byHand.sureButton.performClick();
		assertFalse(picker.isShowing());
		assertEquals(Arrays.asList("李四", "张三", "赵六"), shownNames(list));

		// A long click enters edit mode 1; the click that follows checks row 1, 张三, for deletion.
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
		assertEquals(1, list.getEditMode());
		list.listView.performItemClick(null, 1, 0);
		list.deleteBtn.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("李四", "赵六"), shownNames(list));
		assertEquals(Arrays.asList("李四", "赵六"), storedNames());

		CallRecordingTest.setMode(1);
		CallRecordingTest.Phone phone = new CallRecordingTest.Phone();
		// Mode 1 records listed numbers only; 01088886666 matches the hand-entered 010-88886666,
		// while the deleted 张三 is no longer recorded.
		assertTrue(phone.records(true, "13900002222"));
		assertTrue(phone.records(true, "01088886666"));
		assertFalse(phone.records(true, "13800001111"));
	}

	@Test
	public void confirmAddsOnlyCheckedEntriesAndNoDuplicates() {
		PhoneContacts.register("王五", "13700003333", "张三", "13800001111");
		ContactFragment list = (ContactFragment) openTab(2);
		ContactSelectDialog picker = openPicker(list);
		// Row 1 is 张三, after 王五.
		picker.listView.performItemClick(null, 1, 0);
		picker.sureButton.performClick();
		assertEquals(Arrays.asList("张三"), shownNames(list));

		picker = openPicker(list);
		// Inverting unchecks 张三 and checks 王五; confirming adds 王五 without adding 张三 twice.
		picker.inverseButton.performClick();
		picker.sureButton.performClick();
		assertEquals(Arrays.asList("王五", "张三"), shownNames(list));
		assertEquals(Arrays.asList("张三", "王五"), storedNames());
	}
}
