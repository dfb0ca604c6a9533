/*
 * Gives typed access to the nine EditText views of the dialog_header_footer layout, whose root is
 * a ScrollView: one header, four sub-headers and four footers. Both inflate overloads end in bind,
 * and bind can also be called on a root that was inflated elsewhere. bind resolves every id before
 * it calls the private constructor, so an instance exists only when all nine views were found.
 * Otherwise it throws, naming the first id it could not find.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class DialogHeaderFooterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText edtFooter1;

  @NonNull
  public final EditText edtFooter2;

  @NonNull
  public final EditText edtFooter3;

  @NonNull
  public final EditText edtFooter4;

  @NonNull
  public final EditText edtHeader;

  @NonNull
  public final EditText edtSubHeader1;

  @NonNull
  public final EditText edtSubHeader2;

  @NonNull
  public final EditText edtSubHeader3;

  @NonNull
  public final EditText edtSubHeader4;

  /**
   * Private, so bind is the only route to an instance, and it passes only views it has already
   * checked for null.
   */
  private DialogHeaderFooterBinding(@NonNull ScrollView rootView, @NonNull EditText edtFooter1,
      @NonNull EditText edtFooter2, @NonNull EditText edtFooter3, @NonNull EditText edtFooter4,
      @NonNull EditText edtHeader, @NonNull EditText edtSubHeader1, @NonNull EditText edtSubHeader2,
      @NonNull EditText edtSubHeader3, @NonNull EditText edtSubHeader4) {
    this.rootView = rootView;
    this.edtFooter1 = edtFooter1;
    this.edtFooter2 = edtFooter2;
    this.edtFooter3 = edtFooter3;
    this.edtFooter4 = edtFooter4;
    this.edtHeader = edtHeader;
    this.edtSubHeader1 = edtSubHeader1;
    this.edtSubHeader2 = edtSubHeader2;
    this.edtSubHeader3 = edtSubHeader3;
    this.edtSubHeader4 = edtSubHeader4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHeaderFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHeaderFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the call returns the layout's own root rather than the
    // parent. A given parent still supplies the root's layout parameters, and the add happens
    // separately below.
    View root = inflater.inflate(R.layout.dialog_header_footer, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHeaderFooterBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that failed.
    // Example: if edt_footer1 is found but edt_footer2 is absent, the block exits at the second
    // check and the message names edt_footer2. Ids are tried in alphabetical order.
    missingId: {
      id = R.id.edt_footer1;
      // findChildViewById returns null when no view under rootView has this id. A view of another
      // class would instead fail the assignment with ClassCastException.
      EditText edtFooter1 = ViewBindings.findChildViewById(rootView, id);
      if (edtFooter1 == null) {
        break missingId;
      }

      id = R.id.edt_footer2;
      EditText edtFooter2 = ViewBindings.findChildViewById(rootView, id);
      if (edtFooter2 == null) {
        break missingId;
      }

      id = R.id.edt_footer3;
      EditText edtFooter3 = ViewBindings.findChildViewById(rootView, id);
      if (edtFooter3 == null) {
        break missingId;
      }

      id = R.id.edt_footer4;
      EditText edtFooter4 = ViewBindings.findChildViewById(rootView, id);
      if (edtFooter4 == null) {
        break missingId;
      }

      id = R.id.edt_header;
      EditText edtHeader = ViewBindings.findChildViewById(rootView, id);
      if (edtHeader == null) {
        break missingId;
      }

      id = R.id.edt_sub_header1;
      EditText edtSubHeader1 = ViewBindings.findChildViewById(rootView, id);
      if (edtSubHeader1 == null) {
        break missingId;
      }

      id = R.id.edt_sub_header2;
      EditText edtSubHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (edtSubHeader2 == null) {
        break missingId;
      }

      id = R.id.edt_sub_header3;
      EditText edtSubHeader3 = ViewBindings.findChildViewById(rootView, id);
      if (edtSubHeader3 == null) {
        break missingId;
      }

      id = R.id.edt_sub_header4;
      EditText edtSubHeader4 = ViewBindings.findChildViewById(rootView, id);
      if (edtSubHeader4 == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ScrollView.
      return new DialogHeaderFooterBinding((ScrollView) rootView, edtFooter1, edtFooter2, edtFooter3,
          edtFooter4, edtHeader, edtSubHeader1, edtSubHeader2, edtSubHeader3, edtSubHeader4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
