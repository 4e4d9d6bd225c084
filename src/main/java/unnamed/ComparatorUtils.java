/*
 * Static helpers for finding the ordering of a sorted collection and testing whether a given
 * comparator matches it. hasSameComparator resolves a SortedSet's comparator through comparatorOf
 * or takes a SortedIterable's own. It answers false for any other Iterable and otherwise compares
 * by equals.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.SortedSet;

/**
 * {@link Comparator} 相关的工具方法
 * 提供比较器相关的通用工具方法
 *
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class ComparatorUtils {
    /**
     * Private, so the class is never instantiated.
     */
    private ComparatorUtils() {}

    /** 获取有序集合的比较器，没有比较器时使用自然顺序
     *
     * @param sortedSet 有序集合 */
    public static <E extends Object> Comparator<? super E> comparatorOf(SortedSet<E> sortedSet) {
        // SortedSet.comparator() returns null when the set uses natural ordering.
        Comparator<? super E> comparator = sortedSet.comparator();
        if (comparator == null) {
            // Guava's natural ordering stands in for null, so a natural-ordered set matches
            // hasSameComparator only for a comparator equal to Ordering.natural().
            comparator = (Comparator<? super E>) Ordering.natural();
        }
        return comparator;
    }

    /** 判断比较器是否与 Iterable 的比较器相同
     *
     * @param comparator 比较器
     * @param sortedIterable 可迭代对象
     * @return true 表示相同 */
    public static boolean hasSameComparator(
            Comparator<?> comparator, Iterable<?> sortedIterable) {
        // 定义比较器
        Comparator<?> comparator1;
        // 检查比较器和可迭代对象不能为null
        Checks.checkNotNull(comparator);
        Checks.checkNotNull(sortedIterable);
        // 当前对象为SortedSet
        if (sortedIterable instanceof SortedSet) {
            // 获取有序集合的比较器
            comparator1 = comparatorOf((SortedSet<?>) sortedIterable);
        } else if (sortedIterable instanceof SortedIterable) {
            // 当前对象是SortedIterable，获取其比较器
            comparator1 = ((SortedIterable) sortedIterable).comparator();
        } else {
            // 其他情况返回false
            return false;
        }
        // 返回两个比较器是否相等
        return comparator.equals(comparator1);
    }
}
