/*
 * Lists the supported payment types as tabs and highlights the one at the selected position. The
 * constructor runs loadTypes, which keeps only types whose id it recognizes and stores a pair of
 * icon drawable names per id in a SparseArray. getView looks up that pair by type id and picks
 * background, icon and text color from whether the row is selected. select moves the highlight and
 * redraws.
 */
package cn.mibetia.supersdk.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mibetia.supersdk.bean.PayType;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.util.ResUtil;
import cn.mibetia.supersdk.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * A position in the filtered list, not in the list given to the constructor, because
     * unsupported types are dropped.
     */
    private int selectedIndex;
    private SparseArray<PayStyle> styles;
    private List<PayType> payTypes;

    public PayTypeAdapter(Context context, List<PayType> payTypes, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        loadTypes(payTypes);
    }

    @Override
    public int getCount() {
        return payTypes == null ? 0 : payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return getPayType(position);
    }

    public PayType getPayType(int position) {
        // There is no bounds check here, so an out-of-range position throws from List.get.
        return payTypes == null ? null : payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen on each call: an orientation value of 2 gives
        // "super_pay_type_list_item", any other value the "_land" variant.
        int orientation = DataManager.getInstance().getGlobalData(context).getOrientation();
        String layout = orientation == 2 ? "super_pay_type_list_item" :
                "super_pay_type_list_item_land";
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layout);
        View item = holder.getRootView();
        ImageView logoView = (ImageView) holder.findView("super_logo_iv");
        TextView nameView = (TextView) holder.findView("super_name_tv");
        PayType payType = payTypes.get(position);
        // loadTypes adds a type and its style together, so every row finds a style here.
        PayStyle payStyle = styles.get(payType.getTypeId());
        boolean selected = (selectedIndex == position);
        item.setBackgroundResource(
                ResUtil.getDrawableId(context, selected ? "super_tab_bg_selected"
                        : "super_tab_bg_unselected"));
        logoView.setImageResource(
                ResUtil.getDrawableId(context, selected ? payStyle.selectedIcon : payStyle.normalIcon));
        nameView.setText(payType.getTypeName());
        nameView.setTextColor(ResUtil.getColor(context, selected ? "super_white" : "super_black_7f48464c"));
        return holder.getRootView();
    }

    private void loadTypes(List<PayType> payTypes) {
        // Fresh collections are created even for null or empty input, so payTypes is never null
        // afterwards and getCount returns 0 for such input.
        this.payTypes = new ArrayList<PayType>();
        this.styles = new SparseArray<PayStyle>();
        if (payTypes == null || payTypes.isEmpty())
            return;
        for (PayType payType : payTypes) {
            // Ids 34 and 36 share the weixin icons, and ids other than 1, 34, 35 and 36 are
            // skipped. Example: ids [1, 5, 36] leave two rows, and position 1 holds id 36.
            switch (payType.getTypeId()) {
                case 1:
                    this.payTypes.add(payType);
                    styles.put(payType.getTypeId(), new PayStyle("super_alipay_selected",
                            "super_alipay_normal"));
                    break;
                case 34:
                case 36:
                    this.payTypes.add(payType);
                    styles.put(payType.getTypeId(), new PayStyle("super_weixin_selected",
                            "super_weixin_normal"));
                    break;
                case 35:
                    this.payTypes.add(payType);
                    styles.put(payType.getTypeId(), new PayStyle("super_union_pay_selected",
                            "super_union_pay_normal"));
                    break;
            }
        }
    }

    public void select(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    private static class PayStyle {

        String selectedIcon;

        String normalIcon;

        PayStyle(String selectedIcon, String normalIcon) {
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
        }
    }
}
