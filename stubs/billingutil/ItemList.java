// Stand-in for the billing library's immutable list.
package billingutil;

import java.util.AbstractList;

public abstract class ItemList extends AbstractList<Object> {
    public static final ItemListIterator EMPTY_ITERATOR = new ItemListIterator(new ArrayItemList(new Object[0]));

    @Override
    public ItemListIterator iterator() {
        return new ItemListIterator(this);
    }
}
