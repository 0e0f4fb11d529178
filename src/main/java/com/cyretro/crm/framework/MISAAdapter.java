/*
 * Adapts a list of objects to a ListView and leaves drawing each row to subclasses through
 * getLayout; a row's position doubles as its item ID.
 */
package com.cyretro.crm.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base adapter of the app's lists: rows come from the list getData() supplies (replaceable with
 * setListItem) and each row is drawn by getLayout.
 */
public abstract class MISAAdapter extends BaseAdapter {
	protected Context m_Context;
	protected LayoutInflater m_Inflater;
	private ArrayList<Object> m_ListItem;

	public MISAAdapter(Context context) {
		m_Context = context;
		m_Inflater = LayoutInflater.from(context);
		// getData is called from this constructor, before a subclass's own field initialisers have
		// run, so it must not rely on those fields.
		m_ListItem = getData();
	}

	public abstract View getLayout(Object item, View convertView, int position);

	public abstract ArrayList<Object> getData();

	public Context getCon() {
		return m_Context;
	}

	public ArrayList<Object> getListItem() {
		return m_ListItem;
	}

	public void setListItem(ArrayList<Object> listItem) {
		m_ListItem = listItem;
	}

	@Override
	public int getCount() {
		// setListItem only swaps the list, so callers must call notifyDataSetChanged afterwards,
		// as SearchActivity does.
		return m_ListItem.size();
	}

	@Override
	public Object getItem(int position) {
		return m_ListItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getLayout(m_ListItem.get(position), convertView, position);
	}
}
