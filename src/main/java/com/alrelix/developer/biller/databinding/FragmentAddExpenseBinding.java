/*
 * Gives typed access to the fragment_add_expense layout: a ScrollView root holding a Button and
 * four TextInputEditText fields. Both inflate overloads end in bind, which builds the binding only
 * when all five ids resolve. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentAddExpenseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextInputEditText edtAmount;

  @NonNull
  public final TextInputEditText edtDateTime;

  @NonNull
  public final TextInputEditText edtNotes;

  @NonNull
  public final TextInputEditText edtToWhom;

  private FragmentAddExpenseBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull TextInputEditText edtAmount, @NonNull TextInputEditText edtDateTime,
      @NonNull TextInputEditText edtNotes, @NonNull TextInputEditText edtToWhom) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.edtAmount = edtAmount;
    this.edtDateTime = edtDateTime;
    this.edtNotes = edtNotes;
    this.edtToWhom = edtToWhom;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the layout root, not the parent, is returned. When attachToParent
    // is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddExpenseBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Ids are tried in alphabetical order, and id is set before each lookup, so a break reports
    // the right one. Example: if btn_save and edt_amount are found but edt_date_time is missing,
    // the message names edt_date_time, and edt_notes and edt_to_whom are never searched.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edt_amount;
      TextInputEditText edtAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtAmount == null) {
        break missingId;
      }

      id = R.id.edt_date_time;
      TextInputEditText edtDateTime = ViewBindings.findChildViewById(rootView, id);
      if (edtDateTime == null) {
        break missingId;
      }

      id = R.id.edt_notes;
      TextInputEditText edtNotes = ViewBindings.findChildViewById(rootView, id);
      if (edtNotes == null) {
        break missingId;
      }

      id = R.id.edt_to_whom;
      TextInputEditText edtToWhom = ViewBindings.findChildViewById(rootView, id);
      if (edtToWhom == null) {
        break missingId;
      }

      // Runs only when all five views were found. The root must be a ScrollView for the cast.
      return new FragmentAddExpenseBinding((ScrollView) rootView, btnSave, edtAmount, edtDateTime,
          edtNotes, edtToWhom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
