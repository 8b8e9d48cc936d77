// Stand-in for the billing library's immutable-list iterator type.
package billingutil;

import java.util.Iterator;

public interface ItemIterator extends Iterator<Object> {
}
