package app.webview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * Keeps the context, the item list and an inflater for a RecyclerView adapter; the subclass
 * creates, binds and counts the rows.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * The list is kept as given, not copied; changes the caller makes appear after a notify call.
     */
    protected List<T> items;
    protected LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        // Made once from the constructor's context, so all rows inflate with that context.
        this.inflater = LayoutInflater.from(context);
    }
}
