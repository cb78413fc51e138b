package com.lannovo.poker.payment;

/**
 * Gets zsku and receiptId on success, or an error name.
 */
public interface PurchaseResult {
    public void success( String zsku, String receiptId );
    public void error( String name );
}
