/*
 * Room entity for one upload log row, inserted by DatabaseInsertTask.
 */
package app.oss;

import androidx.room.Entity;

@Entity
public class UploadRecord {
    public String id;
    public String path;
    public String type;
    public String md5;
    public String url;
}
