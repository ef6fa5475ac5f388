/*
 * Loads videos from external MediaStore storage into AlbumVideo items grouped by bucket display
 * name; the stored duration feeds the load task's minimum-duration filter.
 */
package app.album.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;
import com.eltator.vanilla.activity.album.bean.album.AlbumItem;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import app.util.StringHelpers;

public class VideoAlbumLoader extends AlbumLoader {

	/**
	 * Positions matter to the reads below: DURATION is 4, DATA appears at 1 and 5, and bucket id
	 * and name are 6 and 7; WIDTH and HEIGHT are not read.
	 */
	public static final String[] PROJECTION = new String[]{
			MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DISPLAY_NAME,
			MediaStore.Video.Media.DATE_ADDED,
			MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.BUCKET_ID,
			MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Video.Media.WIDTH,
			MediaStore.Video.Media.HEIGHT,
	};

	public VideoAlbumLoader(Context context) {
		super(context);
	}

	@Override
	public Cursor queryCursor() {
		return MediaStore.Video.query(context.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION);
	}

	/**
	 * A path that fails the existence check yields null, so the row is skipped; the video path
	 * itself serves as thumbnail and cover, and the resource type is 2.
	 */
	@Override
	public IAlbumItem createItem(Cursor cursor) {
		int id = cursor.getInt(0);
		String path = cursor.getString(1);
		String name = cursor.getString(2);
		long addTime = cursor.getLong(3);
		long duration = cursor.getLong(4);

		if (!StringHelpers.fileExists(path)) {
			return null;
		}

		AlbumItem it = new AlbumVideo().setDuration(duration);
		it.setId(String.valueOf(id))
				.setPath(path)
				.setName(name)
				.setAddTime(addTime)
				.setThumbPath(path)
				.setCover(path);
		it.setResourceType(2);
		return it;
	}

	@Override
	public AlbumFolder createFolder(Cursor cursor) {
		int fid = cursor.getInt(6);
		String fname = cursor.getString(7);
		return new AlbumFolder().setId(fid).setName(fname);
	}

	@Override
	public String getFolderKey(Cursor cursor) {
		// Column 7, the bucket display name.
		return cursor.getString(7);
	}


}
