/*
 * Shows one task as two swiped pages, one for the client's address and one for the task's details,
 * and lets the provider navigate to the client, cancel the task or finish it with a rating. The
 * task comes from the static SELECTED, copied from RunningTasksFragment. Cancel and finish each
 * put up a blocking progress dialog and run a background request with the logged-in user's id and
 * the task id. A non-null response then shows a dialog whose button closes the screen.
 */
package com.renlerix.nkm.provider;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.renlerix.nkm.provider.Beans.CancelTaskResponse;
import com.renlerix.nkm.provider.Beans.FinishTaskResponse;
import com.renlerix.nkm.provider.Beans.Task;
import com.renlerix.nkm.provider.CustomViews.Dialogs.DialogManager;
import com.renlerix.nkm.provider.CustomViews.RHLButton;
import com.renlerix.nkm.provider.CustomViews.RHLEditText;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.CancelTaskJsonHandler;
import com.renlerix.nkm.provider.Handlers.FinishCancelTaskJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.btnBack)
    ImageView btnDismiss;
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.btnClientLocation)
    RelativeLayout btnAddress;
    @Bind(R.id.btnCancelTaks)
    RelativeLayout btnCancelTaks;
    @Bind(R.id.btnFinishTask)
    RelativeLayout btnFinishTask;

    /**
     * Static copy of the task shown here, taken in initUI. The rating dialog's image, the
     * navigation intent and both background requests read it, so it must be non-null before any of
     * them run.
     */
    public static Task SELECTED;

    ProgressDialog progressDialog;
    FinishTaskResponse finishTaskResponse;
    /**
     * Kept in fields, not locals, so each dialog's own button listener can dismiss it before
     * closing the screen.
     */
    Dialog success, successf;


    /**
     * Filled by the rating dialog's button just before FinishTheTask starts the request, then read
     * on the background thread by FinishTaskToServer as the review and rate it sends.
     */
    String taskRate;
    String taskReview;

    CancelTaskResponse cancelTaskResponse;
    DialogManager dialogManager = new DialogManager();

    DisplayImageOptions options;
    /**
     * Configures the shared ImageLoader. Worker threads run at priority 3 (NORM_PRIORITY 5 minus
     * 2), and each image is kept in memory at one size only. Disk files are named by MD5 and
     * capped at 50 * 1024 * 1024 = 52,428,800 bytes, and the newest queued request loads first.
     * initUI calls this on every creation of the screen.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
    protected ImageLoader imageLoader = ImageLoader.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initUI();

    }

    public void initUI(){
        ButterKnife.bind(this);

        // For Arabic the back arrow is turned 180 degrees; the same language check also reverses
        // the page order in setupViewPager.
        if(StaticMethods.getLang(TaskDetailsActivity.this).equals("ar"))
            btnDismiss.setRotation(180);


        initImageLoader(TaskDetailsActivity.this);
        // Display options for the client photo in the rating dialog. One default icon is shown
        // while loading, for an empty URI and on failure, and RGB_565 stores two bytes per pixel
        // instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default_ico_all)
                .showImageForEmptyUri(R.drawable.user_default_ico_all)
                .showImageOnFail(R.drawable.user_default_ico_all)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        btnDismiss.setOnClickListener(TaskDetailsActivity.this);
        btnCancelTaks.setOnClickListener(TaskDetailsActivity.this);
        btnFinishTask.setOnClickListener(TaskDetailsActivity.this);

        SELECTED = RunningTasksFragment.SELECTED;

        btnAddress.setOnClickListener(TaskDetailsActivity.this);

        updateViewAfterLoadingData();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkForCallPermission();
        }

    }

    /**
     * Order matters: the adapter must be on the pager before setupWithViewPager makes one tab per
     * page from its titles, and custom tab views can only be attached once those tabs exist.
     */
    public void updateViewAfterLoadingData(){

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

    }

    private void setupTabIcons() {

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_small_text, tabLayout, false);
            RHLTextView tabTextView = (RHLTextView) relativeLayout.findViewById(R.id.tab);
            tabTextView.setText(tab.getText());
            tab.setCustomView(relativeLayout);
            // Selects the first page added in setupViewPager: the details page for Arabic, the
            // address page otherwise.
            if (i == 0){
                tab.select();
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Both pages are always added, in reverse order for Arabic; tab positions follow the order
        // of the addFragment calls.
        if(StaticMethods.getLang(TaskDetailsActivity.this).equals("ar")){
            adapter.addFragment(new ClientDetailsFragment(), getString(R.string.task_details));
            adapter.addFragment(new AddressFragment(), getString(R.string.client_address));

        }else{
            adapter.addFragment(new AddressFragment(), getString(R.string.client_address));
            adapter.addFragment(new ClientDetailsFragment(), getString(R.string.task_details));
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Pager adapter over a fixed list of pages; getItem, getCount and getPageTitle all read the
     * parallel lists that addFragment fills, and a position outside 0 to count minus 1 throws from
     * the list's get.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    public void finishTask() {

        // A new rating dialog is built on each press. Nothing is sent until its button is pressed,
        // so closing it any other way sends no request.
        final Dialog dialog = new Dialog(TaskDetailsActivity.this);
        dialog.setContentView(R.layout.rating_dialog_layout);
        RHLTextView text = (RHLTextView) dialog.findViewById(R.id.txtMessageDialog);
        text.setText(getString(R.string.dialog_rating_question));

        CircleImageView imgSuccess = (CircleImageView)dialog.findViewById(R.id.imgSuccess);
        imageLoader.displayImage(SELECTED.getClient().getImage(), imgSuccess, options);

        final RHLEditText etText = (RHLEditText) dialog.findViewById(R.id.etText);
        final RatingBar rating = (RatingBar)dialog.findViewById(R.id.rating);


        RHLButton dialogButton = (RHLButton) dialog.findViewById(R.id.buttonDialog);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The float rating becomes text by concatenation, e.g. three and a half stars
                // gives "3.5" and four stars gives "4.0"; the review goes as typed, possibly
                // empty.
                taskRate = ""+rating.getRating();
                taskReview = etText.getText().toString();

                Log.e("Rate", ""+taskRate);
                Log.e("Review", ""+taskReview);

                dialog.dismiss();

                FinishTheTask();
            }
        });

        dialog.show();

    }

    public void CancelTask(){

        cancelTaskResponse = new CancelTaskResponse();
        // Not cancelable, so the screen waits until onPostExecute dismisses it. The empty response
        // created above is replaced by the request's result.
        progressDialog = ProgressDialog.show(TaskDetailsActivity.this, null, "Loading ...");
        progressDialog.setCancelable(false);
        TaskDetailsActivity.CancelTaskToServer cancelTaskToServer = new CancelTaskToServer();
        cancelTaskToServer.execute();

    }

    public void updateView(){

        DialogManager dialogManager = new DialogManager();
        // Confirms the cancellation; the dialog's button closes it and then finishes this screen.
        success = dialogManager.showRedDialog(TaskDetailsActivity.this, getString(R.string.dialog_cancel_task), getString(R.string.btn_continue),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        success.dismiss();
                        TaskDetailsActivity.this.finish();

                    }
                });

        success.show();

    }

    @Override
    public void onClick(View v) {

        // Views are matched by reference against the bound fields, so only these four buttons act.
        if(v == btnDismiss)
            onBackPressed();
        else if(v == btnAddress){
            // Asks a navigation app, through the google.navigation URI, to route to the client's
            // coordinates. For example, latitude 24.7 and longitude 46.6 give
            // google.navigation:q=24.7,46.6.
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+SELECTED.getClientLat()+","+SELECTED.getClientLong()));
            navigation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(navigation);
        }else if(v == btnCancelTaks)
            CancelTask();
        else if(v == btnFinishTask)
            finishTask();

    }

    public void FinishTheTask(){

        finishTaskResponse = new FinishTaskResponse();
        progressDialog = ProgressDialog.show(TaskDetailsActivity.this, null, "Loading ...");
        progressDialog.setCancelable(false);
        TaskDetailsActivity.FinishTaskToServer finishTaskToServer = new FinishTaskToServer();
        finishTaskToServer.execute();

    }

    public void updateViewF(){

        DialogManager dialogManager = new DialogManager();
        successf = dialogManager.showRedDialog(TaskDetailsActivity.this, getString(R.string.dialog_finish_task), getString(R.string.btn_continue),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        successf.dismiss();
                        TaskDetailsActivity.this.finish();

                    }
                });

        successf.show();

    }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 981;

    // method to check for the permission to call
    public void checkForCallPermission() {
        // CALL_PHONE is requested only when it is not yet granted and the system does not call for
        // an explanation; when one is called for, nothing is shown and nothing is asked.
        if (ContextCompat.checkSelfPermission(TaskDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(TaskDetailsActivity.this,
                    Manifest.permission.CALL_PHONE)) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(TaskDetailsActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        }
    }

    // get the permission results that is either granted or denied.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling; the back arrow in onClick
        // ends up here too.
        TaskDetailsActivity.this.finish();
    }

    /**
     * Sends the finish request off the UI thread, then on the UI thread closes the progress dialog
     * and shows the result dialog.
     */
    private class FinishTaskToServer extends AsyncTask<String, Void, FinishTaskResponse> {

        @Override
        protected FinishTaskResponse doInBackground(String... params) {

            FinishCancelTaskJsonHandler finishCancelTaskJsonHandler = new FinishCancelTaskJsonHandler();
            // All values go as strings: the user and task ids turned to text by concatenation,
            // then the review, then the rate.
            finishTaskResponse = finishCancelTaskJsonHandler.getData(""+Constants.LOGGED_USER.getId(),
                    ""+SELECTED.getId(), taskReview, taskRate );

            return finishTaskResponse;

        }

        @Override
        protected void onPostExecute(FinishTaskResponse result) {

            finishTaskResponse = result;
            // Nothing is shown on a screen that is finishing or being recreated: its window goes
            // with it.
            if (isFinishing() || isChangingConfigurations())
                return;
            progressDialog.dismiss();

            // Only a null check is made; any returned response, whatever it holds, shows the
            // finish dialog that closes the screen.
            if (finishTaskResponse != null) {

                updateViewF();

            }
        }
    }

    private class CancelTaskToServer extends AsyncTask<String, Void, CancelTaskResponse> {

        @Override
        protected CancelTaskResponse doInBackground(String... params) {

            CancelTaskJsonHandler cancelTaskJsonHandler = new CancelTaskJsonHandler();
            // The third argument is the literal "cancel", after the same user and task ids the
            // finish request sends.
            cancelTaskResponse = cancelTaskJsonHandler.getData(""+Constants.LOGGED_USER.getId(), ""+SELECTED.getId(), "cancel");

            return cancelTaskResponse;

        }

        @Override
        protected void onPostExecute(CancelTaskResponse result) {

            cancelTaskResponse = result;
            // As in FinishTaskToServer: on null the dialog closes and the screen stays open, and a
            // screen that is finishing or being recreated shows nothing.
            if (isFinishing() || isChangingConfigurations())
                return;
            progressDialog.dismiss();

            if (cancelTaskResponse != null) {

                updateView();

            }
        }
    }

}
