package app.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items, all shown with one row layout. A subclass fills a row in
 * {@link #convert}; rows are recycled through their {@link ViewHolder}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;
    protected int layoutId;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so getItem is never reached for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        // convert runs for recycled rows too, so it must set every view of the row, not only those
        // that differ from the default.
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /** Fills the row held by {@code holder} with {@code item}. */
    public abstract void convert(ViewHolder holder, T item);
}
