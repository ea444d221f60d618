package app.webview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one inflated list row and the child views already looked up in it, so that a recycled
 * row does not search its views again. The holder is kept as the row's tag.
 */
public class ViewHolder {

    /**
     * Views already found, keyed by view id. A lookup that found nothing is stored as null, so it
     * is searched again next time.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // false: the parent only supplies layout params, and the list adds the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds this holder again when the row is recycled.
        convertView.setTag(this);
    }

    /** Returns the holder of {@code convertView}, or inflates {@code layoutId} for a new row. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled row must have been inflated here, or the cast fails or gives null.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: the caller's V must match the view's real class, or the cast fails at the
        // caller.
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
