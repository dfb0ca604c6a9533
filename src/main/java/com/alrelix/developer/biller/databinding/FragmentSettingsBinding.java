/*
 * Binds the settings screen's views to typed fields: EditTexts, LinearLayouts, Spinners,
 * SwitchCompats and TextViews. inflate builds fragment_settings and hands its root to bind. bind
 * looks up every id in the same grouped, alphabetical order as the fields and stops at the first
 * one it cannot find. Only when every lookup succeeds does it call the private constructor, which
 * stores each view once. Nothing here reads or sets a value, checked state, adapter or listener;
 * the binding carries references only.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

/**
 * Typed handle to the views of the settings layout. Every public field is non-null once built,
 * because bind refuses to build an instance while any required view is absent.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Holds the layout root as a ScrollView, which getRoot returns with that type so callers need no
   * cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Twelve EditText fields. bind reads no text from them, so they hold whatever fragment_settings
   * declares until something sets them.
   */
  @NonNull
  public final EditText edtBarcodePrefix1;

  @NonNull
  public final EditText edtBarcodePrefix2;

  @NonNull
  public final EditText edtBarcodePrefix3;

  @NonNull
  public final EditText edtBarcodeType;

  @NonNull
  public final EditText edtCurrency;

  @NonNull
  public final EditText edtDivider;

  @NonNull
  public final EditText edtExtraTaxName;

  @NonNull
  public final EditText edtFeedCount;

  @NonNull
  public final EditText edtHeight;

  @NonNull
  public final EditText edtHriPosition;

  @NonNull
  public final EditText edtTaxName;

  @NonNull
  public final EditText edtWidth;

  /**
   * Fourteen LinearLayout containers. Only the containers are bound; views inside them are
   * reachable through this binding only if they have their own field.
   */
  @NonNull
  public final LinearLayout lnrBarcodeEquation;

  @NonNull
  public final LinearLayout lnrBarcodePrintCount;

  @NonNull
  public final LinearLayout lnrBillPrintType;

  @NonNull
  public final LinearLayout lnrClearDb;

  @NonNull
  public final LinearLayout lnrCommDeviceName;

  @NonNull
  public final LinearLayout lnrExtraTaxName;

  @NonNull
  public final LinearLayout lnrGstNumber;

  @NonNull
  public final LinearLayout lnrLanguage;

  @NonNull
  public final LinearLayout lnrLicenceValidity;

  @NonNull
  public final LinearLayout lnrPrintCount;

  @NonNull
  public final LinearLayout lnrPrinter;

  @NonNull
  public final LinearLayout lnrScanner;

  @NonNull
  public final LinearLayout lnrTaxName;

  @NonNull
  public final LinearLayout lnrWeighingScale;

  /**
   * Eighteen Spinner fields. bind sets no adapter on any of them, so each shows nothing selectable
   * until an adapter is attached.
   */
  @NonNull
  public final Spinner spAddToCartType;

  @NonNull
  public final Spinner spBacklcdType;

  @NonNull
  public final Spinner spBillDepartment;

  @NonNull
  public final Spinner spCartItemUpdation;

  @NonNull
  public final Spinner spCashDrawerType;

  @NonNull
  public final Spinner spCommDeviceName;

  @NonNull
  public final Spinner spConnect;

  @NonNull
  public final Spinner spDiscount;

  @NonNull
  public final Spinner spLabelPrintType;

  @NonNull
  public final Spinner spNameBarcode;

  @NonNull
  public final Spinner spOrientationType;

  @NonNull
  public final Spinner spPrinterType;

  @NonNull
  public final Spinner spPrintingType;

  @NonNull
  public final Spinner spReportFileType;

  @NonNull
  public final Spinner spRounding;

  @NonNull
  public final Spinner spTaxType;

  @NonNull
  public final Spinner spUnit;

  @NonNull
  public final Spinner spWeightColor;

  /**
   * Eighteen SwitchCompat fields. Their checked state comes from the layout; bind neither reads
   * nor changes it and adds no change listener.
   */
  @NonNull
  public final SwitchCompat swAutoBarcode;

  @NonNull
  public final SwitchCompat swAutoConnectBluetooth;

  @NonNull
  public final SwitchCompat swAutoCutterPrint;

  @NonNull
  public final SwitchCompat swBarcodePrinting;

  @NonNull
  public final SwitchCompat swCessApplicable;

  @NonNull
  public final SwitchCompat swExpiryDate;

  @NonNull
  public final SwitchCompat swHsnCompulsory;

  @NonNull
  public final SwitchCompat swMfgDate;

  @NonNull
  public final SwitchCompat swPaymentTypePrint;

  @NonNull
  public final SwitchCompat swPrintCoupon;

  @NonNull
  public final SwitchCompat swProductAmount;

  @NonNull
  public final SwitchCompat swProductImage;

  @NonNull
  public final SwitchCompat swProductRate;

  @NonNull
  public final SwitchCompat swStockNotAvailable;

  @NonNull
  public final SwitchCompat swStockUpdation;

  @NonNull
  public final SwitchCompat swUpdateQty;

  @NonNull
  public final SwitchCompat swUpdateQtyOnCart;

  @NonNull
  public final SwitchCompat swUpdateRate;

  /**
   * Twenty-five TextView fields, the last group looked up by bind.
   */
  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvBackup;

  @NonNull
  public final TextView tvBarcodeEquation;

  @NonNull
  public final TextView tvBarcodePrintCount;

  @NonNull
  public final TextView tvBillPrintType;

  @NonNull
  public final TextView tvClearDb;

  @NonNull
  public final TextView tvDeleteData;

  @NonNull
  public final TextView tvExportCategory;

  @NonNull
  public final TextView tvExportProducts;

  @NonNull
  public final TextView tvExportStock;

  @NonNull
  public final TextView tvGstNumber;

  @NonNull
  public final TextView tvGstNumberTitle;

  @NonNull
  public final TextView tvHeaderFooter;

  @NonNull
  public final TextView tvImportCategory;

  @NonNull
  public final TextView tvImportProducts;

  @NonNull
  public final TextView tvImportStock;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvLicenceValidity;

  @NonNull
  public final TextView tvPrintCount;

  @NonNull
  public final TextView tvPrinter;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvScanner;

  @NonNull
  public final TextView tvSettingsChangeAdminPassword;

  @NonNull
  public final TextView tvWeighingScale;

  @NonNull
  public final TextView tvWeighingStartEndChar;

  /**
   * Adding a view means touching five places in step: a field, a parameter here, an assignment
   * below, a lookup in bind and an argument in its constructor call. Many parameters share a type,
   * so a swapped pair of Spinners or TextViews compiles and silently binds each field to the
   * other's view.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull EditText edtBarcodePrefix1,
      @NonNull EditText edtBarcodePrefix2, @NonNull EditText edtBarcodePrefix3,
      @NonNull EditText edtBarcodeType, @NonNull EditText edtCurrency, @NonNull EditText edtDivider,
      @NonNull EditText edtExtraTaxName, @NonNull EditText edtFeedCount,
      @NonNull EditText edtHeight, @NonNull EditText edtHriPosition, @NonNull EditText edtTaxName,
      @NonNull EditText edtWidth, @NonNull LinearLayout lnrBarcodeEquation,
      @NonNull LinearLayout lnrBarcodePrintCount, @NonNull LinearLayout lnrBillPrintType,
      @NonNull LinearLayout lnrClearDb, @NonNull LinearLayout lnrCommDeviceName,
      @NonNull LinearLayout lnrExtraTaxName, @NonNull LinearLayout lnrGstNumber,
      @NonNull LinearLayout lnrLanguage, @NonNull LinearLayout lnrLicenceValidity,
      @NonNull LinearLayout lnrPrintCount, @NonNull LinearLayout lnrPrinter,
      @NonNull LinearLayout lnrScanner, @NonNull LinearLayout lnrTaxName,
      @NonNull LinearLayout lnrWeighingScale, @NonNull Spinner spAddToCartType,
      @NonNull Spinner spBacklcdType, @NonNull Spinner spBillDepartment,
      @NonNull Spinner spCartItemUpdation, @NonNull Spinner spCashDrawerType,
      @NonNull Spinner spCommDeviceName, @NonNull Spinner spConnect, @NonNull Spinner spDiscount,
      @NonNull Spinner spLabelPrintType, @NonNull Spinner spNameBarcode,
      @NonNull Spinner spOrientationType, @NonNull Spinner spPrinterType,
      @NonNull Spinner spPrintingType, @NonNull Spinner spReportFileType,
      @NonNull Spinner spRounding, @NonNull Spinner spTaxType, @NonNull Spinner spUnit,
      @NonNull Spinner spWeightColor, @NonNull SwitchCompat swAutoBarcode,
      @NonNull SwitchCompat swAutoConnectBluetooth, @NonNull SwitchCompat swAutoCutterPrint,
      @NonNull SwitchCompat swBarcodePrinting, @NonNull SwitchCompat swCessApplicable,
      @NonNull SwitchCompat swExpiryDate, @NonNull SwitchCompat swHsnCompulsory,
      @NonNull SwitchCompat swMfgDate, @NonNull SwitchCompat swPaymentTypePrint,
      @NonNull SwitchCompat swPrintCoupon, @NonNull SwitchCompat swProductAmount,
      @NonNull SwitchCompat swProductImage, @NonNull SwitchCompat swProductRate,
      @NonNull SwitchCompat swStockNotAvailable, @NonNull SwitchCompat swStockUpdation,
      @NonNull SwitchCompat swUpdateQty, @NonNull SwitchCompat swUpdateQtyOnCart,
      @NonNull SwitchCompat swUpdateRate, @NonNull TextView tvAppVersion,
      @NonNull TextView tvBackup, @NonNull TextView tvBarcodeEquation,
      @NonNull TextView tvBarcodePrintCount, @NonNull TextView tvBillPrintType,
      @NonNull TextView tvClearDb, @NonNull TextView tvDeleteData,
      @NonNull TextView tvExportCategory, @NonNull TextView tvExportProducts,
      @NonNull TextView tvExportStock, @NonNull TextView tvGstNumber,
      @NonNull TextView tvGstNumberTitle, @NonNull TextView tvHeaderFooter,
      @NonNull TextView tvImportCategory, @NonNull TextView tvImportProducts,
      @NonNull TextView tvImportStock, @NonNull TextView tvLanguage,
      @NonNull TextView tvLicenceValidity, @NonNull TextView tvPrintCount,
      @NonNull TextView tvPrinter, @NonNull TextView tvRestore, @NonNull TextView tvScanner,
      @NonNull TextView tvSettingsChangeAdminPassword, @NonNull TextView tvWeighingScale,
      @NonNull TextView tvWeighingStartEndChar) {
    // Each final field is set exactly once here. Nothing else can reassign it, so a binding stays
    // tied to the views it was built from.
    this.rootView = rootView;
    this.edtBarcodePrefix1 = edtBarcodePrefix1;
    this.edtBarcodePrefix2 = edtBarcodePrefix2;
    this.edtBarcodePrefix3 = edtBarcodePrefix3;
    this.edtBarcodeType = edtBarcodeType;
    this.edtCurrency = edtCurrency;
    this.edtDivider = edtDivider;
    this.edtExtraTaxName = edtExtraTaxName;
    this.edtFeedCount = edtFeedCount;
    this.edtHeight = edtHeight;
    this.edtHriPosition = edtHriPosition;
    this.edtTaxName = edtTaxName;
    this.edtWidth = edtWidth;
    this.lnrBarcodeEquation = lnrBarcodeEquation;
    this.lnrBarcodePrintCount = lnrBarcodePrintCount;
    this.lnrBillPrintType = lnrBillPrintType;
    this.lnrClearDb = lnrClearDb;
    this.lnrCommDeviceName = lnrCommDeviceName;
    this.lnrExtraTaxName = lnrExtraTaxName;
    this.lnrGstNumber = lnrGstNumber;
    this.lnrLanguage = lnrLanguage;
    this.lnrLicenceValidity = lnrLicenceValidity;
    this.lnrPrintCount = lnrPrintCount;
    this.lnrPrinter = lnrPrinter;
    this.lnrScanner = lnrScanner;
    this.lnrTaxName = lnrTaxName;
    this.lnrWeighingScale = lnrWeighingScale;
    this.spAddToCartType = spAddToCartType;
    this.spBacklcdType = spBacklcdType;
    this.spBillDepartment = spBillDepartment;
    this.spCartItemUpdation = spCartItemUpdation;
    this.spCashDrawerType = spCashDrawerType;
    this.spCommDeviceName = spCommDeviceName;
    this.spConnect = spConnect;
    this.spDiscount = spDiscount;
    this.spLabelPrintType = spLabelPrintType;
    this.spNameBarcode = spNameBarcode;
    this.spOrientationType = spOrientationType;
    this.spPrinterType = spPrinterType;
    this.spPrintingType = spPrintingType;
    this.spReportFileType = spReportFileType;
    this.spRounding = spRounding;
    this.spTaxType = spTaxType;
    this.spUnit = spUnit;
    this.spWeightColor = spWeightColor;
    this.swAutoBarcode = swAutoBarcode;
    this.swAutoConnectBluetooth = swAutoConnectBluetooth;
    this.swAutoCutterPrint = swAutoCutterPrint;
    this.swBarcodePrinting = swBarcodePrinting;
    this.swCessApplicable = swCessApplicable;
    this.swExpiryDate = swExpiryDate;
    this.swHsnCompulsory = swHsnCompulsory;
    this.swMfgDate = swMfgDate;
    this.swPaymentTypePrint = swPaymentTypePrint;
    this.swPrintCoupon = swPrintCoupon;
    this.swProductAmount = swProductAmount;
    this.swProductImage = swProductImage;
    this.swProductRate = swProductRate;
    this.swStockNotAvailable = swStockNotAvailable;
    this.swStockUpdation = swStockUpdation;
    this.swUpdateQty = swUpdateQty;
    this.swUpdateQtyOnCart = swUpdateQtyOnCart;
    this.swUpdateRate = swUpdateRate;
    this.tvAppVersion = tvAppVersion;
    this.tvBackup = tvBackup;
    this.tvBarcodeEquation = tvBarcodeEquation;
    this.tvBarcodePrintCount = tvBarcodePrintCount;
    this.tvBillPrintType = tvBillPrintType;
    this.tvClearDb = tvClearDb;
    this.tvDeleteData = tvDeleteData;
    this.tvExportCategory = tvExportCategory;
    this.tvExportProducts = tvExportProducts;
    this.tvExportStock = tvExportStock;
    this.tvGstNumber = tvGstNumber;
    this.tvGstNumberTitle = tvGstNumberTitle;
    this.tvHeaderFooter = tvHeaderFooter;
    this.tvImportCategory = tvImportCategory;
    this.tvImportProducts = tvImportProducts;
    this.tvImportStock = tvImportStock;
    this.tvLanguage = tvLanguage;
    this.tvLicenceValidity = tvLicenceValidity;
    this.tvPrintCount = tvPrintCount;
    this.tvPrinter = tvPrinter;
    this.tvRestore = tvRestore;
    this.tvScanner = tvScanner;
    this.tvSettingsChangeAdminPassword = tvSettingsChangeAdminPassword;
    this.tvWeighingScale = tvWeighingScale;
    this.tvWeighingStartEndChar = tvWeighingStartEndChar;
  }

  /**
   * Returns the same ScrollView passed to the constructor, which is the view a fragment or
   * activity would show.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the attach branch below is never taken and the caller places
    // the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the ScrollView root rather than the parent, which
    // is what bind and the cast need. The view is attached afterwards only on request. Calling
    // with attachToParent true and a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every lookup sets id before searching, then breaks out of this labelled block on a null. The
    // return at the block's end is reached only if all lookups succeed; any break lands on the
    // error lines after the block, with id naming the view that was absent.
    missingId: {
      // EditTexts come first, in the same order as their fields, so a missing one is reported
      // before any check of other types.
      id = R.id.edt_barcode_prefix1;
      EditText edtBarcodePrefix1 = ViewBindings.findChildViewById(rootView, id);
      if (edtBarcodePrefix1 == null) {
        break missingId;
      }

      id = R.id.edt_barcode_prefix2;
      EditText edtBarcodePrefix2 = ViewBindings.findChildViewById(rootView, id);
      if (edtBarcodePrefix2 == null) {
        break missingId;
      }

      id = R.id.edt_barcode_prefix3;
      EditText edtBarcodePrefix3 = ViewBindings.findChildViewById(rootView, id);
      if (edtBarcodePrefix3 == null) {
        break missingId;
      }

      id = R.id.edt_barcode_type;
      EditText edtBarcodeType = ViewBindings.findChildViewById(rootView, id);
      if (edtBarcodeType == null) {
        break missingId;
      }

      id = R.id.edt_currency;
      EditText edtCurrency = ViewBindings.findChildViewById(rootView, id);
      if (edtCurrency == null) {
        break missingId;
      }

      id = R.id.edt_divider;
      EditText edtDivider = ViewBindings.findChildViewById(rootView, id);
      if (edtDivider == null) {
        break missingId;
      }

      id = R.id.edt_extra_tax_name;
      EditText edtExtraTaxName = ViewBindings.findChildViewById(rootView, id);
      if (edtExtraTaxName == null) {
        break missingId;
      }

      id = R.id.edt_feed_count;
      EditText edtFeedCount = ViewBindings.findChildViewById(rootView, id);
      if (edtFeedCount == null) {
        break missingId;
      }

      id = R.id.edt_height;
      EditText edtHeight = ViewBindings.findChildViewById(rootView, id);
      if (edtHeight == null) {
        break missingId;
      }

      id = R.id.edt_hri_position;
      EditText edtHriPosition = ViewBindings.findChildViewById(rootView, id);
      if (edtHriPosition == null) {
        break missingId;
      }

      id = R.id.edt_tax_name;
      EditText edtTaxName = ViewBindings.findChildViewById(rootView, id);
      if (edtTaxName == null) {
        break missingId;
      }

      id = R.id.edt_width;
      EditText edtWidth = ViewBindings.findChildViewById(rootView, id);
      if (edtWidth == null) {
        break missingId;
      }

      // The LinearLayout lookups begin here; this point is reached only if all twelve EditTexts
      // were found.
      id = R.id.lnr_barcode_equation;
      LinearLayout lnrBarcodeEquation = ViewBindings.findChildViewById(rootView, id);
      if (lnrBarcodeEquation == null) {
        break missingId;
      }

      id = R.id.lnr_barcode_print_count;
      LinearLayout lnrBarcodePrintCount = ViewBindings.findChildViewById(rootView, id);
      if (lnrBarcodePrintCount == null) {
        break missingId;
      }

      id = R.id.lnr_bill_print_type;
      LinearLayout lnrBillPrintType = ViewBindings.findChildViewById(rootView, id);
      if (lnrBillPrintType == null) {
        break missingId;
      }

      id = R.id.lnr_clear_db;
      LinearLayout lnrClearDb = ViewBindings.findChildViewById(rootView, id);
      if (lnrClearDb == null) {
        break missingId;
      }

      id = R.id.lnr_comm_device_name;
      LinearLayout lnrCommDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (lnrCommDeviceName == null) {
        break missingId;
      }

      id = R.id.lnr_extra_tax_name;
      LinearLayout lnrExtraTaxName = ViewBindings.findChildViewById(rootView, id);
      if (lnrExtraTaxName == null) {
        break missingId;
      }

      id = R.id.lnr_gst_number;
      LinearLayout lnrGstNumber = ViewBindings.findChildViewById(rootView, id);
      if (lnrGstNumber == null) {
        break missingId;
      }

      id = R.id.lnr_language;
      LinearLayout lnrLanguage = ViewBindings.findChildViewById(rootView, id);
      if (lnrLanguage == null) {
        break missingId;
      }

      id = R.id.lnr_licence_validity;
      LinearLayout lnrLicenceValidity = ViewBindings.findChildViewById(rootView, id);
      if (lnrLicenceValidity == null) {
        break missingId;
      }

      id = R.id.lnr_print_count;
      LinearLayout lnrPrintCount = ViewBindings.findChildViewById(rootView, id);
      if (lnrPrintCount == null) {
        break missingId;
      }

      id = R.id.lnr_printer;
      LinearLayout lnrPrinter = ViewBindings.findChildViewById(rootView, id);
      if (lnrPrinter == null) {
        break missingId;
      }

      id = R.id.lnr_scanner;
      LinearLayout lnrScanner = ViewBindings.findChildViewById(rootView, id);
      if (lnrScanner == null) {
        break missingId;
      }

      id = R.id.lnr_tax_name;
      LinearLayout lnrTaxName = ViewBindings.findChildViewById(rootView, id);
      if (lnrTaxName == null) {
        break missingId;
      }

      id = R.id.lnr_weighing_scale;
      LinearLayout lnrWeighingScale = ViewBindings.findChildViewById(rootView, id);
      if (lnrWeighingScale == null) {
        break missingId;
      }

      // Spinner lookups follow the containers. A Spinner with a missing id stops bind here, before
      // any switch or text view is checked.
      id = R.id.sp_add_to_cart_type;
      Spinner spAddToCartType = ViewBindings.findChildViewById(rootView, id);
      if (spAddToCartType == null) {
        break missingId;
      }

      id = R.id.sp_backlcd_type;
      Spinner spBacklcdType = ViewBindings.findChildViewById(rootView, id);
      if (spBacklcdType == null) {
        break missingId;
      }

      id = R.id.sp_bill_department;
      Spinner spBillDepartment = ViewBindings.findChildViewById(rootView, id);
      if (spBillDepartment == null) {
        break missingId;
      }

      id = R.id.sp_cart_item_updation;
      Spinner spCartItemUpdation = ViewBindings.findChildViewById(rootView, id);
      if (spCartItemUpdation == null) {
        break missingId;
      }

      id = R.id.sp_cash_drawer_type;
      Spinner spCashDrawerType = ViewBindings.findChildViewById(rootView, id);
      if (spCashDrawerType == null) {
        break missingId;
      }

      id = R.id.sp_comm_device_name;
      Spinner spCommDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (spCommDeviceName == null) {
        break missingId;
      }

      id = R.id.sp_connect;
      Spinner spConnect = ViewBindings.findChildViewById(rootView, id);
      if (spConnect == null) {
        break missingId;
      }

      id = R.id.sp_discount;
      Spinner spDiscount = ViewBindings.findChildViewById(rootView, id);
      if (spDiscount == null) {
        break missingId;
      }

      id = R.id.sp_label_print_type;
      Spinner spLabelPrintType = ViewBindings.findChildViewById(rootView, id);
      if (spLabelPrintType == null) {
        break missingId;
      }

      id = R.id.sp_name_barcode;
      Spinner spNameBarcode = ViewBindings.findChildViewById(rootView, id);
      if (spNameBarcode == null) {
        break missingId;
      }

      id = R.id.sp_orientation_type;
      Spinner spOrientationType = ViewBindings.findChildViewById(rootView, id);
      if (spOrientationType == null) {
        break missingId;
      }

      id = R.id.sp_printer_type;
      Spinner spPrinterType = ViewBindings.findChildViewById(rootView, id);
      if (spPrinterType == null) {
        break missingId;
      }

      id = R.id.sp_printing_type;
      Spinner spPrintingType = ViewBindings.findChildViewById(rootView, id);
      if (spPrintingType == null) {
        break missingId;
      }

      id = R.id.sp_report_file_type;
      Spinner spReportFileType = ViewBindings.findChildViewById(rootView, id);
      if (spReportFileType == null) {
        break missingId;
      }

      id = R.id.sp_rounding;
      Spinner spRounding = ViewBindings.findChildViewById(rootView, id);
      if (spRounding == null) {
        break missingId;
      }

      id = R.id.sp_tax_type;
      Spinner spTaxType = ViewBindings.findChildViewById(rootView, id);
      if (spTaxType == null) {
        break missingId;
      }

      id = R.id.sp_unit;
      Spinner spUnit = ViewBindings.findChildViewById(rootView, id);
      if (spUnit == null) {
        break missingId;
      }

      id = R.id.sp_weight_color;
      Spinner spWeightColor = ViewBindings.findChildViewById(rootView, id);
      if (spWeightColor == null) {
        break missingId;
      }

      // SwitchCompat lookups use the AppCompat class, so the layout must declare that widget type
      // under these ids for the field types to hold.
      id = R.id.sw_auto_barcode;
      SwitchCompat swAutoBarcode = ViewBindings.findChildViewById(rootView, id);
      if (swAutoBarcode == null) {
        break missingId;
      }

      id = R.id.sw_auto_connect_bluetooth;
      SwitchCompat swAutoConnectBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (swAutoConnectBluetooth == null) {
        break missingId;
      }

      id = R.id.sw_auto_cutter_print;
      SwitchCompat swAutoCutterPrint = ViewBindings.findChildViewById(rootView, id);
      if (swAutoCutterPrint == null) {
        break missingId;
      }

      id = R.id.sw_barcode_printing;
      SwitchCompat swBarcodePrinting = ViewBindings.findChildViewById(rootView, id);
      if (swBarcodePrinting == null) {
        break missingId;
      }

      id = R.id.sw_cess_applicable;
      SwitchCompat swCessApplicable = ViewBindings.findChildViewById(rootView, id);
      if (swCessApplicable == null) {
        break missingId;
      }

      id = R.id.sw_expiry_date;
      SwitchCompat swExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (swExpiryDate == null) {
        break missingId;
      }

      id = R.id.sw_hsn_compulsory;
      SwitchCompat swHsnCompulsory = ViewBindings.findChildViewById(rootView, id);
      if (swHsnCompulsory == null) {
        break missingId;
      }

      id = R.id.sw_mfg_date;
      SwitchCompat swMfgDate = ViewBindings.findChildViewById(rootView, id);
      if (swMfgDate == null) {
        break missingId;
      }

      id = R.id.sw_payment_type_print;
      SwitchCompat swPaymentTypePrint = ViewBindings.findChildViewById(rootView, id);
      if (swPaymentTypePrint == null) {
        break missingId;
      }

      id = R.id.sw_print_coupon;
      SwitchCompat swPrintCoupon = ViewBindings.findChildViewById(rootView, id);
      if (swPrintCoupon == null) {
        break missingId;
      }

      id = R.id.sw_product_amount;
      SwitchCompat swProductAmount = ViewBindings.findChildViewById(rootView, id);
      if (swProductAmount == null) {
        break missingId;
      }

      id = R.id.sw_product_image;
      SwitchCompat swProductImage = ViewBindings.findChildViewById(rootView, id);
      if (swProductImage == null) {
        break missingId;
      }

      id = R.id.sw_product_rate;
      SwitchCompat swProductRate = ViewBindings.findChildViewById(rootView, id);
      if (swProductRate == null) {
        break missingId;
      }

      id = R.id.sw_stock_not_available;
      SwitchCompat swStockNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (swStockNotAvailable == null) {
        break missingId;
      }

      id = R.id.sw_stock_updation;
      SwitchCompat swStockUpdation = ViewBindings.findChildViewById(rootView, id);
      if (swStockUpdation == null) {
        break missingId;
      }

      id = R.id.sw_update_qty;
      SwitchCompat swUpdateQty = ViewBindings.findChildViewById(rootView, id);
      if (swUpdateQty == null) {
        break missingId;
      }

      id = R.id.sw_update_qty_on_cart;
      SwitchCompat swUpdateQtyOnCart = ViewBindings.findChildViewById(rootView, id);
      if (swUpdateQtyOnCart == null) {
        break missingId;
      }

      id = R.id.sw_update_rate;
      SwitchCompat swUpdateRate = ViewBindings.findChildViewById(rootView, id);
      if (swUpdateRate == null) {
        break missingId;
      }

      // TextView lookups come last. Every TextView is required, so if any of these ids were
      // dropped from the layout, bind would throw on each call.
      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_backup;
      TextView tvBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvBackup == null) {
        break missingId;
      }

      id = R.id.tv_barcode_equation;
      TextView tvBarcodeEquation = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeEquation == null) {
        break missingId;
      }

      id = R.id.tv_barcode_print_count;
      TextView tvBarcodePrintCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodePrintCount == null) {
        break missingId;
      }

      id = R.id.tv_bill_print_type;
      TextView tvBillPrintType = ViewBindings.findChildViewById(rootView, id);
      if (tvBillPrintType == null) {
        break missingId;
      }

      id = R.id.tv_clear_db;
      TextView tvClearDb = ViewBindings.findChildViewById(rootView, id);
      if (tvClearDb == null) {
        break missingId;
      }

      id = R.id.tv_delete_data;
      TextView tvDeleteData = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteData == null) {
        break missingId;
      }

      id = R.id.tv_export_category;
      TextView tvExportCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvExportCategory == null) {
        break missingId;
      }

      id = R.id.tv_export_products;
      TextView tvExportProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvExportProducts == null) {
        break missingId;
      }

      id = R.id.tv_export_stock;
      TextView tvExportStock = ViewBindings.findChildViewById(rootView, id);
      if (tvExportStock == null) {
        break missingId;
      }

      id = R.id.tv_gst_number;
      TextView tvGstNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvGstNumber == null) {
        break missingId;
      }

      id = R.id.tv_gst_number_title;
      TextView tvGstNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGstNumberTitle == null) {
        break missingId;
      }

      id = R.id.tv_header_footer;
      TextView tvHeaderFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderFooter == null) {
        break missingId;
      }

      id = R.id.tv_import_category;
      TextView tvImportCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvImportCategory == null) {
        break missingId;
      }

      id = R.id.tv_import_products;
      TextView tvImportProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvImportProducts == null) {
        break missingId;
      }

      id = R.id.tv_import_stock;
      TextView tvImportStock = ViewBindings.findChildViewById(rootView, id);
      if (tvImportStock == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_licence_validity;
      TextView tvLicenceValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenceValidity == null) {
        break missingId;
      }

      id = R.id.tv_print_count;
      TextView tvPrintCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintCount == null) {
        break missingId;
      }

      id = R.id.tv_printer;
      TextView tvPrinter = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinter == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_scanner;
      TextView tvScanner = ViewBindings.findChildViewById(rootView, id);
      if (tvScanner == null) {
        break missingId;
      }

      id = R.id.tv_settings_change_admin_password;
      TextView tvSettingsChangeAdminPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsChangeAdminPassword == null) {
        break missingId;
      }

      id = R.id.tv_weighing_scale;
      TextView tvWeighingScale = ViewBindings.findChildViewById(rootView, id);
      if (tvWeighingScale == null) {
        break missingId;
      }

      // Last check: passing it means every field's view was found, and only the root cast remains.
      id = R.id.tv_weighing_start_end_char;
      TextView tvWeighingStartEndChar = ViewBindings.findChildViewById(rootView, id);
      if (tvWeighingStartEndChar == null) {
        break missingId;
      }

      // Casting assumes the layout root is a ScrollView. A different root type fails here with a
      // ClassCastException, not the missing-view error.
      return new FragmentSettingsBinding((ScrollView) rootView, edtBarcodePrefix1,
          edtBarcodePrefix2, edtBarcodePrefix3, edtBarcodeType, edtCurrency, edtDivider,
          edtExtraTaxName, edtFeedCount, edtHeight, edtHriPosition, edtTaxName, edtWidth,
          lnrBarcodeEquation, lnrBarcodePrintCount, lnrBillPrintType, lnrClearDb, lnrCommDeviceName,
          lnrExtraTaxName, lnrGstNumber, lnrLanguage, lnrLicenceValidity, lnrPrintCount, lnrPrinter,
          lnrScanner, lnrTaxName, lnrWeighingScale, spAddToCartType, spBacklcdType,
          spBillDepartment, spCartItemUpdation, spCashDrawerType, spCommDeviceName, spConnect,
          spDiscount, spLabelPrintType, spNameBarcode, spOrientationType, spPrinterType,
          spPrintingType, spReportFileType, spRounding, spTaxType, spUnit, spWeightColor,
          swAutoBarcode, swAutoConnectBluetooth, swAutoCutterPrint, swBarcodePrinting,
          swCessApplicable, swExpiryDate, swHsnCompulsory, swMfgDate, swPaymentTypePrint,
          swPrintCoupon, swProductAmount, swProductImage, swProductRate, swStockNotAvailable,
          swStockUpdation, swUpdateQty, swUpdateQtyOnCart, swUpdateRate, tvAppVersion, tvBackup,
          tvBarcodeEquation, tvBarcodePrintCount, tvBillPrintType, tvClearDb, tvDeleteData,
          tvExportCategory, tvExportProducts, tvExportStock, tvGstNumber, tvGstNumberTitle,
          tvHeaderFooter, tvImportCategory, tvImportProducts, tvImportStock, tvLanguage,
          tvLicenceValidity, tvPrintCount, tvPrinter, tvRestore, tvScanner,
          tvSettingsChangeAdminPassword, tvWeighingScale, tvWeighingStartEndChar);
    }
    // Only the first gap in check order is named. If fragment_settings lacked both sw_mfg_date and
    // tv_restore, the message would name sw_mfg_date, because switches are checked before text
    // views. tv_restore would surface only after sw_mfg_date returned.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown whenever a required id is missing, and the message carries
    // the resource name taken from id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
