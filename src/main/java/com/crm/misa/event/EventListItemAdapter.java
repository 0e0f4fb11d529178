/*
 * Feeds MISAAdapter a row view for each Event and a fixed list of three sample events.
 */
package com.crm.misa.event;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Event;

import java.util.ArrayList;

public class EventListItemAdapter extends MISAAdapter {

    TextView txtTime;
    TextView txtContent;

    public EventListItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getLayout(Object item, View view, int position) {
        // Recycled rows are reused, but both TextViews are found again on every call and stored in
        // fields that each call overwrites.
        if (view == null) {
            view = m_Inflater.inflate(R.layout.event_item_listview, null);
        }
        txtTime = (TextView) view.findViewById(R.id.txtTime);
        txtContent = (TextView) view.findViewById(R.id.txtContent);

        Event objEvent = (Event) item;
        txtTime.setText(objEvent.getEventTime());
        txtContent.setText(objEvent.getEventName());

        return view;
    }

    /**
     * Returns a new list on each call, holding three Event objects built from literal strings, in
     * the order they are added.
     */
    @Override
    public ArrayList<Object> getData() {
        ArrayList<Object> arr = new ArrayList<Object>();
        Event objEvent1 = new Event("Đi gặp mặt khách hàng Ninh Bình", "9:00 SA");
        Event objEvent2 = new Event("Demo sản phẩm CRM tại la Thành", "3:00 CH");
        Event objEvent3 = new Event("Đi ăn tối", "9:00 CH");
        arr.add(objEvent1);
        arr.add(objEvent2);
        arr.add(objEvent3);

        return arr;
    }

}
