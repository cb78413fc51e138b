package com.lannovo.poker.payment;

/**
 * Gets sku and receiptId on success, or an error name.
 */
public interface PurchaseResult {
    public void success( String sku, String receiptId );
    public void error( String name );
}
