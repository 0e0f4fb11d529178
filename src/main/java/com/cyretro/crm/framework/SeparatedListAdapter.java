/*
 * Merges several adapters into one list, with a header row before each section. locate maps a flat
 * position to a section and a row, and view types are renumbered so each section's types take
 * their own range after the header type.
 */
package com.cyretro.crm.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyretro.crm.main.R;

import java.util.ArrayList;

/**
 * List in sections: each section is a header row followed by the rows of its adapter.
 */
public class SeparatedListAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private final LayoutInflater m_Inflater;
	private final ArrayList<String> headers = new ArrayList<String>();
	private final ArrayList<Adapter> sections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context) {
		m_Inflater = LayoutInflater.from(context);
	}

	public void addSection(String header, Adapter adapter) {
		headers.add(header);
		sections.add(adapter);
	}

	/** {section, row in its adapter}; row -1 is the section header. */
	private int[] locate(int position) {
		// Each section takes its row count plus one header slot; with sections of 2 and 3 rows,
		// position 0 is header 0, positions 1 and 2 are its rows, 3 is header 1, and position 5
		// maps to row 1 of section 1.
		for (int i = 0; i < sections.size(); i++) {
			int size = sections.get(i).getCount() + 1;
			if (position < size) {
				return new int[] { i, position - 1 };
			}
			position -= size;
		}
		// A position past the last row of the last section throws.
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter adapter : sections) {
			count += adapter.getCount() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? headers.get(at[0]) : sections.get(at[0]).getItem(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 1;
		for (Adapter adapter : sections) {
			count += adapter.getViewTypeCount();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return TYPE_HEADER;
		}
		// A section's types are offset by 1 plus the type counts of the sections before it; if
		// section 0 has 2 types, type 0 of section 1 becomes 3.
		int type = 1;
		for (int i = 0; i < at[0]; i++) {
			type += sections.get(i).getViewTypeCount();
		}
		return type + sections.get(at[0]).getItemViewType(at[1]);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows can't be clicked or selected.
		return getItemViewType(position) != TYPE_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] >= 0) {
			return sections.get(at[0]).getView(at[1], convertView, parent);
		}
		// Only header rows get here, and recycled views of type 0 are always headers, so a
		// non-null convertView is a header TextView.
		TextView header = (TextView) (convertView != null ? convertView
				: m_Inflater.inflate(R.layout.separated_list_header, parent, false));
		header.setText(headers.get(at[0]));
		return header;
	}
}
