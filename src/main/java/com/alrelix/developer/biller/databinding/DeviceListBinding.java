/*
 * Binds the device_list layout, a ScrollView root holding a scan button, two
 * ExpandableHeightListView lists and a title text view for each list. inflate builds the tree and
 * delegates to bind, which resolves each of the five children by id in order. A binding is
 * returned only when all five are found; otherwise the first missing id is reported in a
 * NullPointerException.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.alrelix.developer.biller.widget.ExpandableHeightListView;

public final class DeviceListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonScan;

  @NonNull
  public final ExpandableHeightListView newDevices;

  @NonNull
  public final ExpandableHeightListView pairedDevices;

  @NonNull
  public final TextView titleNewDevices;

  @NonNull
  public final TextView titlePairedDevices;

  private DeviceListBinding(@NonNull ScrollView rootView, @NonNull Button buttonScan,
      @NonNull ExpandableHeightListView newDevices,
      @NonNull ExpandableHeightListView pairedDevices, @NonNull TextView titleNewDevices,
      @NonNull TextView titlePairedDevices) {
    this.rootView = rootView;
    this.buttonScan = buttonScan;
    this.newDevices = newDevices;
    this.pairedDevices = pairedDevices;
    this.titleNewDevices = titleNewDevices;
    this.titlePairedDevices = titlePairedDevices;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the ScrollView root that bind casts.
    // Attachment is a separate step and needs a non-null parent.
    View root = inflater.inflate(R.layout.device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is recorded before its lookup so a break leaves it naming the first absent view.
      // Example: button_scan found, new_devices missing, gives a message about new_devices, and
      // the later ids are not checked.
      id = R.id.button_scan;
      Button buttonScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonScan == null) {
        break missingId;
      }

      id = R.id.new_devices;
      // findChildViewById is generic, so the result is cast to the assigned type. A view with this
      // id of another class throws ClassCastException here rather than returning null.
      ExpandableHeightListView newDevices = ViewBindings.findChildViewById(rootView, id);
      if (newDevices == null) {
        break missingId;
      }

      id = R.id.paired_devices;
      ExpandableHeightListView pairedDevices = ViewBindings.findChildViewById(rootView, id);
      if (pairedDevices == null) {
        break missingId;
      }

      id = R.id.title_new_devices;
      TextView titleNewDevices = ViewBindings.findChildViewById(rootView, id);
      if (titleNewDevices == null) {
        break missingId;
      }

      id = R.id.title_paired_devices;
      TextView titlePairedDevices = ViewBindings.findChildViewById(rootView, id);
      if (titlePairedDevices == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws ClassCastException.
      return new DeviceListBinding((ScrollView) rootView, buttonScan, newDevices, pairedDevices,
          titleNewDevices, titlePairedDevices);
    }
    // Converts the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
