/*
 * Dialog that asks the user to rate the app, built from the rating_dialog layout with a restyled,
 * centered title. Both buttons share one click listener, which picks the action by view id. The
 * rating button opens the store page, writes the "RatingMISACRM" flag to the shared cache and
 * closes the dialog. The later button only closes it.
 */
package com.cyretro.crm.framework;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;

/**
 * Dialog hỏi đánh giá ứng dụng
 *
 */
public class MISARatingDialog extends Dialog {

    /*
     *  Constructor
     */
    public MISARatingDialog(Context context) {
        super(context);
        // The content view must be set before any findViewById call, or the button lookups would
        // return null.
        setContentView(R.layout.rating_dialog);
		
        // Thiết lập tiêu đề
        setTitle(context.getResources().getString(R.string.RatingTitle));
        
        {
            // The platform title view is looked up and restyled after setTitle so that the title
            // text is already in it.
            TextView txtTitle = (TextView)findViewById(android.R.id.title);
            txtTitle.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            txtTitle.setPadding(0, 2, 0, 0);
            txtTitle.setGravity(Gravity.CENTER);
            txtTitle.setTextColor(context.getResources().getColor(R.color.updateDialog));
        }
        
        Button btnRating = (Button) findViewById(R.id.btnRating);
        Button btnRepeatLater = (Button) findViewById(R.id.btnRepeatLater);

        // Thiết lập click listener
        btnRating.setOnClickListener(onClick);
        // Both buttons use the same listener instance, so the id switch inside it is the only
        // place where their actions differ.
        btnRepeatLater.setOnClickListener(onClick);
    }

    /**
     * Xử lý onClick các button ở dialog hỏi đánh giá
     * 
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        /**
         * onClick
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btnRating:
                // The flag is stored only on this path. Choosing "later" leaves the cache
                // untouched.
                CRMCache crmCache = CRMCache.getSingleton();
                
                // Mở app trên store
                CRMCommon.openAppOnStore(v.getContext());
                
                // Không hiển thị message này nữa
                crmCache.putBoolean("RatingMISACRM", true);
                
                dismiss();
                break;

            // This only closes the dialog and writes nothing, so the rating state stays as it was.
            case R.id.btnRepeatLater:
                dismiss();
                break;

            default:
                break;
            }
        }
    };
}
