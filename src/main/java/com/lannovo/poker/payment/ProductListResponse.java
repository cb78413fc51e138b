/*
 * Callback receiving either the resolved product list or an error name.
 */
package com.lannovo.poker.payment;

import java.util.List;

public interface ProductListResponse {
    public void productList( List<Product> productList );
    public void error( String name );
}
