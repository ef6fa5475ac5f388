/*
 * Loads images from external MediaStore storage, mapping each row to an AlbumImage and grouping
 * rows by bucket display name.
 */
package app.album.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;
import com.eltator.vanilla.activity.album.bean.album.AlbumImage;
import com.eltator.vanilla.activity.album.bean.album.AlbumItem;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import app.util.StringHelpers;

public class ImageAlbumLoader extends AlbumLoader {

	/**
	 * The reads below go by position, so reordering breaks them; DATA appears at 1 and at 9, and
	 * WIDTH and HEIGHT at 7 and 8 are not read here.
	 */
	public static final String[] PROJECTION = new String[] {
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.ImageColumns.DATE_ADDED,
			MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.ORIENTATION,
			MediaStore.Images.Media.WIDTH,
			MediaStore.Images.Media.HEIGHT,
			MediaStore.Images.Media.DATA,
	};

	public ImageAlbumLoader(Context context) {
		super(context);
	}

	@Override
	public Cursor queryCursor() {
		return MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION);
	}

	/**
	 * Rows whose path fails the file-existence check return null and are skipped by the load task;
	 * thumbnail and cover come from column 9, the same DATA column as the path, and the resource
	 * type is 1.
	 */
	@Override
	public IAlbumItem createItem(Cursor cursor) {
		int id = cursor.getInt(0);
		String path = cursor.getString(1);
		String name = cursor.getString(2);
		long addTime = cursor.getLong(3);
		int orientation = cursor.getInt(6);
		String thumbPath = cursor.getString(9);

		if (!StringHelpers.fileExists(path)) {
			return null;
		}

		AlbumItem it = new AlbumImage().setOrientation(orientation);
		it.setId(String.valueOf(id))
				.setPath(path)
				.setName(name)
				.setAddTime(addTime)
				.setThumbPath(thumbPath)
				.setCover(thumbPath);
		it.setResourceType(1);

		return it;
	}

	@Override
	public AlbumFolder createFolder(Cursor cursor) {
		// Bucket id and bucket display name, columns 4 and 5.
		int fid = cursor.getInt(4);
		String fname = cursor.getString(5);
		return new AlbumFolder().setId(fid).setName(fname);
	}

	@Override
	public String getFolderKey(Cursor cursor) {
		return cursor.getString(5);
	}


}
