/*
 * Contract for per-item, per-category R5Point data: per-frame descriptors that can be checked,
 * saved from the string honk and loaded; whole feature lists; and loadIndexes returning a sorted
 * set of integers.
 */
package app.r5.storage;

import recognize.describe.R5Point;

import java.util.List;
import java.util.NavigableSet;

public interface R5Storage {
    boolean hasDesc(String itemPath, long frame, String category);

    void saveDesc(String itemPath, long frame, String category, String honk);

    void saveFeatures(String itemPath, String category, List<R5Point> records);

    R5Point loadDesc(String itemPath, long frame, String category);

    NavigableSet<Integer> loadIndexes(String itemPath, String category);

    List<R5Point> loadFeatures(String itemPath, String category);

    List<R5Point> listFeatures(String itemPath, String category);
}
