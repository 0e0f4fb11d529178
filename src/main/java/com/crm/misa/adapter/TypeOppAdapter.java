/*
 * Binds TypeOpp items to rows with a category name, a tick for selected items, an expand arrow for
 * parent items and, on the final row only, a cancel/agree bar. Row taps flip the select flag,
 * redraw the tick and report the item to the TypeOppListener; arrow, cancel and agree taps hide
 * the soft keyboard and then call onExpendListener, onCancelListener or onAgreeListener.
 * setTypeOppListener must be called before rows are tapped, since only the arrow and button
 * handlers skip a null listener.
 */
package com.crm.misa.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.TypeOpp;
import com.cyretro.crm.opportunity.TypeOppListener;

import java.util.List;

public class TypeOppAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  List<TypeOpp> typeOppList;
  private Activity activity;
  private TypeOppListener typeOppListener;

  public TypeOppAdapter(Activity activity, List<TypeOpp> typeOppList) {
    this.typeOppList = typeOppList;
    this.activity = activity;
    inflater = LayoutInflater.from(activity);
  }

  @Override
  public int getCount() {
    // Needs a non-null list; returns its size, or 0 for an empty list.
    return typeOppList.size() != 0 ? typeOppList.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return typeOppList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    TypeOppViewHolder holder;

    // A new row is inflated once and its six views are cached in the holder tag for reuse on
    // scroll.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_type_org_opp, null);

      holder = new TypeOppViewHolder();
      holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
      holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivCheck);
      holder.confirmLayout = (LinearLayout) convertView.findViewById(R.id.lnConfirm);
      holder.expandIcon = (ImageView) convertView.findViewById(R.id.ivExpend);
      holder.cancelButton = (TextView) convertView.findViewById(R.id.tvCancel);
      holder.agreeButton = (TextView) convertView.findViewById(R.id.tvArgree);

      convertView.setTag(holder);
    } else {
      holder = (TypeOppViewHolder) convertView.getTag();
    }

    final TypeOpp item = typeOppList.get(position);

    // The tick is redrawn at once through this bind's holder before the listener hears of the
    // change.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        item.setSelect(!item.isSelect());
        setChooseTypeOpp(holder, item.isSelect());
        typeOppListener.onSelectListener(item);
      }
    });

    // Attached on every row; because setExpendItem makes the arrow INVISIBLE on non-parent rows,
    // only parent rows can raise an expand event.
    holder.expandIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (typeOppListener != null) {
          CRMCommon.hideSoftInputFromWindow(v);
          typeOppListener.onExpendListener(item);
        }
      }
    });

    holder.cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (typeOppListener != null) {
          CRMCommon.hideSoftInputFromWindow(v);
          typeOppListener.onCancelListener();
        }
      }
    });

    holder.agreeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (typeOppListener != null) {
          CRMCommon.hideSoftInputFromWindow(v);
          typeOppListener.onAgreeListener();
        }
      }
    });

    // With 4 types, only the row whose item indexOf places at 3 shows the bar; the other rows set
    // it to GONE, so a recycled last row loses it.
    if (item != null) {
      // Set textview
      holder.title.setText(item.getDictionaryCategoryName());
      setChooseTypeOpp(holder, item.isSelect());

      // Nếu là item cuối khởi tạo lớp button xác nhận
      if (typeOppList.indexOf(item) == typeOppList.size() - 1) {
        holder.confirmLayout.setVisibility(View.VISIBLE);
      } else {
        holder.confirmLayout.setVisibility(View.GONE);
      }
      // Kiểm tra xem có hiện icon mũi tên hay không
      setExpendItem(holder, item);
    }
    return convertView;
  }

  public void setTypeOppListener(TypeOppListener typeOppListener) {
    this.typeOppListener = typeOppListener;
  }

  private void setChooseTypeOpp(TypeOppViewHolder holder, boolean isChoose) {
    if (isChoose) {
      holder.checkIcon.setVisibility(View.VISIBLE);
      holder.checkIcon.setImageResource(R.drawable.ic_tick);
    } else {
      holder.checkIcon.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * INVISIBLE keeps the arrow's space so names stay aligned.
   */
  private void setExpendItem(TypeOppViewHolder holder, TypeOpp opp) {
    if (opp.isParent()) {
      // Nếu item có cấp nhỏ hơn cho phép mở rộng thì show lên button mở rộng.
      holder.expandIcon.setVisibility(View.VISIBLE);
    } else {
      // Nếu item không có cấp nhỏ hơn thì ẩn button mở rộng.
      holder.expandIcon.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Cached per row view; each field is filled once when the row is first inflated.
   */
  class TypeOppViewHolder {
    TextView title;
    ImageView checkIcon;
    ImageView expandIcon;
    LinearLayout confirmLayout;
    TextView cancelButton;
    TextView agreeButton;
  }
}
