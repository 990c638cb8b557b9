/*
 * Keeps one process-wide, lazily created pool of EditMatrix objects that callers fill, query by id
 * or roundId, and prune. Every method except getInstance and the no-argument getMatrixList locks
 * on the single instance, so these calls run one at a time. Only addMatrices skips entries already
 * present; addMatrix does not. Removal by id matches on the id field, not on object identity.
 */
package prilaren.com.nft.bean.unidream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MatrixPool {
    /**
     * The holder class is only loaded on the first getInstance call, and class initialization runs
     * once, so exactly one pool is created without explicit locking.
     */
    private static class InstanceHolder {
        private static MatrixPool instance = new MatrixPool();
    }
    public static MatrixPool getInstance() {
        return MatrixPool.InstanceHolder.instance;
    }

    private final List<EditMatrix> matrixList = new LinkedList<>();

    private MatrixPool() { }

    public synchronized void addMatrices(List<EditMatrix> matrixList) {
        if(matrixList==null) {
            return;
        }

        for (EditMatrix editMatrix : matrixList) {
            // contains uses equals, so entries already in the pool are skipped; a repeat inside
            // the incoming list is also skipped because its first copy was just added.
            if (this.matrixList.contains(editMatrix)) {
                continue;
            }
            this.matrixList.add(editMatrix);
        }
    }

    public synchronized void addMatrix(EditMatrix editMatrix) {
        // No duplicate check here, so the same matrix can end up in the list twice.
        this.matrixList.add(editMatrix);
    }

    public synchronized void clear() {
        matrixList.clear();
    }

    public synchronized EditMatrix getMatrixById(int id) {
        for (EditMatrix editMatrix : matrixList) {
            // The first matrix with this id wins; null is returned when none matches.
            if (editMatrix.id == id) {
                return editMatrix;
            }
        }
        return null;
    }

    public List<EditMatrix> getMatrixList() {
        // Returns the backing list itself, not a copy, and without taking the lock, so edits
        // through it change the pool.
        return matrixList;
    }

    public synchronized List<EditMatrix> getMatrixList(int roundId) {
        List<EditMatrix> roundMatrixList = new ArrayList<>();
        for(EditMatrix editMatrix : matrixList) {
            if(editMatrix.roundId==roundId) {
                roundMatrixList.add(editMatrix);
            }
        }

        return roundMatrixList;
    }

    public synchronized void removeMatrices(List<EditMatrix> editMatrixList) {
        if(editMatrixList==null || editMatrixList.isEmpty()) {
            return;
        }

        // Matching is by id, not by equals, so passing a different object with id 5 still removes
        // every pooled entry whose id is 5.
        List<Integer> ids = new ArrayList<>(editMatrixList.size());
        for(EditMatrix editMatrix : editMatrixList) {
            ids.add(editMatrix.id);
        }

        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove inside a for-each loop would throw.
        Iterator<EditMatrix> it = matrixList.iterator();
        while(it.hasNext()) {
            EditMatrix em = it.next();
            if(ids.contains(em.id)) {
                it.remove();
            }
        }
    }

    public synchronized void removeMatricesByRound(int roundId) {
        Iterator<EditMatrix> it = matrixList.iterator();
        while(it.hasNext()) {
            EditMatrix em = it.next();
            if(em.roundId == roundId) {
                it.remove();
            }
        }
    }

    public synchronized void removeMatrix(EditMatrix editMatrix) {
        matrixList.remove(editMatrix);
    }

    public synchronized void removeMatrixById(int id) {
        Iterator<EditMatrix> it = matrixList.iterator();
        while(it.hasNext()) {
            EditMatrix em = it.next();
            if(em.id == id) {
                it.remove();
                // Stops after the first hit, so only one entry with this id is removed, unlike
                // removeMatrixByIds, which removes all matches.
                break;
            }
        }
    }

    public synchronized void removeMatrixByIds(List<Integer> ids) {
        if(ids==null || ids.isEmpty()) {
            return;
        }

        Iterator<EditMatrix> it = matrixList.iterator();
        while(it.hasNext()) {
            EditMatrix em = it.next();
            if(ids.contains(em.id)) {
                it.remove();
            }
        }
    }
}
