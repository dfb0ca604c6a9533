/*
 * Binds the fragment_customers layout: a ScrollView root holding four TextViews. inflate builds
 * the layout and passes its root to bind, which finds each TextView by id in order and throws,
 * naming the id, at the first one missing. Only a full set reaches the private constructor, so no
 * field is ever null.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

@SuppressWarnings("all")
public final class FragmentCustomersBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound to the id tv_; the field name is the id with its trailing underscore dropped.
   */
  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvAddCustomer;

  @NonNull
  public final TextView tvCustomerOrders;

  @NonNull
  public final TextView tvCustomers;

  private FragmentCustomersBinding(@NonNull ScrollView rootView, @NonNull TextView tv,
      @NonNull TextView tvAddCustomer, @NonNull TextView tvCustomerOrders,
      @NonNull TextView tvCustomers) {
    this.rootView = rootView;
    this.tv = tv;
    this.tvAddCustomer = tvAddCustomer;
    this.tvCustomerOrders = tvCustomerOrders;
    this.tvCustomers = tvCustomers;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout parameters; attaching is done by hand below, and
    // with attachToParent true it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_customers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Order decides the error message: with tv_ and tv_customers both absent, the exception
      // names tv_ only.
      id = R.id.tv_;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_add_customer;
      TextView tvAddCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCustomer == null) {
        break missingId;
      }

      id = R.id.tv_customer_orders;
      TextView tvCustomerOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerOrders == null) {
        break missingId;
      }

      id = R.id.tv_customers;
      TextView tvCustomers = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomers == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all four lookups succeed; another root type throws a
      // ClassCastException here.
      return new FragmentCustomersBinding((ScrollView) rootView, tv, tvAddCustomer,
          tvCustomerOrders, tvCustomers);
    }
    // Reaching this line means a break left id on the view that was not found; its full resource
    // name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
