package com.cyretro.crm.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.Filterable;

import java.util.List;

/**
 * Base of the RecyclerView adapters: holds the context, an inflater and the list shown. setData
 * keeps the caller's list itself, so getData returns that same instance.
 */
public abstract class AbstractListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
		implements Filterable {

	protected Context context;
	protected LayoutInflater mInflater;
	protected List<T> mData;

	public AbstractListAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(List<T> data) {
		this.mData = data;
	}

	public List<T> getData() {
		return mData;
	}

	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}
}
