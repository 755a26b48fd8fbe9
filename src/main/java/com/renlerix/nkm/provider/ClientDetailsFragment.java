/*
 * Builds the client page for TaskDetailsActivity.SELECTED. onCreateView binds four views and
 * copies the client's name, the mobile and the task date into them. It then loads the client
 * picture through the shared ImageLoader and registers the mobile text for clicks. The task is
 * stored in a field so that onClick builds the call from the same client.
 */
package com.renlerix.nkm.provider;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlerix.nkm.provider.Beans.Task;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The selected task's client (picture, name, mobile) and date. Tapping the mobile calls it, with
 * the CALL_PHONE permission that TaskDetailsActivity asks for.
 */
public class ClientDetailsFragment extends Fragment implements View.OnClickListener {

    CircleImageView clientImg;
    RHLTextView txtClientName;
    RHLTextView txtClientMobile;
    RHLTextView txtTaskDate;
    /**
     * Kept from onCreateView so onClick reads the same task even if SELECTED changes later.
     */
    Task task;

    public ClientDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_client_details, container, false);
        clientImg = (CircleImageView) rootView.findViewById(R.id.clientImg);
        txtClientName = (RHLTextView) rootView.findViewById(R.id.txtClientName);
        txtClientMobile = (RHLTextView) rootView.findViewById(R.id.txtClientMobile);
        txtTaskDate = (RHLTextView) rootView.findViewById(R.id.txtTaskDate);

        task = TaskDetailsActivity.SELECTED;
        txtClientName.setText(task.getClient().getFullname());
        txtClientMobile.setText(task.getClient().getMobile());
        txtTaskDate.setText(task.getDate());
        // One default icon covers loading, a null or empty image string and a failed load; memory
        // and disk caching spare a refetch when the page is rebuilt.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default_ico_all)
                .showImageForEmptyUri(R.drawable.user_default_ico_all)
                .showImageOnFail(R.drawable.user_default_ico_all)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // TaskDetailsActivity configured the ImageLoader singleton before adding this page.
        ImageLoader.getInstance().displayImage(task.getClient().getImage(), clientImg, options);

        txtClientMobile.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // ACTION_CALL places the call without a dialer step, so it needs CALL_PHONE; a mobile of
        // "123" gives the URI tel:123.
        if (v == txtClientMobile)
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + task.getClient().getMobile())));
    }
}
