/*
 * Builds a swipeable pager over the calculator fragment classes listed in pages. The adapter
 * instantiates each fragment by class name when the pager first needs that position. A page-change
 * listener keeps the PageViewImage indicator and the action bar title in step with the selected
 * position. Titles come from a string array indexed the same way as pages. The options menu adds
 * an about entry that starts AboutScreen.
 */
package com.zaltazo.CircuitCalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.zaltazo.CircuitCalculator.BJT.bjtDC;
import com.zaltazo.CircuitCalculator.BJT.commonBase;
import com.zaltazo.CircuitCalculator.BJT.commonCollector;
import com.zaltazo.CircuitCalculator.BJT.commonEmitter;
import com.zaltazo.CircuitCalculator.FET.commonDrain;
import com.zaltazo.CircuitCalculator.FET.commonEmitterNoBypass;
import com.zaltazo.CircuitCalculator.FET.commonGate;
import com.zaltazo.CircuitCalculator.FET.commonSource;
import com.zaltazo.CircuitCalculator.FET.commonSourceNoBypass;
import com.zaltazo.CircuitCalculator.FET.fetDC;
import com.zaltazo.CircuitCalculator.PIC.picDelayAssembly;
import com.zaltazo.CircuitCalculator.ResistorColorCode.resistorColorCode;
import com.zaltazo.bjtfetcalculator.R;

/**
 * Pages through the calculators; the dots and the action bar title follow the page shown.
 */
public class MainActivity extends ActionBarActivity
{
	// Page order, matched position for position by the pageTitles string array.
	static final Class<?>[] pages = {bjtDC.class, commonEmitter.class, commonEmitterNoBypass.class,
			commonBase.class, commonCollector.class, fetDC.class, commonSource.class,
			commonSourceNoBypass.class, commonDrain.class, commonGate.class, picDelayAssembly.class,
			resistorColorCode.class};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This array must have at least as many entries as pages. onPageSelected indexes it with
		// the pager position, so a shorter array would throw on the last pages.
		final String[] pageTitles = getResources().getStringArray(R.array.pageTitles);
		final PageViewImage pageView = (PageViewImage) findViewById(R.id.pageView);
		// The indicator is sized before any page is shown, so every position the pager can report
		// (0 to 11) has a dot.
		pageView.setNumberOfPages(pages.length);
		// The first title is put up here rather than left to the listener, which only runs on page
		// changes.
		setTitle(pageTitles[0]);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls getItem only for a position that has no fragment in
				// the fragment manager yet. Each listed class therefore needs a public no-argument
				// constructor, which Fragment.instantiate uses.
				return Fragment.instantiate(MainActivity.this, pages[position].getName());
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The position is in the same 0-based range as the indexes of pages, so the
				// indicator and the title stay aligned with the fragment shown.
				pageView.setPageNumber(position);
				setTitle(pageTitles[position]);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_about_screen, menu);
		// Returning true is what makes the inflated menu appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.about) {
			startActivity(new Intent(this, AboutScreen.class));
			return true;
		}
		// Ids other than about are left to the inherited handling.
		return super.onOptionsItemSelected(item);
	}

}
