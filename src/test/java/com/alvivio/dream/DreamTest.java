package com.alvivio.dream;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class DreamTest extends AppTest {

	static String row(ListView lv, int i) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.group_list_item_text)).getText()
				.toString();
	}

	@Test
	public void mainScreenListsGroupsOfEachTab() {
		Dream dream = startDream();
		assertEquals(4, dream.getTabHost().getTabWidget().getTabCount());
		ListView plans = (ListView) dream.findViewById(R.id.listViewPlan1);
		assertEquals(3, plans.getAdapter().getCount());
		assertEquals("∨近期计划", row(plans, 0));
	}
}
