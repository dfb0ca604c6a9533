/*
 * Describes one item line as Gson reads and writes it, with each field under the JSON key named in
 * its @SerializedName. Every accessor is a plain read or write, and no setter recomputes another
 * field. A caller that changes price, qty or a tax rate must therefore update amount,
 * discountAmount, gstAmount and cessAmount itself. Primitive fields left out of the JSON keep
 * Java's default 0, which cannot be told apart from a real 0.
 */
package com.alrelix.developer.biller.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of a bill or of a sales return: the product as it was sold, with its quantities and taxes.
 */
public class SoldItemData {
    /**
     * The line's own id. Like every int and double here, it stays 0 when its key is missing, the
     * same as a real 0.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("bill_id")
    private int billId;

    @Expose
    @SerializedName("product_id")
    private int productId;

    @Expose
    @SerializedName("category_id")
    private int categoryId;

    @Expose
    @SerializedName("unit_id")
    private int unitId;

    @Expose
    @SerializedName("return_id")
    private int returnId;

    @Expose
    @SerializedName("user_id")
    private int userId;

    /**
     * Taken as given. This class neither limits it to particular values nor uses it to compute
     * cgst, sgst or igst.
     */
    @Expose
    @SerializedName("gst_slab")
    private int gstSlab;

    /**
     * These three flags are ints, not booleans, so the JSON must hold numbers for them; a JSON
     * true or false does not parse into an int field. Any number is accepted and kept as is.
     */
    @Expose
    @SerializedName("is_gstincluded")
    private int isGSTIncluded;

    @Expose
    @SerializedName("is_igst_applicable")
    private int isIgstApplicable;

    @Expose
    @SerializedName("is_cess_applicable")
    private int isCessApplicable;

    /**
     * Kept as the text the JSON carries, with no date parsing or format check here.
     */
    @Expose
    @SerializedName("bill_date")
    private String billDate;

    @Expose
    @SerializedName("product_name")
    private String productName;

    @Expose
    @SerializedName("category_name")
    private String categoryName;

    @Expose
    @SerializedName("unit_name")
    private String unitName;

    @Expose
    @SerializedName("hsn")
    private String hsn;

    /**
     * Stored as given; the class neither checks that it is a valid URL nor fetches it.
     */
    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Money is held as double, so values such as 0.1 and 0.2 are not exact in binary and their sum
     * is 0.30000000000000004. Any rounding for display or print is left to callers.
     */
    @Expose
    @SerializedName("price")
    private double price;

    @Expose
    @SerializedName("mrp")
    private double mrp;

    /**
     * Quantities are doubles so fractional amounts fit, and they are independent of each other.
     * Nothing here keeps selectedQty within qty or maxReturnQty, so that bound is up to the code
     * that sets them.
     */
    @Expose
    @SerializedName("qty")
    private double qty;

    @Expose
    @SerializedName("selected_qty")
    private double selectedQty;

    @Expose
    @SerializedName("max_return_qty")
    private double maxReturnQty;

    /**
     * Stored, not derived, so setPrice or setQty leaves it unchanged.
     */
    @Expose
    @SerializedName("amount")
    private double amount;

    @Expose
    @SerializedName("discount")
    private double discount;

    /**
     * Stored separately from discount, and neither setter updates the other.
     */
    @Expose
    @SerializedName("discount_amount")
    private double discountAmount;

    @Expose
    @SerializedName("min_discount_qty")
    private double minDiscountQty;

    /**
     * The tax rates and their amounts (gstAmount, cessAmount) are each stored apart, with no
     * arithmetic between them in this class.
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

    @Expose
    @SerializedName("cess_amount")
    private double cessAmount;

    @Expose
    @SerializedName("gst_amount")
    private double gstAmount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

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

    public int getReturnId() {
        return returnId;
    }

    public void setReturnId(int returnId) {
        this.returnId = returnId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getGstSlab() {
        return gstSlab;
    }

    public void setGstSlab(int gstSlab) {
        this.gstSlab = gstSlab;
    }

    /**
     * Returns the raw int flag, not a boolean.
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

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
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

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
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

    /**
     * Changes only qty. The amount and the tax amounts keep their old values until they are set
     * too.
     */
    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getSelectedQty() {
        return selectedQty;
    }

    /**
     * Accepts any value, including a negative one or one above maxReturnQty.
     */
    public void setSelectedQty(double selectedQty) {
        this.selectedQty = selectedQty;
    }

    public double getMaxReturnQty() {
        return maxReturnQty;
    }

    public void setMaxReturnQty(double maxReturnQty) {
        this.maxReturnQty = maxReturnQty;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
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

    public double getCessAmount() {
        return cessAmount;
    }

    public void setCessAmount(double cessAmount) {
        this.cessAmount = cessAmount;
    }

    public double getGstAmount() {
        return gstAmount;
    }

    /**
     * Overwrites the stored GST amount without consulting the rates cgst, sgst or igst.
     */
    public void setGstAmount(double gstAmount) {
        this.gstAmount = gstAmount;
    }
}
