/*
 * Shows inventory items in a RecyclerView and lets the user set an order quantity for each one
 * with plus and minus buttons or by typing into a text field. Each ViewHolder stores the row's
 * adapter position as a tag on its input views, so its shared listeners can fetch the matching
 * InventoryItemInfo. Every handler writes the new quantity and selection state back into that item
 * and then passes the item to the ItemListener. The text watcher is detached during programmatic
 * text changes so that they are not read back as user input.
 */
package com.cyretro.crm.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.AbstractListAdapter;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryItemInfo;

public class ChooseInventoryAdapter extends AbstractListAdapter<Object, ChooseInventoryAdapter.ViewHolder> {

    /**
     * Called with the changed item by every quantity handler, and by the plus click without a null
     * check, so the constructor must receive a non-null listener.
     */
    private ItemListener itemListener;


    public ChooseInventoryAdapter(Context context, ItemListener listener) {
        super(context);
        this.itemListener = listener;
    }

    @Override
    public ChooseInventoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false makes the row take its layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView.
        View contentView = mInflater.inflate(R.layout.item_choose_inventory_add, viewGroup, false);
        return new ViewHolder(contentView);

    }

    @Override
    public void onBindViewHolder(ChooseInventoryAdapter.ViewHolder holder, int position) {
        // The list is typed as Object, so bind casts each entry to InventoryItemInfo, and any
        // failure there goes to handleException.
        holder.bind(mData.get(position), position);
    }

    @Override
    public Filter getFilter() {
        // This adapter offers no filtering, so callers get null.
        return null;
    }

    /**
     * Each holder owns its own listener instances, which read the current position from view tags
     * set in bind rather than capturing it, so a recycled holder acts on whichever item it was
     * last bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View contentView;
        private LinearLayout lnRoot;

        private TextView tvCode;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvTitlePrice;
        private TextView tvUnit;
        private TextView tvStock;
        private TextView tvQuantity;
        private EditText edUnit;
        private ImageView ivMinus;
        private ImageView ivPlus;
        private TextView btnWarehouse;

        public ViewHolder(View contentView) {
            super(contentView);
            this.contentView = contentView;

            lnRoot = (LinearLayout) contentView.findViewById(R.id.lnRoot);
            tvCode = (TextView) contentView.findViewById(R.id.tvCode);
            tvName = (TextView) contentView.findViewById(R.id.order_li_merchandise_info);
            tvTitlePrice = (TextView) contentView.findViewById(R.id.textView2);
            tvPrice = (TextView) contentView.findViewById(R.id.order_li_merchandise_price);
            tvUnit = (TextView) contentView.findViewById(R.id.order_li_merchandise_unit);
            tvStock = (TextView) contentView.findViewById(R.id.order_li_merchandise_instore);
            tvQuantity = (TextView) contentView.findViewById(R.id.tvQuantity);
            edUnit = (EditText) contentView.findViewById(R.id.edUnit);

            ivMinus = (ImageView) contentView.findViewById(R.id.ivMinus);
            ivPlus = (ImageView) contentView.findViewById(R.id.ivPlus);
            btnWarehouse = (TextView) contentView.findViewById(R.id.btnWarehouse);

            // The listener fields are initialised before this point of the constructor runs,
            // because instance initialisers run right after super(), so they are non-null here.
            ivPlus.setOnClickListener(plusListener);
            ivMinus.setOnClickListener(minusListener);
            edUnit.addTextChangedListener(onTextChange);
            edUnit.setOnFocusChangeListener(onFocusChange);
            edUnit.setOnEditorActionListener(onEditorActionListener);
            btnWarehouse.setOnClickListener(wareHouseListener);

        }

        public void bind(Object item, int pos) {
            try {
                InventoryItemInfo info = (InventoryItemInfo) item;

                // A selected row gets the tinted background and shows its quantity, while an
                // unselected row shows an empty field.
                if (info.isSelect()) {
                    lnRoot.setBackgroundColor(Color.parseColor("#402A69B6"));

                    // The watcher is removed around setText so that filling the field during
                    // binding does not write the value back into the item and fire onAction.
                    edUnit.removeTextChangedListener(onTextChange);
                    edUnit.setText(String.valueOf(info.getQuantity()));
                    edUnit.addTextChangedListener(onTextChange);

                } else {
                    lnRoot.setBackgroundColor(Color.parseColor("#ffffff"));

                    edUnit.removeTextChangedListener(onTextChange);
                    edUnit.setText("");
                    edUnit.addTextChangedListener(onTextChange);

                }
                // The price caption switches to the tax-inclusive string resource when the item
                // prefers the after-tax price.
                if (info.isIsPriorityPriceAfterTax()) {
                    tvTitlePrice.setText(R.string.string_unit_price_tax);
                } else {
                    tvTitlePrice.setText(R.string.string_unit_price);
                }

                String stockValue = "";
                // With zero stock the fixed label is shown instead of a number, and the warehouse
                // button is disabled and dimmed to half opacity.
                if (info.getExitsQuantity() == 0) {
                    stockValue = "Hết";
                    btnWarehouse.setEnabled(false);
                    btnWarehouse.setAlpha(0.5f);
                } else {
                    stockValue = String.valueOf(info.getExitsQuantity());
                    btnWarehouse.setEnabled(true);
                    btnWarehouse.setAlpha(1.0f);
                }

                tvQuantity.setText(String.valueOf(info.getAmountCanOrder()));
                tvCode.setText(info.getInventoryItemCode());
                tvName.setText(info.getInventoryItemName());
                tvPrice.setText(CRMCommon.getStringDecimal(info.getSalePrice()));

                tvStock.setText(stockValue);
                // A null unit is shown as just the ": " prefix.
                tvUnit.setText(String.format(": %s", info.getUnit() == null ? "" : info.getUnit()));

                // The warehouse button shows only when CRMCommon returns a non-empty version
                // string.
                if (CRMCommon.isNullOrEmpty(CRMCommon.getAMISVersion())) {
                    btnWarehouse.setVisibility(View.GONE);
                } else {
                    btnWarehouse.setVisibility(View.VISIBLE);
                }

                // These tags are the only link from the listeners back to the item, so they must
                // be refreshed on every bind.
                edUnit.setTag(pos);
                ivPlus.setTag(pos);
                ivMinus.setTag(pos);
                btnWarehouse.setTag(pos);


            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }


        /**
         * A first press on an unselected item selects it with quantity 1. Later presses add one to
         * the number currently typed in the field.
         */
        private View.OnClickListener plusListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Kiểm tra và update số lượng
                    edUnit.removeTextChangedListener(onTextChange);
                    CRMCommon.hideKeyBoard(context);
                    int position = (int) v.getTag();
                    InventoryItemInfo item = (InventoryItemInfo) getItem(position);
                    if (item.isSelect()) {
                        double amount = item.getQuantity();
                        amount = amount + 1;
                        item.setQuantity(amount);
                        double n;
                        try {

                            // Commas are stripped as grouping separators, so "1,000" reads as 1000
                            // and the result is 1001; unparsable text falls back to 1, giving 2.
                            n = Double.parseDouble(edUnit.getText().toString().replaceAll(",", ""));
                        } catch (Exception ex) {
                            n = 1;
                        }
                        n = n + 1;
                        // The rounded value replaces the amount+1 that was stored above, so the
                        // typed text and not the old stored quantity sets the result, for example
                        // "2.4" gives 3.
                        item.setQuantity((double) Math.round(n));
                        edUnit.setText(String.valueOf(Math.round(n)));
                    } else {
                        item.setSelect(!item.isSelect());
                        item.setQuantity(1);
                    }

                    itemListener.onAction(item);

                    // A full rebind is needed because selecting an item changes its background and
                    // field text as well as its quantity.
                    notifyDataSetChanged();
                } catch (Exception ex) {
                    edUnit.addTextChangedListener(onTextChange);
                    CRMCommon.handleException(ex);
                }
            }
        };

        private View.OnClickListener minusListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CRMCommon.hideKeyBoard(context);
                    int position = (int) v.getTag();
                    InventoryItemInfo item = (InventoryItemInfo) getItem(position);
                    double amount = item.getQuantity();
                    // An item whose quantity is already zero or negative is left unchanged and no
                    // callback fires.
                    if (amount <= 0) {
                    } else {
                        edUnit.removeTextChangedListener(onTextChange);
                        // Kiểm tra và update số lượng
                        double n;
                        try {
                            n = Double.parseDouble(edUnit.getText().toString().replaceAll(",", ""));
                        } catch (Exception ex) {
                            n = 1;
                        }

                        // The quantity never goes below zero: "3" gives 2, while "1" or "0.5"
                        // gives 0.
                        n = (n > 1) ? (n - 1) : 0;
                        item.setQuantity((double) Math.round(n));

                        // Reaching zero clears the field and deselects the item, matching the
                        // unselected look that bind applies.
                        if (Math.round(n) > 0) {
                            edUnit.setText(String.valueOf(Math.round(n)));
                        } else {
                            edUnit.setText("");
                            item.setSelect(false);
                        }
                        itemListener.onAction(item);

                        notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    CRMCommon.handleException(ex);
                    edUnit.addTextChangedListener(onTextChange);

                }

            }
        };

        private View.OnClickListener wareHouseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = (int) v.getTag();
                    InventoryItemInfo item = (InventoryItemInfo) getItem(position);
                    Intent intent = new Intent(context, WarehouseInfoActivity.class);
                    intent.putExtra("KEY_INVENTORY", item);
                    context.startActivity(intent);
                } catch (Exception e) {
                    CRMCommon.handleException(e);
                }
            }
        };

        /**
         * This handler applies the typed quantity when the user presses an editor action key;
         * empty text or zero deselects the item with quantity 0, and any other number selects it.
         */
        private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    int position = (int) edUnit.getTag();
                    InventoryItemInfo item = (InventoryItemInfo) getItem(position);

                    String qty = edUnit.getText().toString().trim();
                    if (CRMCommon.isNullOrEmpty(qty)) {
                        item.setQuantity(0);
                        item.setSelect(false);
                    } else {
                        // Unlike the plus and minus handlers, this handler does not replace
                        // commas, so text such as "1,5" fails to parse and goes to handleException
                        // without updating the item.
                        double m = Double.parseDouble(qty);
                        item.setQuantity(m);
                        if (m == 0) {
                            item.setSelect(false);
                        } else {
                            item.setSelect(true);
                        }
                    }

                    itemListener.onAction(item);

                    notifyDataSetChanged();
                } catch (Exception ex) {
                    CRMCommon.handleException(ex);
                }
                // Returning false leaves the IME action unconsumed, so its default behaviour, such
                // as moving focus, still runs.
                return false;
            }
        };

        private View.OnFocusChangeListener onFocusChange = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The same rules as the editor action are applied, but only when the field loses
                // focus.
                if (!hasFocus) {
                    try {
                        int position = (int) edUnit.getTag();
                        InventoryItemInfo item = (InventoryItemInfo) getItem(position);
                        String qty = edUnit.getText().toString().trim();
                        if (CRMCommon.isNullOrEmpty(qty)) {
                            item.setQuantity(0);
                            item.setSelect(false);
                        } else {
                            double m = Double.parseDouble(qty);
                            item.setQuantity(m);
                            if (m == 0.0) {
                                item.setSelect(false);
                            } else {
                                item.setSelect(true);
                            }

                        }

                        itemListener.onAction(item);

                        // Only this row is refreshed, which avoids rebinding the whole list while
                        // focus is moving to another view.
                        notifyItemChanged(position);
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                }
            }
        };

        /**
         * This watcher keeps the item's quantity in step with each keystroke without changing its
         * selection state.
         */
        private TextWatcher onTextChange = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int position = (int) edUnit.getTag();
                    InventoryItemInfo item = (InventoryItemInfo) getItem(position);

                    if (s != null) {

                        // Keep at most two decimal places
                        String number = s.toString().replaceAll(",", ".");
                        // A comma counts as a decimal point here; in "3.14159" the dot is at index
                        // 1, which is below 7 - 3, so the text is cut to "3.14".
                        if (number.contains(".") && number.indexOf(".") < (number.length() - 3)) {
                            String newNumber = number.substring(0, number.indexOf(".") + 3);

                            // Because the watcher is still attached, this setText triggers a
                            // nested afterTextChanged call that sees "3.14", makes no cut and
                            // stores that quantity first.
                            edUnit.setText(newNumber);
                            edUnit.setSelection(newNumber.length());
                        }

                        // Empty text stores quantity 0 but, unlike the focus and editor handlers,
                        // leaves the selection flag as it is.
                        if (CRMCommon.isNullOrEmpty(edUnit.getText().toString().trim())) {
                            item.setQuantity(0);
                        } else
                            item.setQuantity(Double.parseDouble(edUnit.getText().toString().trim().replaceAll(",", ".")));

                        itemListener.onAction(item);
                    }
                } catch (Exception ex) {
                    CRMCommon.handleException(ex);
                }
            }
        };

    }

    /**
     * Receives the item whose quantity or selection has just changed.
     */
    public interface ItemListener {
        void onAction(InventoryItemInfo item);
    }

}
