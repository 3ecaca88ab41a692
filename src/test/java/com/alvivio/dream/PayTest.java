/*
 * Drives the spending tab. It covers adding and editing spending through AddDoThing, daily rows,
 * weekly sums with budget and overspend, an item's photo, the by-category view, a date-range
 * statistic and the budget screen. Since pay() always picks spinner position 2, all spending here
 * falls in one category, and rows are read from listViewPlan4.
 */
package com.alvivio.dream;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PayTest extends AppTest {

	/** 在外就餐 is the third seeded category, id 3. */
	void pay(Dream dream, String thing, String amount) {
		menu(dream, R.id.memu_item_addpay);
		AddDoThing add = follow(dream, AddDoThing.class);
		((EditText) add.findViewById(R.id.editText)).setText(thing);
		((EditText) add.findViewById(R.id.editPay)).setText(amount);
		((Spinner) add.findViewById(R.id.PayType)).setSelection(2);
		click(add, R.id.ok);
		// Handing the result back to Dream is what shows the toast checked after the adds.
		giveBack(dream, add);
	}

	Dream payTab() {
		Dream dream = startDream();
		dream.getTabHost().setCurrentTab(3);
		return dream;
	}

	@Test
	public void spendingIsListedByDayWithTotalsBudgetAndOverspendThenEditedAndDeleted() throws Exception {
		// A weekly budget of 30 against 20.5 + 15.5 = 36 gives an overspend of 6.
		MorningDiary.PayTypeYusuan budget = db().getPayTypeYusuan(3);
		budget.weekyusuan = 30;
		db().updateYusuan(budget);
		Dream dream = payTab();
		pay(dream, "午饭", "20.5");
		pay(dream, "晚饭", "15.5");
		assertEquals("操作成功", toast());
		// Reopening Dream rebuilds the tab's rows from the database.
		dream = payTab();
		ListView list = (ListView) dream.findViewById(R.id.listViewPlan4);
		List<String> rows = rows(list);
		assertEquals("午饭(支出:20.5￥)", rows.get(1));
		int week = rows.indexOf("∨本周累计");
		assertEquals("在外就餐(支出:36.0￥ 预算:30.0 超支:6.0￥)", rows.get(week + 1));
		assertEquals("累计(支出:36.0￥)", rows.get(week + 2));

		// Tapping a spending row opens it for editing with its amount and category filled in.
		tap(list, 1);
		AddDoThing edit = follow(dream, AddDoThing.class);
		assertEquals("20.5", ((EditText) edit.findViewById(R.id.editPay)).getText().toString());
		assertEquals("在外就餐", ((Spinner) edit.findViewById(R.id.PayType)).getSelectedItem());
		((EditText) edit.findViewById(R.id.editPay)).setText("25.5");
		click(edit, R.id.imageTakepic);
		// The photo is written to tmpfile, and that path is stored as the item's photoPath.
		takePhoto(edit, edit.tmpfile);
		assertEquals(4, shown(edit, R.id.imagePhoto).getWidth());
		click(edit, R.id.ok);
		// Row 2 is 晚饭, so only the edited 25.5 entry is left.
		contextMenu(dream, Dream.MENU_PAY_DEL, 2);
		assertEquals("删除成功", toast());
		List<MorningDiary.DoThing> left = db().getDothing(new Date());
		assertEquals(1, left.size());
		assertEquals(25.5f, left.get(0).pay, 0);
		assertEquals(3, left.get(0).paytype);
		assertEquals(edit.tmpfile, left.get(0).photoPath);

		// deleting the saved photo removes its file and the entry's path
		tap(list, 1);
		edit = follow(dream, AddDoThing.class);
		// When a saved item is reopened, tmpfile holds the path of its stored photo.
		String photo = edit.tmpfile;
		click(edit, R.id.imageDel);
		assertFalse(new java.io.File(photo).exists());
		click(edit, R.id.ok);
		assertEquals("", db().getDothing(new Date()).get(0).photoPath);
	}

	@Test
	public void groupedViewSumsByCategoryAndRangeStatisticsToggle() {
		Dream dream = payTab();
		pay(dream, "午饭", "20");
		pay(dream, "晚饭", "15");
		ListView list = (ListView) dream.findViewById(R.id.listViewPlan4);
		menu(dream, R.id.memu_item_paydetail);
		// Grouped by category, 20 + 15 sums to 35.0 in one row.
		assertEquals("在外就餐(支出:35.0￥)", rows(list).get(1));

		menu(dream, R.id.memu_item_paystatic);
		Calendar from = Calendar.getInstance();
		from.add(Calendar.DATE, -40);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE));
		press(d, DialogInterface.BUTTON_POSITIVE);
		// The statistic asks for a start and then an end date. The end dialog is accepted with its
		// preset day, today.
		press((DatePickerDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		List<String> rows = rows(list);
		assertEquals("∨从" + CC.getDateString(from.getTime()) + "到" + CC.getDateString(new Date()), rows.get(0));
		assertEquals("在外就餐(支出:35.0￥)", rows.get(1));
		// Choosing the statistic again returns to the weekly view.
		menu(dream, R.id.memu_item_paystatic);
		assertTrue(rows(list).contains("∨本周累计"));
	}

	@Test
	public void budgetsSetTotalCategoryWeekFillsMonthAndYearAndAddsACategory() {
		Dream dream = payTab();
		menu(dream, R.id.memu_item_payplan);
		YusuanActivity yusuan = follow(dream, YusuanActivity.class);
		ListView list = (ListView) yusuan.findViewById(R.id.listView1);
		tap(list, 1);
		((EditText) dialog().findViewById(R.id.editTextWeek)).setText("100");
		// A week of 100 fills the month as 100 × 4.5 = 450.0, and saving sets the year to 450 × 12
		// = 5400.
		assertEquals("450.0", ((EditText) dialog().findViewById(R.id.editTextMonth)).getText().toString());
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(5400f, CC.getSettingFloat(app, "yearyusuan"), 0);

		tap(list, 5);
		((EditText) dialog().findViewById(R.id.editTextWeek)).setText("33.3");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// A week of 33.3 gives 149.85 a month, stored as 149, so the year is 149 × 12 = 1788.
		assertEquals(149f, db().getPayTypeYusuan(3).monthyusuan, 0);
		// The last row sums the category budgets, so it shows 33.3 a week, not the total of 100
		// set above.
		assertEquals("累计预算|每周:33.3￥ 每月:149.0￥ 每年:1788.0￥ ", rows(list).get(list.getAdapter().getCount() - 1));

		menu(yusuan, YusuanActivity.MENU_ADDPAYTYPE);
		((EditText) dialog().findViewById(R.id.editTextName)).setText("宠物");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("添加新类别成功", toast());
		// The new category gets id 16.
		assertEquals(16, db().getPayTypeId("宠物"));
	}
}
