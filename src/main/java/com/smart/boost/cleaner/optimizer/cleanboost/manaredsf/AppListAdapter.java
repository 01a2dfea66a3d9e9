/*
 * Backs the app list with an optional ad row at position 0, followed by one row per AppInfo. The
 * AppInfo list is the caller's own list, stored without copying, so changes to it show up after
 * notifyDataSetChanged. The ad comes from the shared ad manager under slot 14. When an ad becomes
 * ready, the adapter stores it and refreshes, which shifts every app row down by one. Each app row
 * shows the icon, name, install date and formatted size. Its button starts an activity whose
 * intent data ends with that row's package name.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.manaredsf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

    LayoutInflater inflater = null;
    private Context context;

    public List<AppInfo> apps;
    public static List<Integer> selectedPositions;
    /**
     * Null until an ad is available. While it is set, getCount and getItem reserve position 0 for
     * it.
     */
    private AdItem adItem = null;

    public AppListAdapter(Context context,List<AppInfo> apps) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        selectedPositions = new ArrayList<Integer>();
        this.apps=apps;

        final AdManager adManager = AdCacheService.getAdManager();

        // The ready callback can arrive after the list is already shown. Storing the ad and
        // notifying makes the list query the count and items again, so the ad row appears.
        adManager.setReadyCallback(14,new AdManager.ReadyCallback() {
            @Override
            public void onReady(AdItem adItem) {
                AppListAdapter.this.adItem = adItem;
                notifyDataSetChanged();
            }
        });
        // A click on the ad requests another ad for slot 14, which comes back through the ready
        // callback above.
        adManager.setClickCallback(14,new AdManager.ClickCallback(){
            @Override
            public void onClick() {
                adManager.loadAds(14);
            }
        });
        // An ad already cached for slot 14 is used at once. A load is started only when nothing is
        // cached.
        adItem = adManager.peekAd(14);
        if(adItem==null){
            adManager.loadAds(14);
        }

    }

    @Override
    public int getCount() {
        if(adItem!=null){
            // With an ad present, there is one extra row. For example, 12 apps give a count of 13.
            return apps.size()+1;
        }
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        // With an ad, position 0 is the ad and app positions shift down by one, so position 3 maps
        // to apps.get(2). Without an ad, positions map straight onto the list.
        if(adItem!=null){
            if(position ==0){
               return adItem;
            }else{
              position--;
            }
        }
        return apps.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the ad row and type 1 an app row. Because getViewTypeCount returns 2, the list
        // reuses views only between rows of the same type.
        return getItem(position) instanceof AdItem ?0:1;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position)==0){
          // The tag records which ad a view was built for. A recycled view is rebuilt only if it
          // is null or was built for a different ad, so a newly arrived ad gets a fresh view.
          if(convertView==null || convertView.getTag()!=adItem) {
              AdViewBuilder builder = adItem.createBuilder(context,
                      14);
              final View adView = builder.inflate(parent);
              adView.setTag(adItem);
              builder.bind(((AdItem) getItem(position)).getPayload());
              convertView = adView;
          }
        }else{

            ViewHolder holder;
            // The child views are looked up once, when the row is inflated, and kept in the view's
            // tag for later reuse.
            if(convertView==null){
                convertView = inflater.inflate(R.layout.listview_software, null);
                holder=new ViewHolder();
                holder.iconView= (ImageView)convertView.findViewById(R.id.app_icon);
                holder.nameView = (TextView)convertView.findViewById(R.id.app_name);
                holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
                holder.installTimeView = (TextView) convertView.findViewById(R.id.app_install_time);
                holder.uninstallView = (ImageView) convertView.findViewById(R.id.app_uninstall);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // appInfo is final so the listener below can capture it. The listener is set again on
            // every bind, so a recycled row acts on the app it currently shows.
            final AppInfo appInfo = (AppInfo)getItem(position);
            if (appInfo != null) {
                holder.iconView.setImageDrawable(appInfo.getIcon());

                holder.nameView.setText(appInfo.getName());
                holder.installTimeView.setText(formatDate(appInfo.getFirstInstallTime()));
                if (appInfo.isMovable()) {

                    holder.sizeView.setText(SizeFormatter.formatSize(appInfo.getSize()));
                } else {
                    holder.sizeView.setText(SizeFormatter.formatSize(appInfo.getSize()));
                }
            }

            holder.uninstallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(StringDecoder.decode(""));
                    intent.setAction(StringDecoder.decode(""));
                    intent.addCategory(StringDecoder.decode(""));
                    intent.setData(Uri.parse(StringDecoder.decode("") + appInfo.getPackageName()));
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Formats a millisecond timestamp with the SimpleDateFormat pattern from StringDecoder. If
     * formatting throws, the error is printed and an empty string is returned.
     */
    public static String formatDate(long time) {
        Timestamp tp = new Timestamp(time);
        String strTime = "";
        DateFormat dFormat = new SimpleDateFormat(StringDecoder.decode(""));
        try {
            strTime = dFormat.format(tp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTime;
    }

    class ViewHolder{
        public ImageView iconView,uninstallView ;
        public TextView nameView,sizeView;
        public TextView installTimeView;
    }
}
