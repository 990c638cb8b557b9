/*
 * Immutable holder for three values of any types, with value equality over all three components.
 */
package prilaren.com.nft.bean.posterTemplate;

import java.util.Objects;

public class Triple<F, S, T> {

    public final F first;


    public final S second;


    public final T third;

    /**
     * 构造函数
     */
    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * 创建实例
     */
    public static <A, B, C> Triple<A, B, C> create(A a, B b, C c) {
        return new Triple<>(a, b, c);
    }

    /** 判等 */
    @Override
    public boolean equals(Object o) {
        // The instanceof check accepts any Triple regardless of type parameters, and
        // Objects.equals lets null components match null.
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple<?, ?, ?> p = (Triple<?, ?, ?>) o;
        return Objects.equals(p.first, first) && Objects.equals(p.second, second)&& Objects.equals(p.third, third);
    }

    /** 取哈希值 */
    @Override
    public int hashCode() {
        // The component hashes are XORed, so equal components cancel: Triple(a, a, c) hashes the
        // same as c alone.
        return (first == null ? 0 : first.hashCode())
                ^ (second == null ? 0 : second.hashCode())
                ^ (third == null ? 0 : third.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + " " + third + "}";
    }
}
