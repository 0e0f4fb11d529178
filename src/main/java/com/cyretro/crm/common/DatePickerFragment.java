/*
 * Date picker dialog that writes the chosen day to an EditText or TextView as dd/MM/yyyy text,
 * plus a month-first tag whose separator depends on tagDate. The constructors choose the target
 * and an optional starting Date. onCreateDialog seeds the picker from that date or from today,
 * using DatePickerDialogPlus when isTextView is set. onDateSet formats the values, updates the
 * target, overwrites the caller's Date in place, and calls the listener when the pick differs from
 * the seeded day.
 */
package com.cyretro.crm.common;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cyretro.crm.framework.DatePickerDialogPlus;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {
    EditText value = null;
    TextView textView = null;
    @SuppressLint("ValidFragment")
    DateTime date = new DateTime();
    boolean isDate = false;
    private int tagDate; // 1: tag dang MM-dd-yyyy, khac: MM/dd/yyyy
    int year, month, day;
    private boolean isTextView = false;
    int count = 0;
    /**
     * This holds the caller's own Date object, not a copy, so the setTime in onDateSet changes the
     * caller's value directly.
     */
    private Date d;

    OnDateChanged listener;

    public DatePickerFragment() {
    }

    public DatePickerFragment(EditText value) {
        this.value = value;
        isDate = false;
    }
@SuppressLint("ValidFragment")
    public DatePickerFragment(Date date, TextView value) {
        this.textView = value;
        this.isTextView = true;
        // A null date leaves isDate false, so the picker opens on today.
        if(date != null){
            this.date = new DateTime(date.getTime());
            this.d = date;
            this.isDate = true;
        }
    }

    @SuppressLint("ValidFragment")
    public DatePickerFragment(Date date, TextView value, boolean isWriter) {
        this.textView = value;
        // isWriter only decides which dialog class onCreateDialog builds.
        this.isTextView = isWriter;
        if(date != null){
            this.date = new DateTime(date.getTime());
            this.d = date;
            this.isDate = true;
        }
    }

    public void setListener(OnDateChanged listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (!isDate) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            year = date.getYear();
            // Joda months run from 1 to 12 while the picker uses 0 to 11, so March is 3 here in
            // Joda and becomes 2 for the picker.
            month = date.getMonthOfYear() - 1;
            day = date.getDayOfMonth();
        }
        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dat;
        if(isTextView)
        {
            dat=new DatePickerDialogPlus(getActivity(), this, year, month, day);
        }
        else
        {
            dat=new DatePickerDialog(getActivity(), this, year, month, day);
        }

        return dat;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String strMonth = "" + (month + 1);
        String strDay = day + "";
        // The picker month is 0-based, so the padding stops at 8: picker 8 gives "09" and picker 9
        // gives "10".
        if (month < 9) {
            strMonth = "0" + (month + 1);
        }
        if (day < 10) {
            strDay = "0" + day;
        }
        if (value != null) {
            value.setText(strDay + "/" + strMonth + "/" + year);
            if (tagDate == 1) {
                // In the tag the month is unpadded but the day is padded. For example, day 5 with
                // picker month 2 gives the text "05/03/" plus the year, and with tagDate 1 the tag
                // "3-05-" plus the year.
                value.setTag((month + 1) + "-" + strDay + "-" + year);
            } else {
                value.setTag((month + 1) + "/" + strDay + "/" + year);
            }
        }
        if (textView != null) {

            // Only the first onDateSet call on this instance writes to textView. Later calls just
            // increment count.
            if (count == 0) {
                if (year != -1 || month != -1 || day != -1) {
                    textView.setText(strDay + "/" + strMonth + "/" + year);
                    if (tagDate == 1) {
                        textView.setTag((month + 1) + "-" + strDay + "-" + year);
                    } else {
                        textView.setTag((month + 1) + "/" + strDay + "/" + year);
                    }
                }
                // An all-zero pick first passes the check above and is then blanked here.
                if(year == 0 && month == 0 && day == 0){
                    textView.setText("");
                }

            }

            count++;
        }
        if(this.d!=null){
            // The dash form is always parsed with Date_Format here, independent of tagDate.
            this.d.setTime(CRMCommon.convertStringToDate(CRMConstant.Date_Format,(month + 1) + "-" + strDay + "-" + year,null).getTime());
        }
        // The parameters shadow the fields, so this.year, this.month and this.day are the values
        // seeded in onCreateDialog; the listener fires only when the pick moves off that day.
        if ((this.month != month || this.day != day || this.year != year)
                && this.listener != null) {

            this.listener.onDataChanged();
        }
    }

    public int getTagDate() {
        return tagDate;
    }

    public void setTagDate(int tagDate) {
        this.tagDate = tagDate;
    }
}
