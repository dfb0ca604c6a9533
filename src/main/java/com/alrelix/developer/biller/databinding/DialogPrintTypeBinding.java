/*
 * Gives typed access to the dialog_print_type layout, a ScrollView holding four SquareImageView
 * and four RadioButton views, with each group numbered 1 to 4. Both inflate overloads end in bind,
 * which looks up all eight ids in order, images first. It calls the private constructor only after
 * every lookup has succeeded. A failed lookup ends in a NullPointerException carrying the resource
 * name of the first missing id.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.alrelix.developer.biller.widget.SquareImageView;

public final class DialogPrintTypeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as SquareImageView, so the view with this id must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SquareImageView ivPrintType1;

  @NonNull
  public final SquareImageView ivPrintType2;

  @NonNull
  public final SquareImageView ivPrintType3;

  @NonNull
  public final SquareImageView ivPrintType4;

  @NonNull
  public final RadioButton rbPrintType1;

  @NonNull
  public final RadioButton rbPrintType2;

  @NonNull
  public final RadioButton rbPrintType3;

  @NonNull
  public final RadioButton rbPrintType4;

  private DialogPrintTypeBinding(@NonNull ScrollView rootView,
      @NonNull SquareImageView ivPrintType1, @NonNull SquareImageView ivPrintType2,
      @NonNull SquareImageView ivPrintType3, @NonNull SquareImageView ivPrintType4,
      @NonNull RadioButton rbPrintType1, @NonNull RadioButton rbPrintType2,
      @NonNull RadioButton rbPrintType3, @NonNull RadioButton rbPrintType4) {
    this.rootView = rootView;
    this.ivPrintType1 = ivPrintType1;
    this.ivPrintType2 = ivPrintType2;
    this.ivPrintType3 = ivPrintType3;
    this.ivPrintType4 = ivPrintType4;
    this.rbPrintType1 = rbPrintType1;
    this.rbPrintType2 = rbPrintType2;
    this.rbPrintType3 = rbPrintType3;
    this.rbPrintType4 = rbPrintType4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Called with no parent, so the returned root has no container layout parameters until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that inflate returns the layout root, not the parent. The optional
    // add follows, and with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_print_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintTypeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // A break leaves id set to the lookup that failed. Example: if all four images are found but
    // rb_print_type_2 is absent, id holds rb_print_type_2 and the radio buttons numbered 3 and 4
    // are never searched.
    missingId: {
      id = R.id.iv_print_type_1;
      SquareImageView ivPrintType1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPrintType1 == null) {
        break missingId;
      }

      id = R.id.iv_print_type_2;
      SquareImageView ivPrintType2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPrintType2 == null) {
        break missingId;
      }

      id = R.id.iv_print_type_3;
      SquareImageView ivPrintType3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPrintType3 == null) {
        break missingId;
      }

      id = R.id.iv_print_type_4;
      SquareImageView ivPrintType4 = ViewBindings.findChildViewById(rootView, id);
      if (ivPrintType4 == null) {
        break missingId;
      }

      id = R.id.rb_print_type_1;
      RadioButton rbPrintType1 = ViewBindings.findChildViewById(rootView, id);
      if (rbPrintType1 == null) {
        break missingId;
      }

      id = R.id.rb_print_type_2;
      RadioButton rbPrintType2 = ViewBindings.findChildViewById(rootView, id);
      if (rbPrintType2 == null) {
        break missingId;
      }

      id = R.id.rb_print_type_3;
      RadioButton rbPrintType3 = ViewBindings.findChildViewById(rootView, id);
      if (rbPrintType3 == null) {
        break missingId;
      }

      id = R.id.rb_print_type_4;
      RadioButton rbPrintType4 = ViewBindings.findChildViewById(rootView, id);
      if (rbPrintType4 == null) {
        break missingId;
      }

      // Only reached with all eight views non-null. The root must be a ScrollView for the cast.
      return new DialogPrintTypeBinding((ScrollView) rootView, ivPrintType1, ivPrintType2,
          ivPrintType3, ivPrintType4, rbPrintType1, rbPrintType2, rbPrintType3, rbPrintType4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
