/*
 * A generic list adapter that keeps a list, a layout name and a selected position, and leaves all
 * row binding to an ItemBinder. getView reuses or inflates the named layout through ViewHolder and
 * passes the holder, position, selection and whole list to the binder, while select and
 * updateItems change state and call notifyDataSetChanged so the list redraws.
 */
package cn.mibetia.supersdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.mibetia.supersdk.util.ViewHolder;

import java.util.List;

public class ItemAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;
    private String layout;
    /**
     * -1 means nothing is selected; getSelectedItem then returns null because getItem rejects
     * negative positions.
     */
    private int selectedIndex = -1;
    private ItemBinder<T> binder;

    private ItemAdapter() {
    }

    public ItemAdapter(Context context, List<T> items, String layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    public void setBinder(ItemBinder<T> binder) {
        this.binder = binder;
    }

    /**
     * Unlike select, this does not notify, so the list shows the new selection only on its next
     * redraw.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null || items.isEmpty() || position < 0 || position >= items.size() ? null :
                items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layout);
        View item = holder.getRootView();
        // Without a binder the inflated layout is returned as it is.
        if (binder != null)
            binder.bind(holder, position, selectedIndex, items);
        return item;
    }

    public void select(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public void updateItems(List<T> items) {
        // The caller's list is stored as is, so later changes to it appear after the next notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public T getSelectedItem() {
        return getItem(selectedIndex);
    }

    public List<T> getItems() {
        return this.items;
    }

    public interface ItemBinder<T> {

        void bind(ViewHolder holder, int position, int selectedIndex, List<T> items);
    }
}
