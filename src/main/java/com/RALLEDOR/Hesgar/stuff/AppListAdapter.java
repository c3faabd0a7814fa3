/*
 * List adapter that shows ResolveInfo entries as rows of icon and label, both loaded from the
 * given PackageManager. The position serves as the item id, and getItem returns the raw
 * ResolveInfo, which AppItemClickListener casts back.
 */
package com.RALLEDOR.Hesgar.stuff;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RALLEDOR.Hesgar.R;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list; every element must be a ResolveInfo, since getView casts it.
     */
    private List apps;
    private PackageManager packageManager;

    public AppListAdapter(Context context, List apps, PackageManager packageManager) {
        this.context = context;
        this.apps = apps;
        this.packageManager = packageManager;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResolveInfo appInfo = (ResolveInfo) apps.get(position);

        // Inflates layout_appinfo only when no recycled row is offered; a reused row is just
        // refilled.
        if (convertView == null) {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
            convertView = layoutInflaterAndroid.inflate(R.layout.layout_appinfo, null);
        }
        ImageView ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
        TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
        // A failed icon load is logged and the row keeps whatever image it held, possibly from a
        // reused row. The label is still set.
        try {
            ivIcon.setImageDrawable(appInfo.loadIcon(packageManager));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvName.setText(appInfo.loadLabel(packageManager));
        return convertView;
    }
}
