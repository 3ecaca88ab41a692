/*
 * Drives the main Dream screen. The four tabs list plans, diary, contacts and spending from the
 * database, each with its own options menu. It also covers folding group headers, the plan context
 * menu, the show-all toggle, the help pages and feedback. Plans come from plan() with a name,
 * type, end date and finish rate. A plan row reads as its name with the end date and rate, or with
 * 超期 and the overdue day count.
 */
package com.alvivio.dream;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DreamTest extends AppTest {

	static ListView plans(Dream dream) {
		return (ListView) dream.findViewById(R.id.listViewPlan1);
	}

	static List<String> menuTitles(Dream dream) {
		// A new menu is built on each call so it reflects whichever tab is current.
		RoboMenu menu = new RoboMenu(dream);
		dream.onCreateOptionsMenu(menu);
		String[] t = new String[menu.size()];
		for (int i = 0; i < t.length; i++)
			t[i] = menu.getItem(i).getTitle().toString();
		return Arrays.asList(t);
	}

	@Test
	public void mainScreenListsEachTabFromTheDbFoldsGroupsAndShowsTabMenus() {
		plan("读完一本书", 0, CC.getNextday(new Date()), 20);
		Dream dream = startDream();
		ListView plans = (ListView) dream.findViewById(R.id.listViewPlan1);
		assertEquals(Arrays.asList("∨近期计划", "读完一本书(明天,20%)", "∨长期目标", "∨提醒事项"), rows(plans));
		assertTrue(menuTitles(dream).contains("添加计划"));

		// Tapping a header folds its group: the mark turns to ＞ and the plan row hides. A second
		// tap restores all four rows.
		tap(plans, 0);
		assertEquals(Arrays.asList("＞近期计划", "∨长期目标", "∨提醒事项"), rows(plans));
		tap(plans, 0);
		assertEquals(4, plans.getAdapter().getCount());

		TabHost tabs = dream.getTabHost();
		tabs.setCurrentTab(1);
		assertEquals("∨今日日记(" + CC.getDateString(new Date()) + ")",
				rows((ListView) dream.findViewById(R.id.listViewPlan2)).get(0));
		assertTrue(menuTitles(dream).contains("写晨间日记"));
		tabs.setCurrentTab(2);
		assertEquals(Arrays.asList("∨亲人", "∨我的人脉", "∨待发展人脉"), rows((ListView) dream.findViewById(R.id.listViewPlan3)));
		assertTrue(menuTitles(dream).contains("添加联系人"));
		tabs.setCurrentTab(3);
		assertTrue(rows((ListView) dream.findViewById(R.id.listViewPlan4)).contains("∨本月累计"));
		assertTrue(menuTitles(dream).contains("预算"));
	}

	@Test
	public void planMenuPostponesDeletesAfterAskingAndFinishes() {
		Date end = CC.getNextday(new Date());
		TargetPlan tp = plan("跑步", 0, end, 0);
		plan("游泳", 0, end, 0);
		Dream dream = startDream();
		// a group header is no plan
		contextMenu(dream, Dream.MENU_DEL, 0);
		// Row 0 is a group header, so delete asks nothing.
		assertNull(dialog());
		contextMenu(dream, Dream.MENU_DELAY7DAY, 1);
		// Postponing moves the end date by exactly seven calendar days.
		assertEquals(7, CC.getdayoff(db().GetTargetPlan(tp.id).enddate, end));

		contextMenu(dream, Dream.MENU_DEL, 1);
		// The plan stays until the question is answered yes. tp.id + 1 relies on the second plan
		// getting the next id.
		assertNotNull(db().GetTargetPlan(tp.id + 1));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertNull(db().GetTargetPlan(tp.id + 1));
		assertFalse(rows(plans(dream)).toString().contains("游泳"));

		contextMenu(dream, Dream.MENU_FINISH, 1);
		AddDoThing finish = follow(dream, AddDoThing.class);
		click(finish, R.id.ok);
		giveBack(dream, finish);
		// Finishing goes through AddDoThing. Saving sets the rate to 100 and records a done item
		// named after the plan, dated yesterday.
		assertEquals(100, db().GetTargetPlan(tp.id).finishRate);
		assertEquals("跑步", db().getDothing(CC.getYestoday(new Date())).get(0).thing);
		assertEquals("操作成功", toast());
	}

	@Test
	public void showAllBringsBackFinishedPastPlans() {
		plan("旧计划", 0, CC.getYestoday(new Date()), 100);
		plan("逾期计划", 0, CC.getYestoday(CC.getYestoday(new Date())), 50);
		Dream dream = startDream();
		ListView plans = (ListView) dream.findViewById(R.id.listViewPlan1);
		// An end date two days back reads 超期2天. A plan already finished is hidden, so there are
		// four rows, not five.
		assertEquals("逾期计划(超期2天50%)", rows(plans).get(1));
		assertEquals(4, plans.getAdapter().getCount());
		menu(dream, R.id.memu_item_showall);
		assertEquals(5, plans.getAdapter().getCount());
		assertTrue(rows(plans).contains("旧计划(昨天,已完成)"));
	}

	@Test
	public void aboutOpensTheTabsHelpPageAndSwipesMovePages() {
		Dream dream = startDream();
		menu(dream, R.id.memu_item_aboutcontact);
		MaintenanceActivity help = follow(dream, MaintenanceActivity.class);
		ViewFlipper flipper = (ViewFlipper) help.findViewById(R.id.flipper);
		// This menu opens the help on page 3 rather than page 0.
		assertEquals(3, flipper.getDisplayedChild());
		swipe(help, -200);
		// A leftward swipe turns forward but stops at page 4. A rightward one turns back, and 30
		// pixels is too short to turn.
		assertEquals(4, flipper.getDisplayedChild());
		swipe(help, -200);
		assertEquals(4, flipper.getDisplayedChild());
		swipe(help, 200);
		swipe(help, 30);
		assertEquals(3, flipper.getDisplayedChild());

		menu(dream, R.id.menu_item_about);
		assertEquals(0, ((ViewFlipper) follow(dream, MaintenanceActivity.class).findViewById(R.id.flipper))
				.getDisplayedChild());
	}

	static void swipe(MaintenanceActivity a, float dx) {
		// Presses at x = 300 and lifts at 300 + dx ten milliseconds later, so a negative dx is a
		// leftward swipe.
		a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		a.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
	}

	@Test
	public void feedbackReachesTheStandIn() {
		Dream dream = startDream();
		menu(dream, R.id.menu_item_feedback);
		// With no feedback service reachable, the menu only shows this toast.
		assertEquals("反馈服务暂不可用", toast());
	}
}
