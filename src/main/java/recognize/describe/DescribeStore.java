/*
 * Contract for saving, loading and checking describe vectors keyed by item path, timestamp and
 * category, plus category-level operations such as clearing, moving and removing them.
 */
package recognize.describe;

import java.util.NavigableSet;

public interface DescribeStore {
    void clearDescribes(String itemPath, String category, String excludeFrame);

    void deleteItem(String itemPath, String category);

    /**
     * The result is a NavigableSet, so callers get frame numbers in sorted order and can run range
     * queries on them.
     */
    NavigableSet<Integer> listFrames(String itemPath, String category);

    DescribeInfo loadDescribe(String itemPath, long timestamp, String category);

    DescribeInfo loadLatestDescribe(String itemPath, long timestamp, String category);

    void moveCategory(String itemPath, String srcCategory, String targetCategory);

    void removeCategory(String itemPath, String category);

    String saveDescribe(String itemPath, long timestamp, DescribeInfo info, String category);

    String saveDescribeInfo(String itemPath, long timestamp, DescribeInfo info, String category);

    boolean hasDescribe(String itemPath, long timestamp, String category);
}
