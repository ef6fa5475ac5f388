package app.recognize.save.writer;

import i.Metadata;

/**
 * Has no members or behavior; it only carries the Metadata annotation.
 */
@Metadata
public final class SaveTaskHolder {
}
