/*
 * Computes small-signal results for a transistor stage described by hie and hfe with an unbypassed
 * Re: gain without and with load, input impedance and output impedance. onCreateView inflates the
 * form and makes the fragment the focus listener of all seven inputs, so entering or leaving any
 * field triggers onFocusChange. That method reads every field, scales resistances to ohms,
 * evaluates the formulas with parallel(), and writes the gain and the kilohm results to three
 * labels. Nothing is stored between calls.
 */
package com.zaltazo.CircuitCalculator.FET;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltazo.bjtfetcalculator.R;

public class commonEmitterNoBypass extends Fragment implements View.OnFocusChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_emitter_no_bypass, container, false);

        EditText Rc = (EditText)rootView.findViewById(R.id.Rc);
        EditText Re = (EditText)rootView.findViewById(R.id.Re);
        EditText Rl = (EditText)rootView.findViewById(R.id.Rl);
        EditText Rb1 = (EditText)rootView.findViewById(R.id.Rb1);
        EditText Rb2 = (EditText)rootView.findViewById(R.id.Rb2);
        EditText hie = (EditText)rootView.findViewById(R.id.hie);
        EditText hfe = (EditText)rootView.findViewById(R.id.hfe);
        
        Rc.setOnFocusChangeListener(this);
        Re.setOnFocusChangeListener(this);
        Rl.setOnFocusChangeListener(this);
        Rb1.setOnFocusChangeListener(this);
        Rb2.setOnFocusChangeListener(this);
        hie.setOnFocusChangeListener(this);
        hfe.setOnFocusChangeListener(this);
        
        return rootView;
    }

	/**
	 * Combines two resistances in parallel as a*b/(a+b); both values must be in ohms when passed.
	 */
	public double parallel(double a, double b)
	{
		return (a*b)/(a+b);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText Rc_text = (EditText)getView().findViewById(R.id.Rc);
		EditText Re_text = (EditText)getView().findViewById(R.id.Re);
		EditText Rl_text = (EditText)getView().findViewById(R.id.Rl);
		EditText Rb1_text = (EditText)getView().findViewById(R.id.Rb1);
		EditText Rb2_text = (EditText)getView().findViewById(R.id.Rb2);
		EditText hie_text = (EditText)getView().findViewById(R.id.hie);
		EditText hfe_text = (EditText)getView().findViewById(R.id.hfe);
		
		// The gain goes to the view with id resistorValue, not to an av id like the FET forms use.
		TextView AV_text = (TextView)getView().findViewById(R.id.resistorValue);
		TextView Zin_text = (TextView)getView().findViewById(R.id.Zin);
		TextView Zout_text = (TextView)getView().findViewById(R.id.Zout);
		
		double Rc, Re, Rl, Rb1, Rb2, hie, hfe;
		try {
			// Rc, Re, Rb1, Rb2 and hie are typed in kilohms and scaled to ohms, while hfe is a
			// plain current ratio.
			Rc = Double.parseDouble(Rc_text.getText().toString())*1000;
			Re = Double.parseDouble(Re_text.getText().toString())*1000;
			// Rl has no scaling, so it is read as ohms and combined with Rc, which is in ohms
			// after its own scaling.
			Rl = Double.parseDouble(Rl_text.getText().toString());
			Rb1 = Double.parseDouble(Rb1_text.getText().toString())*1000;
			Rb2 = Double.parseDouble(Rb2_text.getText().toString())*1000;
			hie = Double.parseDouble(hie_text.getText().toString())*1000;
			hfe = Double.parseDouble(hfe_text.getText().toString());
		} catch (NumberFormatException e) {
			// An empty or half-typed field holds no number yet: the last results stay.
			return;
		}
		
		// The negative sign marks phase inversion, and the emitter resistor is reflected into the
		// base as (1+hfe)*Re. For example, Rc=2, Re=0.5, hie=1 and hfe=100 give
		// -200000/(101*500+1000) = -3.88.
		double AV_noload = (-1*Rc*hfe)/(((1+hfe)*Re) + hie);
		// Only the collector side changes under load, where Rc is replaced by Rc parallel Rl; the
		// denominator stays the same as in the unloaded gain.
		double AV_withload = (-1*parallel(Rc, Rl)*hfe)/(((1+hfe)*Re) + hie);
		// The bias pair Rb1||Rb2 sits in parallel with the reflected base impedance
		// (1+hfe)*Re+hie, and dividing by 1000 returns kilohms for the label.
		double Zin = parallel(parallel(Rb1, Rb2),((1+hfe)*Re) + hie)/1000;
		// Output impedance is Rc alone, converted back to kilohms.
		double Zout = (Rc/1000);
		
		AV_text.setText(getString(R.string.voltage_gain)+"= " + String.format("%.2f", AV_noload) + " (" + String.format("%.2f", AV_withload) + " " + getString(R.string.with_load) + ")");
		Zin_text.setText(getString(R.string.Zin)+"= " + String.format("%.2f", Zin) + getString(R.string.kohms_text));
		Zout_text.setText(getString(R.string.Zout)+"= " + String.format("%.2f", Zout) + getString(R.string.kohms_text));
	}
}
