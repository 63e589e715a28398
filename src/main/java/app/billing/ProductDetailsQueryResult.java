package app.billing;

import java.util.AbstractCollection;
import java.util.List;

/**
 * Result of a product details query: the billing result plus the fetched and unfetched product
 * lists.
 */
public final class ProductDetailsQueryResult {
    public final L0.h_2 billingResult;
    public final AbstractCollection productDetailsList;
    public final AbstractCollection unfetchedProductList;

    public ProductDetailsQueryResult(L0.h_2 billingResult, List productDetailsList, List unfetchedProductList) {
        A4.i.e(billingResult, "billingResult");
        A4.i.e(productDetailsList, "productDetailsList");
        A4.i.e(unfetchedProductList, "unfetchedProductList");
        this.billingResult = billingResult;
        // Both lists are cast to AbstractCollection. A List that does not extend it fails here
        // with ClassCastException.
        this.productDetailsList = (AbstractCollection) productDetailsList;
        this.unfetchedProductList = (AbstractCollection) unfetchedProductList;
    }

    /**
     * All three fields take part, so results from different billing responses never compare equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductDetailsQueryResult)) {
            return false;
        }
        ProductDetailsQueryResult other = (ProductDetailsQueryResult) obj;
        if (!A4.i.a(this.billingResult, other.billingResult)) {
            return false;
        }
        if (!A4.i.a(this.productDetailsList, other.productDetailsList)) {
            return false;
        }
        if (!A4.i.a(this.unfetchedProductList, other.unfetchedProductList)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.unfetchedProductList.hashCode() + ((this.productDetailsList.hashCode() + (this.billingResult.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "ProductDetailsQueryResult(billingResult=" + this.billingResult + ", productDetailsList=" + this.productDetailsList + ", unfetchedProductList=" + this.unfetchedProductList + ")";
    }
}
