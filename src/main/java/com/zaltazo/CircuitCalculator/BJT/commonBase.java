/*
 * Computes small-signal figures for a common-base stage from hybrid parameters: voltage gain with
 * and without load, input impedance and output impedance. onCreateView registers the fragment as
 * focus listener on each of the seven input fields, and each focus change reparses all of them,
 * scales them to ohms and rewrites the three result lines through getView. The parallel helper
 * combines two resistances as product over sum and serves both the loaded gain and the input
 * impedance.
 */
package com.zaltazo.CircuitCalculator.BJT;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltazo.bjtfetcalculator.R;

public class commonBase extends Fragment implements View.OnFocusChangeListener{

	public commonBase()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.common_base, container, false);
		EditText Rc=(EditText)rootView.findViewById(R.id.Rc);
		EditText Re=(EditText)rootView.findViewById(R.id.Re);
		EditText Rl=(EditText)rootView.findViewById(R.id.Rl);
		EditText Rb1=(EditText)rootView.findViewById(R.id.Rb1);
		EditText Rb2=(EditText)rootView.findViewById(R.id.Rb2);
		EditText hie=(EditText)rootView.findViewById(R.id.hie);
		EditText hfe=(EditText)rootView.findViewById(R.id.hfe);
		Rc.setOnFocusChangeListener(this);
		Re.setOnFocusChangeListener(this);
		Rl.setOnFocusChangeListener(this);
		Rb1.setOnFocusChangeListener(this);
		Rb2.setOnFocusChangeListener(this);
		hie.setOnFocusChangeListener(this);
		hfe.setOnFocusChangeListener(this);
		return rootView;
	}
	
	public double parallel(double a, double b){
		return (a*b)/(a+b);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		EditText Rc_text=(EditText)getView().findViewById(R.id.Rc);
		EditText Re_text=(EditText)getView().findViewById(R.id.Re);
		EditText Rl_text=(EditText)getView().findViewById(R.id.Rl);
		EditText Rb1_text=(EditText)getView().findViewById(R.id.Rb1);
		EditText Rb2_text=(EditText)getView().findViewById(R.id.Rb2);
		EditText hie_text=(EditText)getView().findViewById(R.id.hie);
		EditText hfe_text=(EditText)getView().findViewById(R.id.hfe);
		TextView AV_text=(TextView)getView().findViewById(R.id.resistorValue);
		TextView Zin_text=(TextView)getView().findViewById(R.id.Zin);
		TextView Zout_text=(TextView)getView().findViewById(R.id.Zout);
		// Every resistance except Rl is multiplied from kilohms to ohms, and hfe stays unitless.
		double Rc,Re,Rl,Rb1,Rb2,hie,hfe;
		try {
			Rc=Double.parseDouble(Rc_text.getText().toString())*1000.0;
			Re=Double.parseDouble(Re_text.getText().toString())*1000.0;
			Rl=Double.parseDouble(Rl_text.getText().toString());
			Rb1=Double.parseDouble(Rb1_text.getText().toString())*1000.0;
			Rb2=Double.parseDouble(Rb2_text.getText().toString())*1000.0;
			hie=Double.parseDouble(hie_text.getText().toString())*1000.0;
			hfe=Double.parseDouble(hfe_text.getText().toString());
		} catch (NumberFormatException e) {
			// An empty or half-typed field holds no number yet: the last results stay.
			return;
		}
		// With hfe 100, Rc 4.7 kilohms, hie 1 kilohm and Rl 10000 ohms, the gain is 470 without
		// load and 100 times 3197 over 1000, about 319.73, with load; it stays positive, as no
		// minus sign is applied here.
		double AV_noload,AV_withload,Zin,Zout;
		
		//Calculate voltage gains
		AV_noload=(hfe*Rc)/hie;
		// Rl is typed in ohms, so it is paralleled with Rc as it stands.
		AV_withload=(hfe*parallel(Rc,Rl))/hie;
		//Calculate input and output impedances
		// Looking into the emitter, hie is divided by (1 + hfe); the result stays in ohms.
		Zin=parallel(Re,hie/(1+hfe));
		// Zout is Rc taken back to kilohms to match the kilohm unit string it is shown with, while
		// Zin stays in ohms and is shown with the ohm string. Continuing the example, Zin is 1000
		// in parallel with 1000/101, about 9.80 ohms, and Zout prints 4.70.
		Zout=Rc/1000.0;
		
		
		AV_text.setText(getString(R.string.voltage_gain)+"= "+String.format("%.2f", AV_noload)+" ("+String.format("%.2f", AV_withload)+" "+getString(R.string.with_load)+")");
		Zin_text.setText(getString(R.string.Zin)+"= "+String.format("%.2f", Zin)+getString(R.string.ohms_text));
		Zout_text.setText(getString(R.string.Zout)+"= "+String.format("%.2f", Zout)+getString(R.string.kohms_text));
	}
}
