/*
 * Holds one stock entry of a product as Gson maps it to and from JSON, with each field under the
 * key in its @SerializedName. The accessors only read and write fields, so the entry keeps
 * whatever the JSON or caller gave it and computes nothing. It carries product, category and unit
 * names next to their ids, and nothing here keeps a name matched to its id.
 */
package com.alrelix.developer.biller.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stock entry of a product: the quantity added, its price and what remains of it.
 */
public class StockData {
    /**
     * Ids stay 0 when their keys are missing from the JSON, the same as a real 0.
     */
    @Expose
    @SerializedName("stock_id")
    private int stockId;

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
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("product_name")
    private String productName;

    @Expose
    @SerializedName("category_name")
    private String categoryName;

    @Expose
    @SerializedName("unit_name")
    private String unitName;

    /**
     * Stored as the given text and null when absent; no format or uniqueness is checked here.
     */
    @Expose
    @SerializedName("barcode")
    private String barcode;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Kept as the raw date string from the JSON, with no parsing here.
     */
    @Expose
    @SerializedName("date")
    private String date;

    /**
     * A double, so fractional quantities fit.
     */
    @Expose
    @SerializedName("stock")
    private double stock;

    /**
     * Stored apart from stock; no total value is computed from the two here.
     */
    @Expose
    @SerializedName("stock_price")
    private double stockPrice;

    /**
     * Independent of stock. setStock does not reset it, and setStockRemaining does not check that
     * it stays between 0 and stock, so callers keep that bound.
     */
    @Expose
    @SerializedName("stock_remaining")
    private double stockRemaining;

    public int getStockId() {
        return stockId;
    }

    public void setStockId(int stockId) {
        this.stockId = stockId;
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

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public double getStockRemaining() {
        return stockRemaining;
    }

    /**
     * Stores any value as is, a negative one included.
     */
    public void setStockRemaining(double stockRemaining) {
        this.stockRemaining = stockRemaining;
    }
}
