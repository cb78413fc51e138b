/*
 * Asks the payment platform for products and purchases, replying through callbacks.
 */
package com.lannovo.poker.payment;

import java.util.List;

public interface Pay {
    public void getProductList( List<String> productList, ProductListResponse response );
    public void purchase( Product product, PurchaseResult purchaseResult );
}
