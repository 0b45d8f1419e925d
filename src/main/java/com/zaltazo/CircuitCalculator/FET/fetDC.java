/*
 * Finds the DC operating point of a self-biased stage from the Shockley relation: gate-source
 * voltage, drain current and drain-source voltage, plus the quadratic that was solved.
 * onCreateView inflates the form and registers the fragment as focus listener on all six inputs.
 * onFocusChange reparses every field and solves for Vgs, picking the root that is not below vp. It
 * then derives Id and Vds and writes four labels, starting each call from the field text with no
 * stored state.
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

public class fetDC extends Fragment implements View.OnFocusChangeListener{
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fet_dc, container, false);

        EditText rd = (EditText)rootView.findViewById(R.id.rd);
        EditText rs = (EditText)rootView.findViewById(R.id.rs);
        EditText rg = (EditText)rootView.findViewById(R.id.rg);
        EditText idss = (EditText)rootView.findViewById(R.id.idss);
        EditText vp = (EditText)rootView.findViewById(R.id.vp);
        EditText vdd = (EditText)rootView.findViewById(R.id.vdd);

        rd.setOnFocusChangeListener(this);
        rs.setOnFocusChangeListener(this);
        rg.setOnFocusChangeListener(this);
        idss.setOnFocusChangeListener(this);
        vp.setOnFocusChangeListener(this);
        vdd.setOnFocusChangeListener(this);

        return rootView;
    }

	public double parallel(double a, double b)
	{
		return (a*b)/(a+b);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText rd_text = (EditText)getView().findViewById(R.id.rd);
		EditText rs_text = (EditText)getView().findViewById(R.id.rs);
		EditText rg_text = (EditText)getView().findViewById(R.id.rg);
		EditText idss_text = (EditText)getView().findViewById(R.id.idss);
		EditText vp_text = (EditText)getView().findViewById(R.id.vp);
		EditText vdd_text = (EditText)getView().findViewById(R.id.vdd);
		
		TextView vgs_text = (TextView)getView().findViewById(R.id.vgs);
		TextView id_text = (TextView)getView().findViewById(R.id.id);
		TextView vds_text = (TextView)getView().findViewById(R.id.vds);
		TextView equacao_text = (TextView)getView().findViewById(R.id.equacao);
		
		double rd, rs, rg, idss, vp, vdd;
		try {
			// rd and rs are typed in kilohms, rg in megohms and idss in milliamps; vp and vdd are
			// in volts and stay as typed.
			rd = Double.parseDouble(rd_text.getText().toString())*1000;
			rs = Double.parseDouble(rs_text.getText().toString())*1000;
			rg = Double.parseDouble(rg_text.getText().toString())*1000000;
			idss = Double.parseDouble(idss_text.getText().toString())/1000;
			vp = Double.parseDouble(vp_text.getText().toString());
			vdd = Double.parseDouble(vdd_text.getText().toString());
		} catch (NumberFormatException e) {
			// An empty or half-typed field holds no number yet: the last results stay.
			return;
		}
		
		// Shockley equation with Vgs = -Id*Rs, rearranged as a quadratic in Vgs
		double a = idss*rs;
		double b = (vp*vp)-(2*idss*vp*rs);
		double c = idss*vp*vp*rs;
		// A negative discriminant makes Math.sqrt return NaN, and that NaN then reaches every
		// label. For example, idss=8, vp=-4 and rs=1 give a=8, b=16+64=80 and c=128, so the roots
		// are (-80±48)/16, which is -2 and -8.
		double vgs1 = (-b+Math.sqrt(b*b-4*a*c))/(2*a);
		double vgs2 = (-b-Math.sqrt(b*b-4*a*c))/(2*a);
		// The smaller root is tried first, but a root below vp lies past pinch-off, so the larger
		// root is used instead. In the example, -8 is below -4, so vgs becomes -2. If the roots
		// are NaN, both comparisons are false and NaN stays.
		double vgs = Math.min(vgs1, vgs2);
		if(vgs<vp)
			vgs = Math.max(vgs1, vgs2);
		// This inverts Vgs = -Id*Rs: vgs=-2 and rs=1000 give 2 mA, which matches 8*(1-(-2)/(-4))^2
		// = 2 mA.
		double id = (-vgs)/rs;
		// Vds is what remains of vdd after the drop across both resistors; for example, vdd=12 and
		// rd=2 give 12-0.002*3000 = 6 V.
		double vds = vdd-id*rd-id*rs;
		
		// When Vds comes out negative, it is clamped to 0 and Id is replaced by vdd over the
		// series resistance; vgs keeps the root from the quadratic.
		if(vds<0){
			vds = 0;
			id = vdd/(rs+rd);
		}
	
		vgs_text.setText("Vgs= " + String.format("%.2f", vgs) + " V");
		// id is held in amperes and multiplied by 1000 for the mA label.
		id_text.setText("Id= " + String.format("%.2f", id*1000) + " mA");
		vds_text.setText("Vds= " + String.format("%.2f", vds) + " V");
		// Shows the solved quadratic with a, b and c rounded to two places, with R.string.square
		// after the first VGS; the example reads 8.00VGS…+ 80.00VGS + 128.00 = 0.
		equacao_text.setText(String.format("%.2f", a) + "VGS" + getString(R.string.square) + " + " + String.format("%.2f", b) + "VGS + " + String.format("%.2f", c) + " = 0");
		
	}
}
