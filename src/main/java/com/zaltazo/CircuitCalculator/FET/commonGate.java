/*
 * Computes small-signal results for a stage with its input at rs and its output at rd: gain
 * without and with load, input impedance and output impedance. onCreateView inflates the layout
 * and registers the fragment as focus listener on the five inputs. Each focus change runs
 * onFocusChange, which reparses all fields, converts them to ohms and siemens, uses parallel() for
 * the combinations and rewrites three labels. No values persist between calls.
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

public class commonGate extends Fragment implements View.OnFocusChangeListener{
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_gate, container, false);

        EditText rd = (EditText)rootView.findViewById(R.id.rd);
        EditText rs = (EditText)rootView.findViewById(R.id.rs);
        EditText rg = (EditText)rootView.findViewById(R.id.rg);
        EditText gm = (EditText)rootView.findViewById(R.id.gm);
        EditText rl = (EditText)rootView.findViewById(R.id.rl);

        rd.setOnFocusChangeListener(this);
        rs.setOnFocusChangeListener(this);
        rg.setOnFocusChangeListener(this);
        gm.setOnFocusChangeListener(this);
        rl.setOnFocusChangeListener(this);

        return rootView;
    }

	/**
	 * Parallel combination of two resistances in the same unit, used here for the loaded drain and
	 * for rs against 1/gm.
	 */
	public double parallel(double a, double b)
	{
		return (a*b)/(a+b);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The views are fetched again through getView() on every event; the fragment keeps no
		// references to them.
		EditText rd_text = (EditText)getView().findViewById(R.id.rd);
		EditText rs_text = (EditText)getView().findViewById(R.id.rs);
		EditText rg_text = (EditText)getView().findViewById(R.id.rg);
		EditText gm_text = (EditText)getView().findViewById(R.id.gm);
		EditText rl_text = (EditText)getView().findViewById(R.id.rl);
		
		TextView AV_text = (TextView)getView().findViewById(R.id.av);
		TextView Zin_text = (TextView)getView().findViewById(R.id.zin);
		TextView Zout_text = (TextView)getView().findViewById(R.id.zout);
		
		double rd, rs, rg, gm, rl;
		try {
			// rd and rs come in kilohms and gm in millisiemens, so after scaling, gm times a
			// resistance is a plain gain factor.
			rd = Double.parseDouble(rd_text.getText().toString())*1000;
			rs = Double.parseDouble(rs_text.getText().toString())*1000;
			rg = Double.parseDouble(rg_text.getText().toString());
			gm = Double.parseDouble(gm_text.getText().toString())/1000;
			// rl is not scaled, so it is read as ohms, which matches rd after its *1000.
			rl = Double.parseDouble(rl_text.getText().toString());
		} catch (NumberFormatException e) {
			// An empty or half-typed field holds no number yet: the last results stay.
			return;
		}

		// The gain gm*rd is positive, so there is no inversion. For example, rd=4.7 and gm=2 give
		// 4700*0.002 = 9.40.
		double AV_noload = rd*gm;
		// Under load, rd is replaced by rd parallel rl. A load of rl=4700 halves the drain
		// resistance to 2350 and gives a gain of 4.70.
		double AV_withload = gm*parallel(rd, rl);
		// Input impedance is in ohms: rs=1 and gm=2 give 1000 parallel 500 = 333.33, which is the
		// unit the ohms label expects.
		double Zin = parallel(rs, 1/gm);
		// Zout is rd, back in kilohms to match its label.
		double Zout = rd/1000;
	
		AV_text.setText(getString(R.string.voltage_gain)+"= " + String.format("%.2f", AV_noload) + " (" + String.format("%.2f", AV_withload) + " " + getString(R.string.with_load) + ")");
		Zin_text.setText(getString(R.string.Zin)+"= " + String.format("%.2f", Zin) + getString(R.string.ohms_text));
		Zout_text.setText(getString(R.string.Zout)+"= " + String.format("%.2f", Zout) + getString(R.string.kohms_text));
	}
}
