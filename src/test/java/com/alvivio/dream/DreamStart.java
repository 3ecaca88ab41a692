package com.alvivio.dream;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import standin.WeatherServer;

/**
 * The start: launches Dream in Robolectric as a phone does (created, started, resumed) with the
 * stand-ins from stubs/, then prints each tab's title with the rows of its list and the current
 * tab's menu. Run it with the README's start command; the normal test run leaves it out.
 */
public class DreamStart extends AppTest {
	@Test
	public void start() throws Exception {
		WeatherServer weather = new WeatherServer("stubs/weather.txt");
		setWeather(weather.start(), "北京");
		Dream dream = startDream();
		TabHost tabs = dream.getTabHost();
		// In tab order, so the index picks both the tab and its list.
		int[] lists = { R.id.listViewPlan1, R.id.listViewPlan2, R.id.listViewPlan3, R.id.listViewPlan4 };
		for (int t = 0; t < lists.length; t++) {
			tabs.setCurrentTab(t);
			TextView title = (TextView) tabs.getTabWidget().getChildAt(t).findViewById(android.R.id.title);
			System.out.println("[" + title.getText() + "]");
			ListView lv = (ListView) dream.findViewById(lists[t]);
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				// A null convertView builds a fresh row each time.
				View row = lv.getAdapter().getView(i, null, lv);
				System.out.println("  " + ((TextView) row.findViewById(R.id.group_list_item_text)).getText());
			}
		}
		// Back on tab 0 so the printed menu is the plan tab's.
		tabs.setCurrentTab(0);
		RoboMenu menu = new RoboMenu(dream);
		dream.onCreateOptionsMenu(menu);
		System.out.print("菜单:");
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			System.out.print(" " + item.getTitle());
		}
		System.out.println();
		weather.stop();
	}
}
