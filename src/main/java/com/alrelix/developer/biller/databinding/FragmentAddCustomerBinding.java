/*
 * Gives typed access to the fifteen views of the fragment_add_customer layout, rooted in a
 * ScrollView: a Button, twelve TextInputEditText fields, a SwitchCompat and a TextInputLayout.
 * Callers get an instance either through an inflate overload, which inflates the layout and hands
 * its root to bind, or by calling bind on a root they inflated themselves. bind looks every id up
 * in alphabetical order and constructs the binding only once all fifteen are non-null, so every
 * public field can be used without null checks. The first id that cannot be found is reported by
 * resource name in a NullPointerException.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddCustomerBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot, which returns it as a ScrollView rather than a plain
   * View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextInputEditText edtAddress;

  @NonNull
  public final TextInputEditText edtBillingName;

  @NonNull
  public final TextInputEditText edtCity;

  @NonNull
  public final TextInputEditText edtCountry;

  @NonNull
  public final TextInputEditText edtDescription;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtGstNumber;

  @NonNull
  public final TextInputEditText edtJobTitle;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputEditText edtNumber;

  @NonNull
  public final TextInputEditText edtPostal;

  @NonNull
  public final TextInputEditText edtRegion;

  @NonNull
  public final SwitchCompat swLoyality;

  /**
   * The only TextInputLayout in this binding. It is a separate field from edtGstNumber and is
   * looked up by its own id.
   */
  @NonNull
  public final TextInputLayout tilGstNumber;

  /**
   * Private, so bind is the only caller, and every argument has already passed its null check.
   */
  private FragmentAddCustomerBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull TextInputEditText edtAddress, @NonNull TextInputEditText edtBillingName,
      @NonNull TextInputEditText edtCity, @NonNull TextInputEditText edtCountry,
      @NonNull TextInputEditText edtDescription, @NonNull TextInputEditText edtEmail,
      @NonNull TextInputEditText edtGstNumber, @NonNull TextInputEditText edtJobTitle,
      @NonNull TextInputEditText edtName, @NonNull TextInputEditText edtNumber,
      @NonNull TextInputEditText edtPostal, @NonNull TextInputEditText edtRegion,
      @NonNull SwitchCompat swLoyality, @NonNull TextInputLayout tilGstNumber) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.edtAddress = edtAddress;
    this.edtBillingName = edtBillingName;
    this.edtCity = edtCity;
    this.edtCountry = edtCountry;
    this.edtDescription = edtDescription;
    this.edtEmail = edtEmail;
    this.edtGstNumber = edtGstNumber;
    this.edtJobTitle = edtJobTitle;
    this.edtName = edtName;
    this.edtNumber = edtNumber;
    this.edtPostal = edtPostal;
    this.edtRegion = edtRegion;
    this.swLoyality = swLoyality;
    this.tilGstNumber = tilGstNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller places the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns this layout's root, which bind needs, instead
    // of the parent. The parent still supplies layout parameters when one is given.
    View root = inflater.inflate(R.layout.fragment_add_customer, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddCustomerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each lookup writes its id first, so any break leaves id naming the failed view. Example: if
    // btn_save and edt_address exist but edt_billing_name does not, the third check breaks, the
    // remaining twelve ids are skipped, and the message names edt_billing_name.
    missingId: {
      id = R.id.btn_save;
      // findChildViewById returns null for an id that is absent under rootView. A view whose class
      // differs from the field's type throws ClassCastException at the assignment instead.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edt_address;
      TextInputEditText edtAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtAddress == null) {
        break missingId;
      }

      id = R.id.edt_billing_name;
      TextInputEditText edtBillingName = ViewBindings.findChildViewById(rootView, id);
      if (edtBillingName == null) {
        break missingId;
      }

      id = R.id.edt_city;
      TextInputEditText edtCity = ViewBindings.findChildViewById(rootView, id);
      if (edtCity == null) {
        break missingId;
      }

      id = R.id.edt_country;
      TextInputEditText edtCountry = ViewBindings.findChildViewById(rootView, id);
      if (edtCountry == null) {
        break missingId;
      }

      id = R.id.edt_description;
      TextInputEditText edtDescription = ViewBindings.findChildViewById(rootView, id);
      if (edtDescription == null) {
        break missingId;
      }

      id = R.id.edt_email;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_gst_number;
      TextInputEditText edtGstNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtGstNumber == null) {
        break missingId;
      }

      id = R.id.edt_job_title;
      TextInputEditText edtJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtJobTitle == null) {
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

      id = R.id.edt_postal;
      TextInputEditText edtPostal = ViewBindings.findChildViewById(rootView, id);
      if (edtPostal == null) {
        break missingId;
      }

      id = R.id.edt_region;
      TextInputEditText edtRegion = ViewBindings.findChildViewById(rootView, id);
      if (edtRegion == null) {
        break missingId;
      }

      id = R.id.sw_loyality;
      SwitchCompat swLoyality = ViewBindings.findChildViewById(rootView, id);
      if (swLoyality == null) {
        break missingId;
      }

      id = R.id.til_gst_number;
      TextInputLayout tilGstNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilGstNumber == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView.
      return new FragmentAddCustomerBinding((ScrollView) rootView, btnSave, edtAddress,
          edtBillingName, edtCity, edtCountry, edtDescription, edtEmail, edtGstNumber, edtJobTitle,
          edtName, edtNumber, edtPostal, edtRegion, swLoyality, tilGstNumber);
    }
    // getResourceName gives the package, type and entry name of the id so that the exception text
    // is readable. This local shares the label's name, which Java permits because labels and
    // variables are separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
