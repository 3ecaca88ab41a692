/*
 * Drives the contacts tab and its screens through Robolectric. It covers picking phone-book
 * entries into the stored contacts, picking contacts for a spending item, editing one contact's
 * details, photo and items, and the tab's context menu. The phone book is served through
 * ContactsProvider with Alice, Bob, 李娜, 王芳 and 张伟, so row positions and phone numbers in the
 * asserts follow that data.
 */
package com.alvivio.dream;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import standin.ContactsProvider;

public class ContactTest extends AppTest {

	/**
	 * Reads the contact back after adding it, so the returned object carries the id and defaults
	 * the database gave it.
	 */
	MyContact contact(String name, int type) {
		MyContact c = new MyContact(name, type);
		db().addContact(c);
		return db().getContact(name);
	}

	@Test
	public void addContactsGroupsThePhoneBookByPinyinFiltersAndStoresTheChecked() {
		Dream dream = startDream();
		dream.getTabHost().setCurrentTab(2);
		menu(dream, R.id.memu_item_addcontact);
		AddContactActivity add = follow(dream, AddContactActivity.class);
		ListView list = (ListView) add.findViewById(R.id.listView);
		List<String> rows = rows(list);
		// Entries are grouped under the first letter of their pinyin, so Chinese names sort among
		// Latin ones. Each shows its last contact date, here 1970-01-01, the date at millisecond
		// zero.
		assertEquals(Arrays.asList("A", "Alice(1970-01-01联系)", "B", "Bob(1970-01-01联系)", "L",
				"李娜(1970-01-01联系)", "W", "王芳(1970-01-01联系)", "Z", "张伟(1970-01-01联系)"), rows);

		// a tick made before filtering stays
		tap(list, 1);
		((EditText) add.findViewById(R.id.editText1)).setText("张");
		// The filter 张 leaves only the Z header and 张伟, so the next tap at row 1 ticks 张伟 while
		// Alice stays ticked from before.
		idle();
		assertEquals(2, list.getAdapter().getCount());
		tap(list, 1);
		click(add, R.id.ok);
		assertEquals("保存成功！", toast());

		dream = startDream();
		dream.getTabHost().setCurrentTab(2);
		rows = rows((ListView) dream.findViewById(R.id.listViewPlan3));
		// Both picked entries land in the first group, 亲人, with 其他 shown after the date.
		assertEquals(Arrays.asList("∨亲人", "Alice(1970-01-01联系,其他)", "张伟(1970-01-01联系,其他)", "∨我的人脉",
				"∨待发展人脉"), rows);
	}

	@Test
	public void spendingPicksItsContactsFromThePhoneBook() {
		AddDoThing pay = start(AddDoThing.class, new Intent().putExtra("contact", "王芳"));
		pay.findViewById(R.id.contact1).performLongClick();
		AddContactActivity pick = follow(pay, AddContactActivity.class);
		// A negative type marks the picker as choosing names for the caller rather than storing
		// contacts.
		assertTrue(pick.getIntent().getIntExtra("type", 0) < 0);
		// the letter row A is no contact
		tap((ListView) pick.findViewById(R.id.listView), 0);
		tap((ListView) pick.findViewById(R.id.listView), 3);
		click(pick, R.id.ok);
		giveBack(pay, pick);
		// The picked name goes in front of the existing one with a leading comma, and Bob is not
		// added to the stored contacts.
		assertEquals(",Bob,王芳", ((EditText) pay.findViewById(R.id.contact1)).getText().toString());
		assertNull(db().getContact("Bob"));
	}

	@Test
	public void contactScreenChangesAndStoresHisDetailsAndListsHisEventsAndItems() throws Exception {
		contact("李娜", 1);
		ContentValues photo = new ContentValues();
		photo.put("photo", new byte[] { 1, 2, 3 });
		contacts.update(ContactsProvider.PEOPLE, photo, "name=?", new String[] { "李娜" });
		MorningDiary.DoThing t = new MorningDiary.DoThing();
		t.thing = "吃饭";
		t.contact = "李娜,张伟";
		t.year = 2020;
		t.pay = 8.5f;
		db().addDoThing(t);
		Dream dream = startDream();
		dream.getTabHost().setCurrentTab(2);
		ListView list = (ListView) dream.findViewById(R.id.listViewPlan3);
		// Type 1 puts 李娜 under the second header, so she sits at row 2 after the two headers.
		tap(list, 2);
		ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class, next(dream)).setup();
		ContactActivity c = screen.get();
		assertEquals("李娜", ((TextView) c.findViewById(R.id.tvName)).getText().toString());
		// The last contact date comes from the 2020 item naming her, not from today.
		assertEquals(CC.getDateString(2020, t.month, t.day), ((TextView) c.findViewById(R.id.tvContactTime)).getText().toString());
		// The head image is built from the photo bytes written into the provider above.
		assertNotNull(((ImageView) c.findViewById(R.id.ivHead)).getDrawable());
		assertTrue(rows((ListView) c.findViewById(R.id.listView1)).get(1).endsWith("吃饭"));
		assertEquals(8.5f, c.contact.DoThingList.get(0).pay, 0);

