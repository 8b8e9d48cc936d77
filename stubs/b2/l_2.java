// Stand-in for the billing library's SKU details query parameters: a product type and the ids.
package b2;

import java.util.List;

public final class l_2 {
    public String a;
    public List<String> b;
}
