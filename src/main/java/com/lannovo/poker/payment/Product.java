/*
 * Carries one store product's fields between the payment code and its callers through plain
 * getters and setters. The tests show price as display text such as "USD 1.99", with priceCurrency
 * "USD" and priceValue 1.99 holding its parts.
 */
package com.lannovo.poker.payment;

/**
 * A product the store sells, as the platform's product list gives it.
 */
public class Product {
    private String sku;
    private String name;
    private String price;
    private String priceCurrency;
    private float priceValue;

    public String getSku() { return sku; }
    public void setSku( String sku ) { this.sku = sku; }
    public String getName() { return name; }
    public void setName( String name ) { this.name = name; }
    public String getPrice() { return price; }
    public void setPrice( String price ) { this.price = price; }
    public String getPriceCurrency() { return priceCurrency; }
    public void setPriceCurrency( String priceCurrency ) { this.priceCurrency = priceCurrency; }
    public float getPriceValue() { return priceValue; }
    public void setPriceValue( float priceValue ) { this.priceValue = priceValue; }
}
