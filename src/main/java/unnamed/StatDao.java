/*
 * Declares the reads, writes and deletes on cached Stat records; the deletes take lists of ids,
 * session ids or event names.
 */
package unnamed;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

/** The cached statistics events' table. */
public interface StatDao {

    void insert(Stat stat);

    void insertAll(List<Stat> stats);

    void deleteAll();

    void clearAll();

    void deleteByIds(List<String> sessionIds);

    void deleteBySessionIds(List<String> sessionIds);

    void deleteByEventNames(List<String> eventNames);

    List<Stat> getAll();

    int count();
}
