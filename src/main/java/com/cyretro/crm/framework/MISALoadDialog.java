/*
 * Progress dialog that restyles the platform layout once it is created. It colors the box around
 * the message text with the bar color. It also removes the padding and background of the view four
 * parents above that box, so only the colored box shows.
 */
package com.cyretro.crm.framework;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;

/**
 * Dialog hiển thị tiến trình tải
 * 
 */
public class MISALoadDialog extends ProgressDialog {

    /**
     * Contructor
     * 
     * @param context
     */
    public MISALoadDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // This runs after super.onCreate because the message view exists only once the dialog
            // layout is built. If any lookup or cast fails, the exception goes to handleException
            // and the dialog keeps its default look.
            TextView textView = (TextView)findViewById(android.R.id.message);
            
            ((View)textView.getParent()).setBackgroundResource(R.color.BarEndColor);
            
            
            final ViewGroup viewGroup = 
                (ViewGroup) (((View)textView.getParent()).getParent().getParent().getParent());
            viewGroup.setPadding(0, 0, 0, 0);
            // An alpha of zero makes the outer frame fully transparent.
            viewGroup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        } catch (Exception ex) {
        	CRMCommon.handleException(ex);
        }
    }
}
