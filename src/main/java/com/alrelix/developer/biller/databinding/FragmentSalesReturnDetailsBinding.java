/*
 * Binds the sales return details layout, whose root is a NestedScrollView. inflate creates the
 * tree from fragment_sales_return_details, and bind resolves the recycler view and four text views
 * beneath that root. The holder is built only when every lookup succeeds; otherwise bind throws,
 * naming the first id not found.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class FragmentSalesReturnDetailsBinding implements ViewBinding {
  /**
   * Stored as NestedScrollView, so bind's final cast requires the layout's top element to be of
   * that class.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBillNo;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNotes;

  private FragmentSalesReturnDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvAmount, @NonNull TextView tvBillNo,
      @NonNull TextView tvDate, @NonNull TextView tvNotes) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvAmount = tvAmount;
    this.tvBillNo = tvBillNo;
    this.tvDate = tvDate;
    this.tvNotes = tvNotes;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesReturnDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesReturnDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for the root's layout params; attaching, if requested, is done
    // by the addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sales_return_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesReturnDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is reported below.
    int id;
    // Lookups run in field order; only a failed lookup reaches the code after this block.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Example: if tv_amount is absent, id stays R.id.tv_amount and the thrown message ends in
      // id/tv_amount, even if tv_bill_no is also missing.
      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_bill_no;
      TextView tvBillNo = ViewBindings.findChildViewById(rootView, id);
      if (tvBillNo == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      // The root cast runs last, after all five children have been found.
      return new FragmentSalesReturnDetailsBinding((NestedScrollView) rootView, recyclerView,
          tvAmount, tvBillNo, tvDate, tvNotes);
    }
    // Converts the failing id into its resource name so that the NullPointerException below names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