		// The new photo is named after the folder's current file count, and it is deleted
		// afterwards so that count does not grow between runs.
		File shot = new File("/sdcard/idream", "idream_" + CC.getFileNum("/sdcard/idream") + ".jpg");
		try {
			click(c, R.id.ivHead);
			takePhoto(c, shot.getPath());
			assertEquals(shot.getPath(), db().getContact("李娜").imagehead);
			assertEquals(4, shown(c, R.id.ivHead).getWidth());
		} finally {
			shot.delete();
		}

		tap((ListView) c.findViewById(R.id.listView1), 0);
		AddDoThing item = follow(c, AddDoThing.class);
		((EditText) item.findViewById(R.id.editText)).setText("喝茶");
		click(item, R.id.ok);
		// Stopping and resuming makes the screen reload, so the new item shows and the last
		// contact date turns to 今天.
		screen.pause().stop().restart().resume();
		assertEquals("今天", ((TextView) c.findViewById(R.id.tvContactTime)).getText().toString());
		assertTrue(rows((ListView) c.findViewById(R.id.listView1)).get(2).endsWith("喝茶"));

		click(c, R.id.rlJob);
		// Choosing job item 4 stores job 4 and shows IT行业. The info dialog refuses empty text with
		// a toast and keeps itself open for a second try.
		Shadows.shadowOf(dialog()).clickOnItem(4);
		idle();
		assertEquals("IT行业", ((TextView) c.findViewById(R.id.tvJob)).getText().toString());
		click(c, R.id.llContactCircle);
		Shadows.shadowOf(dialog()).clickOnItem(1);
		idle();
		click(c, R.id.llInfo);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("输入内容为空，请重新输入", toast());
		((EditText) Shadows.shadowOf(dialog()).getView()).setText("爱喝茶");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		MyContact stored = db().getContact("李娜");
		assertEquals("爱喝茶", stored.keyinfo);
		assertEquals(4, stored.job);
		assertEquals(1, stored.contactcircle);
		// Editing the details also moved the last contact time to today.
		assertEquals("今天", CC.getHumanDate(stored.lastcontacttime));

		// Row 0 of the event list opens a new key event with this contact's name preset.
		tap((ListView) c.findViewById(R.id.listView), 0);
		Intent add = next(c);
		assertEquals(AddKeyEventActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("李娜", add.getStringExtra("contact"));
		menu(c, Dream.MENU_CONTACT_SEND);
		Intent sms = next(c);
		assertEquals("smsto:13800000002", sms.getDataString());

		// a deleted item stays gone when the lists are rebuilt
		contextMenu(c, Dream.MENU_DEL, 1);
		contextMenu(c, Dream.MENU_CANCEL, 1);
		assertFalse(rows((ListView) c.findViewById(R.id.listView1)).toString().contains("吃饭"));
	}

	@Test
	public void contactMenuViewsUpdatesTextsAndRemovesAfterAsking() {
		contact("张伟", 0);
		contact("Bob", 0);
		Dream dream = startDream();
		dream.getTabHost().setCurrentTab(2);
		contextMenu(dream, Dream.MENU_CONTACT_EDIT, 1);
		// Rows 1 and 2 are the two type-0 contacts under 亲人. Editing opens the phone-book entry,
		// and sending opens an SMS to the number stored for that entry.
		assertEquals("content://contacts/people/1", next(dream).getDataString());
		contextMenu(dream, Dream.MENU_CONTACT_SEND, 2);
		assertEquals("smsto:13800000005", next(dream).getDataString());

		contextMenu(dream, Dream.MENU_CONTACT_UPDATETIME, 1);
		((DatePicker) dialog().findViewById(R.id.datePicker1)).updateDate(2026, 0, 5);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("2026-01-05", CC.getDateString(db().getContact("张伟").lastcontacttime));

		contextMenu(dream, Dream.MENU_CONTACT_DEL, 2);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertNull(db().getContact("Bob"));
		ListView list = (ListView) dream.findViewById(R.id.listViewPlan3);
		// After Bob is removed, the three headers and 张伟 are left.
		assertEquals(4, list.getAdapter().getCount());

		// This view groups contacts by job, from 医护人员 first to 其他 last, with 张伟 under 其他.
		menu(dream, R.id.memu_item_contactshow);
		List<String> rows = rows(list);
		assertEquals("∨医护人员", rows.get(0));
		assertEquals("∨其他", rows.get(rows.size() - 2));
		assertTrue(rows.get(rows.size() - 1).startsWith("张伟("));

		// job view: the plus of 医护人员 picks by job, and a kind-1 contact is no nurse
		contact("李娜", 1);
		dream = startDream();
		dream.getTabHost().setCurrentTab(2);
		list = (ListView) dream.findViewById(R.id.listViewPlan3);
		list.getAdapter().getView(0, null, list).findViewById(R.id.imageViewPlus).performClick();
		AddContactActivity add = follow(dream, AddContactActivity.class);
		// No stored contact has this job yet, so no names are preset.
		assertEquals("", add.getIntent().getStringExtra("names"));
		// Counting letter headers, row 5 is 李娜 and row 7 is 王芳. 王芳 is added with type 0, while 李娜
		// keeps type 1 and gets the job too.
		tap((ListView) add.findViewById(R.id.listView), 5);
		tap((ListView) add.findViewById(R.id.listView), 7);
		click(add, R.id.ok);
		MyContact nurse = db().getContact("王芳");
		assertEquals(1, nurse.job);
		assertEquals(0, nurse.type);
		assertEquals(1, db().getContact("李娜").job);
		assertEquals(1, db().getContact("李娜").type);
	}
}
