package com.zaltazo.CircuitCalculator;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zaltazo.bjtfetcalculator.R;

public class AboutScreen extends ActionBarActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_screen);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_about_screen, menu);
		return true;
	}
	
	/**
	 * Bound to the about screen's close button; finish() ends this activity and returns to the one
	 * that started it.
	 */
	public void btn_about_close_click(View v)
	{
		finish(); //destroy this activity.
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId())
		{
		// The about item is consumed here with no action, since this screen is already showing.
		case R.id.about:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
