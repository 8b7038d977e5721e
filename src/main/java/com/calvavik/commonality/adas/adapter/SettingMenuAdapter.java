/*
 * Binds SettingMenu items into recycler rows and forwards row taps to one optional listener. The
 * list and inflater come from AbstractRecyclerAdapter. Each bind stores the item as the row's tag,
 * and a single shared click listener reads that tag back and passes it to the OnItemClickListener
 * set through setOnItemClickListener. A row shows either a value text or an arrow, a top border
 * only on the first row, and a new-version badge when the item reports one.
 */
package com.calvavik.commonality.adas.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.pojo.SettingMenu;
import com.calvavik.obd.view.adapter.AbstractRecyclerAdapter;

public class SettingMenuAdapter extends AbstractRecyclerAdapter<SettingMenu, SettingMenuAdapter.ViewHolder> {

    private static final String TAG = "SMA";

    public interface OnItemClickListener {
        public void onClick(SettingMenu item);
    }

    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public SettingMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.list_item_settings_menu, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        SettingMenu settingMenu = mList.get(i);
        holder.name.setText(settingMenu.name);
        holder.root.setTag(mList.get(i));
        holder.root.setOnClickListener(mOnMenuClickListener);
        // Every visibility is set in both branches because RecyclerView reuses holders. Without
        // this, a row that once showed a value would keep it when rebound to an arrow item.
        if (settingMenu.hasValue()) {
            holder.arrow.setVisibility(View.GONE);
            holder.value.setVisibility(View.VISIBLE);
            holder.value.setText(settingMenu.getValue());
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.value.setVisibility(View.GONE);
        }
        if (i == 0) {
            holder.topBorder.setVisibility(View.VISIBLE);
        } else {
            holder.topBorder.setVisibility(View.GONE);
        }
        View bottomBorder = holder.bottomBorder;
        // The cast requires the bottom border's parent to be a RelativeLayout. The left margin is
        // reset to 0 on every bind, so the line starts at the row's left edge.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomBorder.getLayoutParams();
        lp.leftMargin = 0;
        bottomBorder.setLayoutParams(lp);
        if (settingMenu.isNewVersion()) {
            holder.newVersion.setVisibility(View.VISIBLE);
        } else {
            holder.newVersion.setVisibility(View.GONE);
        }


    }

    /**
     * Shared by all rows: the tag set in onBindViewHolder identifies which item was tapped, and
     * taps are dropped while no listener is set.
     */
    private View.OnClickListener mOnMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SettingMenu item = (SettingMenu) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(item);
            }
        }
    };


    public class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView value;
        View arrow;
        TextView name;
        View topBorder;
        View bottomBorder;
        TextView newVersion;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            name = (TextView) itemView.findViewById(R.id.name);
            newVersion = (TextView) itemView.findViewById(R.id.new_version);
            bottomBorder = itemView.findViewById(R.id.bottom_border_line);
            topBorder = itemView.findViewById(R.id.top_border_line);
            value = (TextView) itemView.findViewById(R.id.value);
            arrow = itemView.findViewById(R.id.arrow);

        }
    }
}
