/*
 * Lets a list adapter reuse row views. get hands back the holder kept in a recycled view's tag, or
 * inflates the layout found by name and tags the new row. findView resolves a child by id name and
 * remembers it for later calls on the same row.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * List-row holder: inflates the named layout once per row and caches its child views by id.
 */
public class ViewHolder {
    private final View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHolder(View rootView) {
        this.rootView = rootView;
        // Storing itself in the tag is what lets get recognise a recycled row later.
        rootView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, String layoutName) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, layoutName), parent, false);
        return new ViewHolder(view);
    }

    public View getRootView() {
        return rootView;
    }

    public View findView(String idName) {
        int id = ResUtil.getResourceId(rootView.getContext(), idName, "id");
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
