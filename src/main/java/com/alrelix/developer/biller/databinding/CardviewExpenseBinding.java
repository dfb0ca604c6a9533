/*
 * Binds the expense card layout, giving callers typed references to its root card, a delete image,
 * an item container and text views for amount, date, notes and recipient. inflate builds the view
 * tree and bind resolves it. bind checks each required child in a fixed order and throws on the
 * first gap, so callers never see a partly filled binding.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class CardviewExpenseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same object as rootView; bind assigns both from a single cast of the root.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvToWhom;

  private CardviewExpenseBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView ivDelete, @NonNull LinearLayout lnrItem, @NonNull TextView tvAmount,
      @NonNull TextView tvDate, @NonNull TextView tvNotes, @NonNull TextView tvToWhom) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivDelete = ivDelete;
    this.lnrItem = lnrItem;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvNotes = tvNotes;
    this.tvToWhom = tvToWhom;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent and without attaching.
   */
  @NonNull
  public static CardviewExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since it is used directly for addView.
   */
  @NonNull
  public static CardviewExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply layout params while leaving
    // the attach step to the flag check below.
    View root = inflater.inflate(R.layout.cardview_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException when rootView is not a CardView, or NullPointerException naming the
   * first of the six child ids that cannot be found.
   */
  @NonNull
  public static CardviewExpenseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      CardView cardView = (CardView) rootView;

      // Each lookup stores its id first so the error path knows which one failed. For example, if
      // only tv_notes is missing, the three views found before it are discarded and id ends as
      // R.id.tv_notes.
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.lnr_item;
      LinearLayout lnrItem = ViewBindings.findChildViewById(rootView, id);
      if (lnrItem == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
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

      id = R.id.tv_to_whom;
      TextView tvToWhom = ViewBindings.findChildViewById(rootView, id);
      if (tvToWhom == null) {
        break missingId;
      }

      return new CardviewExpenseBinding((CardView) rootView, cardView, ivDelete, lnrItem, tvAmount,
          tvDate, tvNotes, tvToWhom);
    }
    // The resource name from getResourceName gives the message a readable package:type/name form
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
