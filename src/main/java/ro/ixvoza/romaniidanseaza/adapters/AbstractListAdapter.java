/*
 * Base for list and grid adapters that keep a list of items and one row layout. getView asks
 * obtainHolder for a holder: either a fresh one, built by the subclass's createHolder over a newly
 * inflated row, or the one already stored in a recycled row's tag. It then passes that holder and
 * the item to the subclass's bind. Subclasses supply only createHolder and bind.
 */
package ro.ixvoza.romaniidanseaza.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

public abstract class AbstractListAdapter<T, H extends AbstractListAdapter.ViewHolder> extends BaseAdapter {

    private final int itemViewId;
    /**
     * Never null: a null list becomes an immutable empty list, so getCount returns 0 and no item
     * is ever fetched.
     */
    private List<T> data;

    public AbstractListAdapter(int itemViewId) {
        this(itemViewId, null);
    }

    public AbstractListAdapter(int itemViewId, List<T> data) {
        this.itemViewId = itemViewId;
        this.data = preventNull(data);
    }

    private List<T> preventNull(List<T> data) {
        return data == null ? Collections.<T>emptyList() : data;
    }

    /**
     * The check compares by identity, so passing the list already held does not notify. After
     * changing that list in place, call notifyDataSetChanged directly.
     */
    public void setData(List<T> data) {
        data = preventNull(data);
        if (data != this.data) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final H holder = obtainHolder(convertView, parent);
        bind(holder, getItem(position));
        return holder.view;
    }

    private H obtainHolder(View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row recycled from this adapter carries its holder as its tag, set by the ViewHolder
        // constructor. The cast to H holds as long as every holder here comes from createHolder.
        if (convertView == null) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(itemViewId, parent, false);
            holder = createHolder(view);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return (H) holder;
    }

    protected abstract void bind(H holder, T item);

    protected abstract H createHolder(View view);

    /**
     * A general view holder, stored as the tag of its view so it can be reused.
     */
    public static class ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            this.view = view;
            view.setTag(this);
        }
    }
}
