/*
 * Shows a list of TasksHistory records as rows of the task_history_list_item layout, each with the
 * client's name, the date, the client's picture and a status text. The constructor sets up the
 * shared ImageLoader singleton and builds one set of display options, which getView then uses for
 * every row. Pictures load in the background into the circular view. Rows are recycled through a
 * ViewHolder kept in each view's tag, so getView must overwrite every field it shows.
 */
package com.renlerix.nkm.provider.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.renlerix.nkm.provider.Beans.TasksHistory;
import com.renlerix.nkm.provider.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class TasksHistoryListAdapter extends ArrayAdapter<TasksHistory> {

    private final Context context;
    /**
     * getView reads rows from this list by position, so it must hold every position the list view
     * asks for.
     */
    private final ArrayList<TasksHistory> values;
    /**
     * This is a single field that getView reassigns on every call, so it only points at the holder
     * of the row being bound right now.
     */
    ViewHolder holder;
    private Activity activity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    public TasksHistoryListAdapter(Context context,  ArrayList<TasksHistory> values) {
        super(context, R.layout.task_history_list_item, values);
        this.context = context;
        this.values=values;

        initImageLoader(getContext());

        // The default user icon is shown while loading, for a null or empty URI, and when loading
        // fails. RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory at the
        // cost of alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default_ico_all)
                .showImageForEmptyUri(R.drawable.user_default_ico_all)
                .showImageOnFail(R.drawable.user_default_ico_all)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * This configures the global ImageLoader singleton, so its settings affect every user of
     * ImageLoader. NORM_PRIORITY - 2 gives loader threads priority 3 (5 - 2). Only one decoded
     * size per URI is kept in the memory cache. Disk cache files are named by MD5 hash. LIFO loads
     * the newest requests first, so rows just scrolled into view get their pictures before older
     * requests.
     */
    public static void initImageLoader(Context context) {
        // Custom configuration tuning for the image loader.

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A null convertView means there is no recycled row, so a new one is inflated. Passing
        // false for attachToRoot applies the parent's layout params but leaves it to the list to
        // add the row.
        if (rowView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.task_history_list_item, parent, false);

            holder.txtNotifications=(TextView)rowView.findViewById(R.id.txtTxt);
            holder.txtClient=(TextView)rowView.findViewById(R.id.txtClientTxt);
            holder.txtdate=(TextView)rowView.findViewById(R.id.txtdate);
            holder.txtTxt=(TextView)rowView.findViewById(R.id.txtTxt);
            holder.clientImg=(CircleImageView)rowView.findViewById(R.id.clientImg);
            rowView.setTag(holder);
        }else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Every item must have a client set, because both the name and the picture are read from
        // it.
        holder.txtClient.setText(values.get(position).getClient().getFullname());
        holder.txtdate.setText(values.get(position).getDate());
        imageLoader.displayImage(values.get(position).getClient().getImage(), holder.clientImg, options);

        // Status 2 shows the canceled text, and 3 and 4 both show the finished text. Any other
        // value clears the text, which a recycled row may still hold.
        if(values.get(position).getStatus()==2){
            holder.txtTxt.setText(context.getString(R.string.canceled_tasks_string));
        }else if(values.get(position).getStatus()==3){
            holder.txtTxt.setText(context.getString(R.string.finished_tasks_string));
        }else if(values.get(position).getStatus()==4){
            holder.txtTxt.setText(context.getString(R.string.finished_tasks_string));

        }else{
            holder.txtTxt.setText("");
        }


        return rowView;
    }
    /**
     * Holds the child views found once per inflated row, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView txtNotifications,txtClient,txtdate,txtTxt;
        CircleImageView clientImg;

    }

    /**
     * All rows use one layout, so any recycled view fits any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

}
