/*
 * Builds list rows for tasks, each showing the client's full name, the task date and the client's
 * picture. The picture is loaded through the shared ImageLoader singleton, which the constructor
 * configures before any row is drawn. Row views are inflated once and their children cached in a
 * ViewHolder stored as the row's tag, so recycled rows only rebind data. The display options built
 * in the constructor are read by every getView call.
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
import com.renlerix.nkm.provider.Beans.Task;
import com.renlerix.nkm.provider.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CurrentTasksListAdapter extends ArrayAdapter<Task> {
    private final Context context;
    private final ArrayList<Task> values;
    private Activity activity;
    ViewHolder holder;
    /**
     * This is the process-wide singleton, so the configuration passed to init in initImageLoader
     * applies to every user of it, not just this adapter.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();


    public CurrentTasksListAdapter(Context context,
                                   ArrayList<Task> values) {
        super(context, R.layout.task_list_item, values);
        this.context = context;
        this.values = values;
        initImageLoader(getContext());
        // The default user icon stands in while an image loads, when the URI is empty and when
        // loading fails. Images are cached in memory and on disk, rotated according to EXIF data,
        // and decoded as RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default_ico_all)
                .showImageForEmptyUri(R.drawable.user_default_ico_all)
                .showImageOnFail(R.drawable.user_default_ico_all)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }
    DisplayImageOptions options;

    /**
     * Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), below the UI thread. Only one
     * size of each image is kept in memory. Disk cache files are named by the MD5 hash of the
     * image URI.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * A new row has its four child views looked up once and stored in the holder. A recycled row
     * reuses the holder from its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.task_list_item, parent, false);
            holder.txtNotifications = (TextView) rowView.findViewById(R.id.txtTxt);
            holder.txtClient = (TextView) rowView.findViewById(R.id.txtClientTxt);
            holder.txtdate = (TextView) rowView.findViewById(R.id.txtdate);
            holder.clientImg = (CircleImageView) rowView.findViewById(R.id.clientImg);
            rowView.setTag(holder);
        } else {

            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        // Each call dereferences getClient() for every item, so every Task in the list must carry
        // a client.
        holder.txtClient.setText(values.get(position).getClient().getFullname());
        holder.txtdate.setText(values.get(position).getDate());
        // A missing image URI shows the default icon from the options instead of a network load.
        imageLoader.displayImage(values.get(position).getClient().getImage(), holder.clientImg, options);

        return rowView;
    }

    public class ViewHolder {
        CircleImageView clientImg;
        TextView txtNotifications;
        TextView txtClient;
        TextView txtdate;

    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
