/*
 * Binds the row_customer_name_number layout, whose root is itself a single TextView, so bind does
 * no child lookup and cannot report a missing id.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrelix.developer.biller.R;

public final class RowCustomerNameNumberBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvItem;

  private RowCustomerNameNumberBinding(@NonNull TextView rootView, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCustomerNameNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCustomerNameNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation follows the same rule as the other bindings: the inflater never attaches, and
    // addView requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_customer_name_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCustomerNameNumberBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null argument at run time, so this check fails early
    // with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvItem and rootView are the same object, so text set through tvItem is what getRoot shows; a
    // root that is not a TextView throws ClassCastException here.
    TextView tvItem = (TextView) rootView;

    return new RowCustomerNameNumberBinding((TextView) rootView, tvItem);
  }
}
