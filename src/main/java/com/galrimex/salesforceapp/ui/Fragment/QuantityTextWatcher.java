/*
 * Live check for the quantity field in the add dialog: each edit first clears the layout's error,
 * then sets it again when the typed amount exceeds the order's soQty.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.galrimex.salesforceapp.data.Model.DOInfoResponseChild;
import com.google.android.material.textfield.TextInputLayout;

public final class QuantityTextWatcher implements TextWatcher {

    final TextInputLayout layout;
    final DOInfoResponseChild child;

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
        // Clearing before every change means an error shows only for the current text.
        this.layout.setError(null);
        this.layout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable it) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        if (s.length() > 0) {
            // With soQty 500, "501" shows the error and "500" does not. Empty text stays clear.
            double doubleQty = Double.parseDouble(s.toString());
            if (doubleQty > this.child.getSoQty()) {
                this.layout.setError("Required quantity is greater than DO quantity");
                this.layout.setErrorEnabled(true);
            }
        }
    }

    QuantityTextWatcher(TextInputLayout layout, DOInfoResponseChild item) {
        this.layout = layout;
        this.child = item;
    }
}
