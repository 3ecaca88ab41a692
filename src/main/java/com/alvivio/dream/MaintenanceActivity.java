/*
 * Builds a ViewFlipper of help pages from PAGES, starting at the page the caller asked for, and
 * turns pages on horizontal swipes seen by the activity's own touch handling. showDots keeps the
 * indicator images in DOTS, which match PAGES one to one, in step with the shown child after
 * creation and after every finger lift.
 */
package com.alvivio.dream;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

/**
 * The help pages. The "index" extra picks the first page shown (2 diary, 3 contacts, 4 finance);
 * a swipe moves to the next or previous page and the dots below mark the current one.
 */
public class MaintenanceActivity extends Activity {
	static final int[] PAGES = { R.layout.activity_maintenance_01, R.layout.activity_maintenance_mail_02,
			R.layout.activity_maintenance_mail_03, R.layout.activity_maintenance_mail_04,
			R.layout.activity_maintenance_mail_05 };
	static final int[] DOTS = { R.id.introduce1, R.id.introduce2, R.id.introduce3, R.id.introduce4,
			R.id.introduce5 };
	/** A horizontal move of more than this many pixels turns the page. */
	static final int SWIPE = 80;

	ViewFlipper flipper = null;
	float downX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance);
		setTitle("帮助");
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		for (int page : PAGES) {
			// Inflated with the flipper as parent but not attached, so the layout params fit the
			// flipper and addView does the attaching.
			flipper.addView(getLayoutInflater().inflate(page, flipper, false));
		}
		int index = getIntent().getIntExtra("index", 0);
		// Clamps the extra into range: 9 shows the last page and -1 the first; with no extra, page
		// 0 is shown.
		flipper.setDisplayedChild(Math.max(0, Math.min(index, PAGES.length - 1)));
		showDots();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the down position is kept; the swipe is judged once, at ACTION_UP, from the total
		// move.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			// A leftward move past SWIPE goes forward and a rightward one goes back; a move of at
			// most SWIPE pixels, or one past the first or last page in its direction, leaves the
			// page as it is.
			if (dx < -SWIPE && flipper.getDisplayedChild() < PAGES.length - 1) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
				flipper.showNext();
			} else if (dx > SWIPE && flipper.getDisplayedChild() > 0) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
				flipper.showPrevious();
			}
			showDots();
		}
		// Consuming every event, ACTION_DOWN included, is what makes Android deliver the later
		// ACTION_UP here.
		return true;
	}

	void showDots() {
		for (int i = 0; i < DOTS.length; i++) {
			((ImageView) findViewById(DOTS[i])).setImageResource(
					i == flipper.getDisplayedChild() ? R.drawable.introduce_selected : R.drawable.introduce_normal);
		}
	}
}
