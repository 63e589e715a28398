/*
 * Bundles the outcome of a Play Billing product details query: the BillingResult status, the
 * products whose details came back, and the products reported as not fetched. The constructor
 * rejects a null for any of the three. equals and hashCode compare all three fields by value, so
 * results built from equal parts are interchangeable when checking for changes.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.UnfetchedProduct;

import java.util.List;

public final class ProductDetailsQueryResult {
    public final BillingResult billingResult;
    public final List<ProductDetails> productDetailsList;
    /**
     * Lists the requested products returned without details, apart from productDetailsList; it may
     * be empty but not null.
     */
    public final List<UnfetchedProduct> unfetchedProductList;

    public ProductDetailsQueryResult(BillingResult billingResult, List<ProductDetails> productDetailsList, List<UnfetchedProduct> unfetchedProductList) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(productDetailsList, "productDetailsList");
        Intrinsics.checkNotNullParameter(unfetchedProductList, "unfetchedProductList");
        this.billingResult = billingResult;
        this.productDetailsList = productDetailsList;
        this.unfetchedProductList = unfetchedProductList;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductDetailsQueryResult)) {
            return false;
        }
        ProductDetailsQueryResult other = (ProductDetailsQueryResult) obj;
        if (!Intrinsics.areEqual(this.billingResult, other.billingResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productDetailsList, other.productDetailsList)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.unfetchedProductList, other.unfetchedProductList)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines the three field hashes with the multiply-by-31 scheme, billingResult first.
        return this.unfetchedProductList.hashCode() + ((this.productDetailsList.hashCode() + (this.billingResult.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "ProductDetailsQueryResult(billingResult=" + this.billingResult + ", productDetailsList=" + this.productDetailsList + ", unfetchedProductList=" + this.unfetchedProductList + ")";
    }
}
