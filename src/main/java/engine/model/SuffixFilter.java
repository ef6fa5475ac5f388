/*
 * Accepts any name ending with the given suffix, case-sensitively, and ignores the folder
 * argument.
 */
package engine.model;

import java.io.File;
import java.io.FilenameFilter;

public class SuffixFilter implements FilenameFilter {
  public final String suffix;

  public SuffixFilter(String suffix) {
    this.suffix = suffix;
  }

  @Override
  public boolean accept(File dir, String name) {
    return name.endsWith(suffix);
  }
}
