/*
 * Works out the DC operating point of a voltage-divider biased transistor stage from seven typed
 * fields and shows base current, collector current and collector-emitter voltage. onCreateView
 * makes the fragment the focus listener of every input field, and onFocusChange rereads the fields
 * through getView, scales kilohm entries to ohms and writes the three results, so the numbers
 * refresh as the user moves between fields.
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

public class bjtDC extends Fragment implements View.OnFocusChangeListener{

	public bjtDC()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.bjt_dc, container, false);
		EditText Rc=(EditText)rootView.findViewById(R.id.Rc);
		EditText Re=(EditText)rootView.findViewById(R.id.Re);
		EditText Rb1=(EditText)rootView.findViewById(R.id.Rb1);
		EditText Rb2=(EditText)rootView.findViewById(R.id.Rb2);
		EditText Vbe=(EditText)rootView.findViewById(R.id.Vbe);
		EditText Beta=(EditText)rootView.findViewById(R.id.Beta);
		EditText Vcc=(EditText)rootView.findViewById(R.id.Vcc);
		Rc.setOnFocusChangeListener(this);
		Re.setOnFocusChangeListener(this);
		Rb1.setOnFocusChangeListener(this);
		Rb2.setOnFocusChangeListener(this);
		Vbe.setOnFocusChangeListener(this);
		Beta.setOnFocusChangeListener(this);
		Vcc.setOnFocusChangeListener(this);
		return rootView;
	}
	
	/**
	 * Product over sum: 10000 and 2200 give 22e6/12200, about 1803 ohms; two zeros give 0/0, which
	 * is NaN in double arithmetic.
	 */
	public double parallel(double a, double b){
		return (a*b)/(a+b);
	}
	
	/**
	 * Runs both when a field gains and when it loses focus, since hasFocus is not checked.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Every focus change reparses all seven fields.
		EditText Rc_text=(EditText)getView().findViewById(R.id.Rc);
		EditText Re_text=(EditText)getView().findViewById(R.id.Re);
		EditText Rb1_text=(EditText)getView().findViewById(R.id.Rb1);
		EditText Rb2_text=(EditText)getView().findViewById(R.id.Rb2);
		EditText Vbe_text=(EditText)getView().findViewById(R.id.Vbe);
		EditText Beta_text=(EditText)getView().findViewById(R.id.Beta);
		EditText Vcc_text=(EditText)getView().findViewById(R.id.Vcc);
		TextView Ib_text=(TextView)getView().findViewById(R.id.Ib);
		TextView Ic_text=(TextView)getView().findViewById(R.id.Ic);
		TextView Vce_text=(TextView)getView().findViewById(R.id.Vce);
		double Rc,Re,Rb1,Rb2,Vbe,Beta,Vcc;
		try {
			Rc=Double.parseDouble(Rc_text.getText().toString())*1e3;
			Re=Double.parseDouble(Re_text.getText().toString())*1e3;
			Rb1=Double.parseDouble(Rb1_text.getText().toString())*1e3;
			Rb2=Double.parseDouble(Rb2_text.getText().toString())*1e3;
			Vbe=Double.parseDouble(Vbe_text.getText().toString());
			Beta=Double.parseDouble(Beta_text.getText().toString());
			Vcc=Double.parseDouble(Vcc_text.getText().toString());
		} catch (NumberFormatException e) {
			// An empty or half-typed field holds no number yet: the last results stay.
			return;
		}
		// With Vcc 12, Rb1 10, Rb2 2.2, Re 1, Rc 4.7 (kilohms), Vbe 0.7 and Beta 100: Vth is 2.16
		// V, Rth 1803 ohms, Ib 1.464/101803 or 14.38 uA, Ic 1.438 mA, and Vce is 12 minus 1.438 mA
		// times 5700 ohms, about 3.80 V.
		double Ib,Ic,Vth,Rth,Vce;
		
		//Find Vth and Rth using Thevenin's method
		Vth=(Vcc*Rb2)/(Rb1+Rb2);
		Rth=parallel(Rb1,Rb2);
		//Get Ib from Thevenin's equivalent circuit
		Ib=(Vth-Vbe)/((Re*Beta)+Rth);
		//Calculate Ic with Beta and Ib
		Ic=Beta*Ib;
		//Calculate Vce
		Vce=Vcc-(Ic*Rc)-(Ic*Re);
		// A negative Vce caps Ic at Vcc/(Rc+Re) and sets Vce to 0, while Ib keeps its computed
		// value; with Rc 10k in the example above Vce would be about -3.8 V, so Ic becomes
		// 12/11000, about 1.09 mA.
		if(Vce < 0)
		{
			Ic=Vcc/(Rc+Re);
			Vce=0;
		}
		
		Ib_text.setText("Ib= "+String.format("%.2f", Ib*1e6)+" uA");
		Ic_text.setText("Ic= "+String.format("%.2f", Ic*1e3)+" mA");
		Vce_text.setText("Vce= "+String.format("%.2f", Vce)+" V");
	}
}
