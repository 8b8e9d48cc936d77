// Stand-in for the billing library's iterator over an ItemList.
package billingutil;

public final class ItemListIterator implements ItemIterator {
    private final ItemList list;
    private int index;

    public ItemListIterator(ItemList list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        return list.get(index++);
    }
}
