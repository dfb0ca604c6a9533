/*
 * Holds one catalogue product as Gson maps it: ids for product, category, unit and user, flag
 * fields kept as ints, names and codes as strings, and prices, quantities, discount and tax
 * figures as doubles. Each field binds to a snake_case JSON key and is reached through plain
 * accessors. No accessor derives or checks anything, so related values such as rates and their
 * amounts stay as the last caller set them.
 */
package com.alrelix.developer.biller.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product of the catalogue, with its category, unit, prices and tax rates.
 */
public class ProductData {
    /**
     * Ints default to 0 when their key is absent, so an id of 0 cannot be told apart from a
     * missing one here.
     */
    @Expose
    @SerializedName("product_id")
    private int productId;

    @Expose
    @SerializedName("category_id")
    private int categoryId;

    @Expose
    @SerializedName("unit_id")
    private int unitId;

    /**
     * An int code with no meaning inside this class; it is not linked to the rate fields below.
     */
    @Expose
    @SerializedName("gst_slab")
    private int gstSlab;

    /**
     * A count of days as an int; nothing here turns it into a date.
     */
    @Expose
    @SerializedName("expires_in_days")
    private int expiresInDays;

    /**
     * A flag held as an int, not a boolean: Gson reading JSON true or false into it fails, so the
     * key must carry a number.
     */
    @Expose
    @SerializedName("is_gstincluded")
    private int isGSTIncluded;

    /**
     * Same int form as the flag above.
     */
    @Expose
    @SerializedName("is_igst_applicable")
    private int isIgstApplicable;

    /**
     * Same int form as the other flags.
     */
    @Expose
    @SerializedName("is_cess_applicable")
    private int isCessApplicable;

    @Expose
    @SerializedName("user_id")
    private int userId;

    /**
     * Strings stay null when their key is absent or null in the JSON.
     */
    @Expose
    @SerializedName("product_name")
    private String productName;

    /**
     * A copy of the category's name beside categoryId; nothing here keeps the two in step.
     */
    @Expose
    @SerializedName("category_name")
    private String categoryName;

    /**
     * Kept as text, so leading zeros are not lost as they would be in a number.
     */
    @Expose
    @SerializedName("barcode")
    private String barcode;

    @Expose
    @SerializedName("hsn")
    private String hsn;

    /**
     * Stored as text with no format check.
     */
    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("unit_name")
    private String unitName;

    /**
     * Doubles default to 0.0 when their key is missing.
     */
    @Expose
    @SerializedName("price")
    private double price;

    @Expose
    @SerializedName("mrp")
    private double mrp;

    /**
     * Kept apart from stock; the class sets neither from the other.
     */
    @Expose
    @SerializedName("qty")
    private double qty;

    @Expose
    @SerializedName("stock")
    private double stock;

    @Expose
    @SerializedName("stock_price")
    private double stockPrice;

    /**
     * Stored beside minDiscountQty; this class neither applies the discount nor tests a quantity
     * against that threshold.
     */
    @Expose
    @SerializedName("discount")
    private double discount;

    @Expose
    @SerializedName("min_discount_qty")
    private double minDiscountQty;

    /**
     * Rates and the amounts below are independent fields: setting cgst to 9, for example, leaves
     * gstAmount unchanged.
     */
    @Expose
    @SerializedName("cgst")
    private double cgst;

    @Expose
    @SerializedName("sgst")
    private double sgst;

    @Expose
    @SerializedName("igst")
    private double igst;

    @Expose
    @SerializedName("cess")
    private double cess;

    /**
     * Set only through its setter or from JSON, never computed from the rates here.
     */
    @Expose
    @SerializedName("gst_amount")
    private double gstAmount;

    @Expose
    @SerializedName("cess_amount")
    private double cessAmount;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getGstSlab() {
        return gstSlab;
    }

    public void setGstSlab(int gstSlab) {
        this.gstSlab = gstSlab;
    }

    public int getExpiresInDays() {
        return expiresInDays;
    }

    public void setExpiresInDays(int expiresInDays) {
        this.expiresInDays = expiresInDays;
    }

    /**
     * Named getIsGSTIncluded, so Kotlin code sees this as the property isGSTIncluded.
     */
    public int getIsGSTIncluded() {
        return isGSTIncluded;
    }

    public void setIsGSTIncluded(int isGSTIncluded) {
        this.isGSTIncluded = isGSTIncluded;
    }

    public int getIsIgstApplicable() {
        return isIgstApplicable;
    }

    public void setIsIgstApplicable(int isIgstApplicable) {
        this.isIgstApplicable = isIgstApplicable;
    }

    public int getIsCessApplicable() {
        return isCessApplicable;
    }

    public void setIsCessApplicable(int isCessApplicable) {
        this.isCessApplicable = isCessApplicable;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getHsn() {
        return hsn;
    }

    public void setHsn(String hsn) {
        this.hsn = hsn;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMrp() {
        return mrp;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public double getStockPrice() {
        return stockPrice;
    }

    public void setStockPrice(double stockPrice) {
        this.stockPrice = stockPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getMinDiscountQty() {
        return minDiscountQty;
    }

    public void setMinDiscountQty(double minDiscountQty) {
        this.minDiscountQty = minDiscountQty;
    }

    public double getCgst() {
        return cgst;
    }

    public void setCgst(double cgst) {
        this.cgst = cgst;
    }

    public double getSgst() {
        return sgst;
    }

    public void setSgst(double sgst) {
        this.sgst = sgst;
    }

    public double getIgst() {
        return igst;
    }

    public void setIgst(double igst) {
        this.igst = igst;
    }

    public double getCess() {
        return cess;
    }

    public void setCess(double cess) {
        this.cess = cess;
    }

    public double getGstAmount() {
        return gstAmount;
    }

    public void setGstAmount(double gstAmount) {
        this.gstAmount = gstAmount;
    }

    public double getCessAmount() {
        return cessAmount;
    }

    public void setCessAmount(double cessAmount) {
        this.cessAmount = cessAmount;
    }
}
