/*
 * Shows the discussion comments of a pool in a RecyclerView, binding each PoolCommentEntity to a
 * row through the ViewHolder. A row shows the author's name, followed by " - " and the
 * organization unit when both are present. It also shows the comment text and a time, taken from
 * the local date string when there is one and otherwise converted from the server date.
 */
package com.crm.misa.pool;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.cyretro.crm.common.AbstractListAdapter;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * adapter hiển thị item thảo luận về cơ hội
 * 
 */
public class PoolCommentAdapter extends AbstractListAdapter<PoolCommentEntity, PoolCommentAdapter.ViewHolder> {
	private String selectedId; // id của object được chọn

	/**
	 * constructor
	 */
	public PoolCommentAdapter(Context context) {
		super(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mInflater.inflate(R.layout.item_pool_comment, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Binds the item at the adapter position from mData and passes the position so the row can
		// keep it.
		holder.bind(mData.get(position), position);
	}

	@Override
	public Filter getFilter() {
		// No filter is offered; callers receive null.
		return null;
	}

	/**
	 *
	 * ViewHolder của item trong list hiển thị
	 * 
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private View contentView;
		private TextView tvName;
		private TextView tvComment;
		private TextView tvTime;

		/**
		 * constructor
		 */
		public ViewHolder(View contentView) {
			super(contentView);
			this.contentView = contentView;
			// tìm view item
			this.tvName = (TextView) contentView.findViewById(R.id.tvName);
			this.tvComment = (TextView) contentView.findViewById(R.id.tvComment);
			this.tvTime = (TextView) contentView.findViewById(R.id.tvTime);
			// set sự kiện click vào item
			this.contentView.setOnClickListener(chooseItemListener);
		}

		/**
		 * fill dữ liệu vào item
		 * 
		 * @param poolCommentEntity
		 *            đối tượng cần fill
		 * @param position
		 *            vị trí của object trong list
		 */
		public void bind(PoolCommentEntity poolCommentEntity, int position) {
			try {
				StringBuilder fullName = new StringBuilder();
				fullName.append(CRMCommon.getStringData(poolCommentEntity.getFullName()));
				// The unit is appended only when both the name and the unit are non-empty, so a
				// missing name never leaves a leading " - ".
				if (!CRMCommon.isNullOrEmpty(fullName.toString())
						&& !CRMCommon.isNullOrEmpty(poolCommentEntity.getOrganizationUnitName())) {
					fullName.append(" - ");
					fullName.append(poolCommentEntity.getOrganizationUnitName());
				}
				this.tvName.setText(fullName.toString());
				this.tvComment.setText(CRMCommon.getStringData(poolCommentEntity.getComment()));

				String createdDate = CRMCommon.getStringData(poolCommentEntity.getCreatedDate());
				String reusultDate;
				if (!CRMCommon.isNullOrEmpty(poolCommentEntity.getCreatedDateLocal())) {
					reusultDate = poolCommentEntity.getCreatedDateLocal();
				} else {
					// Strips the "/Date(" prefix and a "+0700)/" ending to leave the millisecond
					// count, so "/Date(1500000000000+0700)/" becomes "1500000000000", which is
					// then formatted as dd/MM/yyyy HH:mm:ss in the device's default time zone.
					reusultDate = createdDate.replaceAll("/Date\\(", "").replace("+0700)/", "");
					long dateLong = 0;
					try {
						dateLong = Long.parseLong(reusultDate);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					// If parsing failed or gave 0 or less, the stripped string itself is shown.
					if (dateLong > 0) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(dateLong);
						reusultDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
								.format(calendar.getTime());
					}
				}
				this.tvTime.setText(reusultDate);
				// The row's position is kept as its view tag for click handling.
				this.contentView.setTag(position);
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}

		// sự kiện khi chọn một item ở list hiển thị
		private View.OnClickListener chooseItemListener = new View.OnClickListener() {
			public void onClick(View v) {

			}
		};
	}
}
