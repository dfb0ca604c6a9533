/*
 * Gives typed access to the vendor-entry layout: a save button, address, email, name, number and
 * tax-number inputs, and a TextInputLayout bound as its own field. Inflation always ends in bind.
 * bind looks up all seven children in declaration order, builds the instance only when every one
 * exists under a ScrollView root, and otherwise throws naming the first missing id.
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
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddVendorBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextInputEditText edtAddress;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputEditText edtNumber;

  @NonNull
  public final TextInputEditText edtTaxNumber;

  @NonNull
  public final TextInputLayout tilTaxNumber;

  /**
   * Private, so instances come only from bind with every argument already checked for null.
   */
  private FragmentAddVendorBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull TextInputEditText edtAddress, @NonNull TextInputEditText edtEmail,
      @NonNull TextInputEditText edtName, @NonNull TextInputEditText edtNumber,
      @NonNull TextInputEditText edtTaxNumber, @NonNull TextInputLayout tilTaxNumber) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.edtAddress = edtAddress;
    this.edtEmail = edtEmail;
    this.edtName = edtName;
    this.edtNumber = edtNumber;
    this.edtTaxNumber = edtTaxNumber;
    this.tilTaxNumber = tilTaxNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddVendorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddVendorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is this layout's top view. Attaching
    // happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_vendor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddVendorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks to the error path below with id still holding the failed id. Falling
    // through to the return means all seven lookups succeeded.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edt_address;
      TextInputEditText edtAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtAddress == null) {
        break missingId;
      }

      id = R.id.edt_email;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_name;
      TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edt_number;
      TextInputEditText edtNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtNumber == null) {
        break missingId;
      }

      id = R.id.edt_tax_number;
      TextInputEditText edtTaxNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtTaxNumber == null) {
        break missingId;
      }

      id = R.id.til_tax_number;
      // Typed as TextInputLayout. A view with this id but a different class makes the assignment
      // throw ClassCastException instead of reporting a missing id.
      TextInputLayout tilTaxNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilTaxNumber == null) {
        break missingId;
      }

      // Requires the layout root to be a ScrollView, otherwise a ClassCastException is thrown
      // here.
      return new FragmentAddVendorBinding((ScrollView) rootView, btnSave, edtAddress, edtEmail,
          edtName, edtNumber, edtTaxNumber, tilTaxNumber);
    }
    // Reached only on a failed lookup. The numeric id is turned into its resource name so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
