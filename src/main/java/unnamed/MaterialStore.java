/*
 * Declares queries over MaterialInfo rows: two keyed by session id, a count by placement, and a
 * lookup and a delete by insertion day of the year, the delete returning an int.
 */
package unnamed;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.List;

/** The store of ad materials, by session, placement and day of the year. */
public interface MaterialStore {

    int countByKey(String sessionId);

    List<MaterialInfo> findByKey(String sessionId);

    int countByPlacementId(String placementId);

    List<MaterialInfo> findById(int insertDayInYear);

    void insert(MaterialInfo materialInfo);

    void insertAll(List<MaterialInfo> materialInfos);

    List<MaterialInfo> getAll();

    int deleteById(int insertDayInYear);
}
