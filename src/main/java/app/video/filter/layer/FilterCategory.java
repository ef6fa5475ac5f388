package app.video.filter.layer;

import com.eltator.library.video.bean.Filter;

import java.util.List;

/**
 * One filter category; filters is null when the response had no list.
 */
public class FilterCategory {
    public long categoryId;
    public String categoryName;
    public List<Filter> filters;
}
