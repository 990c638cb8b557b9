/*
 * Keeps only the newest capacity elements in insertion order; add evicts the oldest once full, and
 * toList hands out a copy for iteration.
 */
package prilaren.com.nft.clickguard;

import java.util.ArrayList;
import java.util.LinkedList;

public class BoundedQueue<E> {
    private final LinkedList<E> items = new LinkedList<>();

    private int capacity;


    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public ArrayList<E> toList() {
        return new ArrayList<>(items);
    }

    public void add(E e) {
        // With capacity 20 and 20 items held, the head (oldest) is polled first, so the size stays
        // at 20 after the offer.
        if (items.size() >= capacity) {
            items.poll();
        }
        items.offer(e);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            sb.append(items.get(i));
            sb.append(" ");
        }
        return sb.toString();
    }
}
