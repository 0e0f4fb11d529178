/*
 * A chart legend entry made of a color swatch and a text label, inflated from lengen_chart into
 * this RelativeLayout by each constructor. setColor and setText only store values; fillData must
 * be called afterwards to apply them to the views.
 */
package com.crm.misa.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;

public class LengenChart extends RelativeLayout {
    private View root;
    private int color;
    private String text;
    private View viewColor;
    private TextView tvTextDes;
    public LengenChart(Context context) {
        super(context);
        initView(context);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public LengenChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LengenChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children of this layout.
        root = inflater.inflate(R.layout.lengen_chart, this);
    }
    public void fillData() {
        try {
            viewColor = root.findViewById(R.id.viewColor);
            tvTextDes = (TextView)root.findViewById(R.id.tvTextDes);
            // Color 0 counts as unset and leaves the swatch's background unchanged, as a null text
            // leaves the label unchanged. Example: setColor(0xFFFF0000) followed by fillData
            // paints the swatch opaque red.
            if (this.color != 0) {
                viewColor.setBackgroundColor(color);
            }
            if (this.text != null) {
                tvTextDes.setText(this.text);
            }
        }
        catch(Exception e) {
            CRMCommon.handleException(e);
        }
    }
}
