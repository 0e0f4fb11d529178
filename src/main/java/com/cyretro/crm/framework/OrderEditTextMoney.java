/*
 * EditText that rewrites its own text after every edit as a money value, with commas between
 * thousands and at most two digits after a dot. afterTextChanged strips the commas and caps the
 * lengths of the integer part and the fraction. It rebuilds the integer part with getStringDecimal
 * and writes the result back with setText, which runs the watcher again. The three public fields
 * carry the caret position, the previous integer length and the re-entry flag between those two
 * passes. Focus changes move the caret to the end.
 */
package com.cyretro.crm.framework;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Mục đích: EditText custom gõ được tiền sinh ra dấu phẩy
 */
public class OrderEditTextMoney extends EditText {
    /**
     * These are per instance, so each field keeps its own caret and length tracking.
     */
    public int selectionIndex = 0, oldValueLength = 0;
    /**
     * This is set to true just before the watcher calls setText. The nested pass that follows then
     * keeps the caret index taken from the user's edit, and it clears the flag because its text no
     * longer changes.
     */
    public Boolean isSetTextAgain = false;

    public OrderEditTextMoney(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(ontextChange);
        this.setOnFocusChangeListener(onFocus);
    }

    /**
     * The grouping separator is first set to ':' so that the locale's decimal separator can be
     * turned into '.' before ':' becomes ','. For example, 1234567.0 becomes "1:234:567" and then
     * "1,234,567". Callers here pass only the integer part, so the ".##" fraction never shows.
     */
    public static String getStringDecimal(Double value) {
        DecimalFormatSymbols decimalFormatSymbol = new DecimalFormatSymbols();
        decimalFormatSymbol.setGroupingSeparator(':');
        DecimalFormat df = new DecimalFormat("###,###,###,###,###.##", decimalFormatSymbol);
        return df.format(value).replaceAll(",", ".").replaceAll(":", ",");
    }

    private OnFocusChangeListener onFocus = new OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            // The caret is moved to the end on both gaining and losing focus.
            setSelection(((EditText)v).getText().length());
        }
    };

    private TextWatcher ontextChange = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                // Clearing the field writes "0" back, and that text is then formatted on the next
                // pass.
                if (editable.length() != 0) {
                    String currentString = editable.toString();
                    // Commas are removed first so the digits can be parsed and then grouped again.
                    currentString = currentString.replaceAll(",", "");
                    if (currentString.contains(".")) {
                        int phanDu = currentString.indexOf(".");
                        // An integer part longer than 15 digits is cut to 15, and the total is
                        // then capped at 18 characters (15 digits, the dot and 2 decimals). For
                        // example, "1234567890123456.789" becomes "123456789012345.78".
                        if (phanDu > 14) {
                            String kq = currentString.substring(0, 15);
                            String so = currentString.substring(currentString.indexOf("."));
                            currentString = kq + so;
                            if (currentString.length() > 18) {
                                currentString = currentString.substring(0, 18);
                            }
                        }
                    } else {
                        // With no dot, the integer part is cut to 15 digits.
                        if (currentString.length() > 15) {
                            currentString = currentString.substring(0, 15);
                        }
                    }
                    // A leading dot gets a zero in front, so ".5" becomes "0.5" before parsing.
                    if (currentString.startsWith(".")) {
                        currentString = "0" + currentString;
                    }
                    // There are three cases when the dot is not the last character. With more than
                    // two decimals, the fraction is cut to two, so "1234.567" becomes "1,234.56".
                    // With one or two decimals, the fraction is kept. With no dot at all, indexOf
                    // gives -1 and the whole number is formatted.
                    if (currentString.indexOf(".") != currentString.length() - 1) {
                        if (currentString.contains(".") && currentString.indexOf(".") < currentString.length() - 3) {
                            Double tmp = Double.parseDouble(currentString.substring(0, currentString.indexOf(".")));
                            currentString = getStringDecimal(tmp)
                                    + currentString.substring(currentString.indexOf("."), currentString.indexOf(".") + 3);
                        } else {
                            if (currentString.contains(".")) {
                                Double tmp = Double.parseDouble(currentString.substring(0, currentString.indexOf(".")));
                                currentString = getStringDecimal(tmp)
                                        + currentString.substring(currentString.indexOf("."));
                            } else {
                                Double tmp = Double.parseDouble(currentString);
                                currentString = getStringDecimal(tmp);
                            }
                        }
                    } else {
                        // A dot typed last is added back after formatting, so "1234." stays
                        // "1,234." and the user can go on typing decimals.
                        Double tmp = Double.parseDouble(currentString);
                        currentString = getStringDecimal(tmp);
                        currentString += ".";
                    }
                    if (!isSetTextAgain) {
                        // The caret is captured only on a user edit. On the nested pass it would
                        // already reflect setText.
                        selectionIndex = getSelectionEnd();
                    }
                    // setText calls afterTextChanged again at once. That pass formats the same
                    // string, takes the else branch and resets the flag, which is what ends the
                    // recursion.
                    if (!currentString.equalsIgnoreCase(editable.toString())) {
                        isSetTextAgain = true;
                        setText(currentString);
                        // The caret index is clamped to the new text, because commas that are
                        // added or removed change its length.
                        if (selectionIndex < 0) {
                            selectionIndex = 0;
                        }
                        if (selectionIndex > currentString.length()) {
                            selectionIndex = currentString.length();
                        }
                        setSelection(selectionIndex);
                    } else {
                        isSetTextAgain = false;
                    }

                    // oldValueLength is the integer-part length before this edit. This adjustment
                    // runs inside the nested pass, before the outer pass calls setSelection.
                    // Example: with "999" and the caret at 3, typing 9 gives caret 4.
                    // setText("9,999") then takes the old length 3 here, moves the caret to 5, and
                    // the outer pass places it at 5.
                    if (currentString.length() > oldValueLength) {
                        if (oldValueLength == 3 || oldValueLength == 7 || oldValueLength == 11 || oldValueLength == 15) {
                            selectionIndex++;
                        }
                    }
                    if (currentString.length() < oldValueLength) {
                        // Lengths 5, 9, 13 and 17 are those of "9,999", "9,999,999" and so on.
                        // Deleting a digit from them drops a comma, so the caret moves back one
                        // place.
                        if (oldValueLength == 5 || oldValueLength == 9 || oldValueLength == 13 || oldValueLength == 17) {
                            selectionIndex--;
                        }
                    }
                    oldValueLength = currentString.length();
                    if (currentString.contains(".")) {
                        // When there is a dot, only the integer part is tracked, so typing
                        // decimals never triggers the comma shifts above.
                        oldValueLength = currentString.indexOf(".");
                    }
                } else {
                    setText("0");
                    setSelection(getText().length());
                }
            }
        }

    };
}
