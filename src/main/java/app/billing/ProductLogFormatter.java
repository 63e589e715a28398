/*
 * Turns an offer or product object into one line of log text. The two shared instances differ only
 * in kind: offerFormatter (kind 0) reads its argument as an L0.j_2 and prints its a and b fields.
 * productFormatter, like any kind other than 0, reads an L0.n_2 and prints its b, c and d fields,
 * with d also given as a status name.
 */
package app.billing;

public final class ProductLogFormatter extends A4.k_2 implements z4.b_2 {
    public static final ProductLogFormatter offerFormatter = new ProductLogFormatter(1, 0);
    public static final ProductLogFormatter productFormatter = new ProductLogFormatter(1, 1);
    public final int kind;

    public ProductLogFormatter(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object k(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException if offerFormatter gets any other type.
                L0.j_2 offer = (L0.j_2) obj;
                StringBuilder sb = new StringBuilder("offerToken: ");
                sb.append(offer.a);
                sb.append(", offerTags: ");
                sb.append(offer.b);
                return sb.toString();
            default:
                L0.n_2 product = (L0.n_2) obj;
                A4.i.e(product, "product");
                String productId = product.b;
                String productType = product.c;
                int statusCode = product.d;
                String status;
                // Only codes 2, 3 and 4 have names, and any other code becomes UNKNOWN. For b
                // "p1", c "subs" and d 3 the result is productId=p1 productType=subs statusCode=3
                // status=PRODUCT_NOT_FOUND.
                switch (statusCode) {
                    case 2:
                        status = "INVALID_PRODUCT_ID_FORMAT";
                        break;
                    case 3:
                        status = "PRODUCT_NOT_FOUND";
                        break;
                    case 4:
                        status = "NO_ELIGIBLE_OFFER";
                        break;
                    default:
                        status = "UNKNOWN";
                        break;
                }
                StringBuilder productText = new StringBuilder("productId=");
                productText.append(productId);
                productText.append(" productType=");
                productText.append(productType);
                productText.append(" statusCode=");
                productText.append(statusCode);
                productText.append(" status=");
                productText.append(status);
                return productText.toString();
        }
    }
}
