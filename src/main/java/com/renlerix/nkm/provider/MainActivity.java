/*
 * Runs the provider's main screen: the logged-in user's name, picture and availability switch in a
 * header, a three-tab pager, and a side drawer of menu entries. onCreate sets the layout and
 * toolbar and then calls initUI. initUI binds the annotated views, fills them from
 * Constants.LOGGED_USER, attaches the status listener and builds the drawer, its buttons and the
 * tabs in that order. Toggling the switch puts the requested value in providerStatus and runs
 * ChangeStatusToServer in the background; on success its reply updates LOGGED_USER, the labels and
 * a dialog. Profile edits come back through onActivityResult into updateProfile.
 */
package com.renlerix.nkm.provider;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.renlerix.nkm.provider.Beans.ChangeStatusResponse;
import com.renlerix.nkm.provider.CustomViews.Dialogs.DialogManager;
import com.renlerix.nkm.provider.CustomViews.DrawerArrowDrawable;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.ChangeStatusJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.FontsManager;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    @Bind(R.id.swSatatus)
    Switch swSatatus;
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Last drawer slide offset, from 0 when closed to 1 when open, passed to the arrow drawable.
     */
    public float offset;
    /**
     * Whether the arrow drawable is flipped; set only when the drawer is at, or within 0.005 of,
     * fully open or closed.
     */
    public boolean flipped;
    public DrawerArrowDrawable drawerArrowDrawable;
    @Bind(R.id.user_pic)
    CircleImageView userPic;
    @Bind(R.id.username)
    RHLTextView username;
    @Bind(R.id.txtStatus)
    RHLTextView txtStatus;
    DrawerLayout drawer;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    CircleImageView menuUserImg;
    RHLTextView menuUserName;
    RelativeLayout btnEditProfile;
    Switch swLang;
    LinearLayout btnFeedback;
    LinearLayout btnTerms;
    LinearLayout btnAbout;
    LinearLayout btnLogout;
    LinearLayout btnPayments;
    /**
     * Set true once the drawer buttons are wired and false when back finishes the screen.
     */
    boolean isRunning = false;
    /**
     * Request code that lets onActivityResult recognise the profile screen's reply.
     */
    int REQUEST_PROFILE_CODE = 19;
    DisplayImageOptions options;
    ProgressDialog progressDialog;
    ChangeStatusResponse changeStatusResponse;
    /**
     * Status to send to the server: "1" available, "0" not available, "2" any other stored value.
     * Written on the UI thread before the background task reads it.
     */
    String providerStatus = "";
    DialogManager dialogManager = new DialogManager();
    /**
     * Held in fields so each dialog's own button listener can reach and dismiss it.
     */
    Dialog FailureD, successD;


    /**
     * Configures the shared ImageLoader: a 50 MB disk cache with MD5-named files, one cached size
     * per image in memory, below-normal thread priority, and newest requests served first (LIFO).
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById or view binding, or those lookups find
        // nothing.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initUI();

    }

    public void initUI() {
        // Binding comes first because username, userPic, swSatatus and txtStatus are used
        // immediately below.
        ButterKnife.bind(this);
        initImageLoader(this);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default_ico_all) // resource or drawable
                .showImageForEmptyUri(R.drawable.user_default_ico_all) // resource or drawable
                .showImageOnFail(R.drawable.user_default_ico_all) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        username.setText(Constants.LOGGED_USER.getFullname());
        imageLoader.displayImage(Constants.LOGGED_USER.getImage(), userPic);
        // Maps the stored status onto the header. 1 checks the switch and shows the available
        // label; 0 unchecks it and shows not available. Any other value shows busy and disables
        // the switch, leaving its checked state as it was, so the user cannot request a change.
        if (Constants.LOGGED_USER.getProvider_status() == 1) {
            providerStatus = "1";
            swSatatus.setChecked(true);
            swSatatus.setEnabled(true);
            txtStatus.setText(getString(R.string.status_av));
            swSatatus.setTypeface(FontsManager.getRegularTypeFace(MainActivity.this, StaticMethods.getLang(MainActivity.this)));
        } else if (Constants.LOGGED_USER.getProvider_status() == 0) {
            providerStatus = "0";
            swSatatus.setEnabled(true);
            swSatatus.setChecked(false);
            txtStatus.setText(getString(R.string.status_nav));
            swSatatus.setTypeface(FontsManager.getRegularTypeFace(MainActivity.this, StaticMethods.getLang(MainActivity.this)));
        } else {
            providerStatus = "2";
            swSatatus.setEnabled(false);
            txtStatus.setText(getString(R.string.status_busy));
            swSatatus.setTypeface(FontsManager.getRegularTypeFace(MainActivity.this, StaticMethods.getLang(MainActivity.this)));
        }
        // Attached only after the initial setChecked calls above, so setting up the screen sends
        // no request. The requested value is the opposite of the stored status, not bChecked. A
        // switch set back to the stored status (after a failed change) sends none either.
        swSatatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                // For example, stored status 1 and the user unchecks: bChecked false differs from
                // true, so "0" is requested. Checking again while still at 1 matches and does
                // nothing.
                if (bChecked == (Constants.LOGGED_USER.getProvider_status() == 1))
                    return;
                if (Constants.LOGGED_USER.getProvider_status()==1){
                    providerStatus = "0";
                    changeStatus();
                }else {
                    providerStatus = "1";
                    changeStatus();
                }
            }
        });

        // initMenu must run before initMenuButtons because every button listener uses the drawer
        // it looks up.
        initMenu();
        initMenuButtons();
        updateViewAfterLoadingData();

    }

    /**
     * Shows a non-cancellable progress dialog, so the switch cannot be toggled again until
     * onPostExecute dismisses it. Then starts the background request.
     */
    public void changeStatus() {
        changeStatusResponse = new ChangeStatusResponse();
        progressDialog = ProgressDialog.show(MainActivity.this, null, "Loading ...");
        progressDialog.setCancelable(false);
        ChangeStatusToServer changeStatusToServer = new ChangeStatusToServer();
        changeStatusToServer.execute();

    }

    /**
     * The adapter is attached before setupWithViewPager so the tabs take their titles from
     * getPageTitle. Custom tab views are applied afterwards, once those tabs exist.
     */
    public void updateViewAfterLoadingData() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

    }

    private void setupTabIcons() {

        // Replaces each tab's default view with the small-text layout, carrying over the title the
        // pager gave it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_tab_small_text, tabLayout, false);
            RHLTextView tabTextView = (RHLTextView) relativeLayout.findViewById(R.id.tab);
            tabTextView.setText(tab.getText());
            tab.setCustomView(relativeLayout);

            // Marks the first tab selected after its custom view is set.
            if (i == 0) {
                tab.select();
            }

        }
    }

    /**
     * Page order is fixed by the add calls: notifications at 0, running tasks at 1, tasks at 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new NotificationsFragment(), getString(R.string.tab_Notifications));
        adapter.addFragment(new RunningTasksFragment(), getString(R.string.tab_running_tasks));
        adapter.addFragment(new TasksFragment(), getString(R.string.tab__tasks));
        viewPager.setAdapter(adapter);
        ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calls onResume on the page just selected so it can refresh each time it is
                // shown. getFragment returns null for a position never instantiated, and that case
                // is skipped.
                Fragment fragment = ((ViewPagerAdapter) viewPager.getAdapter()).getFragment(position);
                if (fragment != null) {
                    fragment.onResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        viewPager.setOnPageChangeListener(viewPagerPageChangeListener);


    }

    /**
     * Wires the toolbar indicator to the drawer: the drawable animates with the slide and a tap
     * toggles the drawer.
     */
    public void initMenu(){
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ImageView imageView = (ImageView)findViewById(R.id.drawer_indicator);
        final Resources resources = getResources();
        drawerArrowDrawable = new DrawerArrowDrawable(resources);
        drawerArrowDrawable.setStrokeColor(resources.getColor(android.R.color.white));
        imageView.setImageDrawable(drawerArrowDrawable);
        // Mirrors the indicator when the device default locale is Arabic. This checks
        // Locale.getDefault, not the language stored through StaticMethods.
        if (Locale.getDefault().getLanguage().equals("ar"))
            imageView.setRotation(180);


        drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Example: a slide offset of 0.997 sets flipped true; 0.5 leaves flipped as it
                // was. The drawable's parameter is updated with the offset every time.
                offset = slideOffset;

                // Sometimes slideOffset ends up so close to but not quite 1 or 0.
                if (slideOffset >= .995) {
                    flipped = true;
                    drawerArrowDrawable.setFlip(flipped);
                } else if (slideOffset <= .005) {
                    flipped = false;
                    drawerArrowDrawable.setFlip(flipped);
                }

                drawerArrowDrawable.setParameter(offset);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer on the start edge: closes it if any part is visible,
                // otherwise opens it.
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
    }

    /**
     * Looks up the drawer's views by id, fills the user's picture and name, and attaches one
     * listener per entry.
     */
    public void initMenuButtons() {
        menuUserImg = (CircleImageView) findViewById(R.id.menuUserImg);
        menuUserName = (RHLTextView) findViewById(R.id.menuUserName);
        btnEditProfile = (RelativeLayout) findViewById(R.id.btnEditProfile);
        swLang = (Switch) findViewById(R.id.swLang);
        btnFeedback = (LinearLayout) findViewById(R.id.btnFeedback);
        btnTerms = (LinearLayout) findViewById(R.id.btnTerms);
        btnAbout = (LinearLayout) findViewById(R.id.btnAbout);
        btnLogout = (LinearLayout) findViewById(R.id.btnLogout);
        btnPayments = (LinearLayout) findViewById(R.id.btnPayments);
        isRunning = true;

        imageLoader.displayImage(Constants.LOGGED_USER.getImage(), menuUserImg);
        // The language switch is set before its listener is attached, so reflecting the current
        // language does not trigger a change.
        if (StaticMethods.getLang(MainActivity.this).equals("ar"))
            swLang.setChecked(true);
        else
            swLang.setChecked(false);
        menuUserName.setText(Constants.LOGGED_USER.getFullname());

        swLang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores isChecked and swaps the stored language: "ar" becomes "en", anything
                // else becomes "ar".
                if (StaticMethods.getLang(MainActivity.this).equals("ar"))
                    StaticMethods.setLanguageAct("en", MainActivity.this, MainActivity.this);
                else
                    StaticMethods.setLanguageAct("ar", MainActivity.this, MainActivity.this);

            }
        });

        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu entry closes the drawer before leaving, so it is not left open on
                // return.
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                startActivity(new Intent(MainActivity.this,AboutActivity.class));
            }
        });

        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                startActivity(new Intent(MainActivity.this,FeedBackActivity.class));
            }
        });

        btnTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                startActivity(new Intent(MainActivity.this,TermsActivity.class));
            }
        });

        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                // Started for a result so the edited name and image come back through
                // onActivityResult under REQUEST_PROFILE_CODE.
                startActivityForResult(intent, REQUEST_PROFILE_CODE);
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                // Passes nulls to StaticMethods.saveUserWithMobile, then opens the login screen
                // and finishes this one, removing it from the back stack.
                StaticMethods.saveUserWithMobile(null, null, MainActivity.this);
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        });

        btnPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                startActivity(new Intent(MainActivity.this, PaymentsActivity.class));
            }
        });
    }

    /**
     * Writes the new name to both the header and the drawer. Reloads both pictures only when
     * imgChanged is "1", then clears the global profile-changed flag.
     */
    public void updateProfile(String name, String imageURL,String imgChanged) {
        Log.e(MainActivity.class.getName(), "Profile Changes");


        menuUserName.setText(name);
        username.setText(name);
        if (imgChanged.equals("1")) {
            Log.e(MainActivity.class.getName(), "Image URL : " + Constants.LOGGED_USER.getImage());
            imageLoader.displayImage(imageURL, menuUserImg);
            imageLoader.displayImage(imageURL, userPic);
        }
        Constants.IS_PROFILE_CHANGED = false;
    }

    @Override
    public void onBackPressed() {
        // A back press with the drawer showing only closes it; the next one finishes the screen.
        if (drawer.isDrawerVisible(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            isRunning = false;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only a RESULT_OK reply from the profile screen is handled. Its extras "name", "imageUrl"
        // and "imgChanged" go straight to updateProfile.
        if (requestCode == REQUEST_PROFILE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String name = data.getStringExtra("name");
                String imageURL = data.getStringExtra("imageUrl");
                String imgChanged = data.getStringExtra("imgChanged");
                updateProfile(name, imageURL,imgChanged);
            }
        }
    }

    /**
     * Keeps fragments and titles in parallel lists indexed by page position. It also records, per
     * position, the tag under which the FragmentManager holds each instantiated page, so
     * onPageSelected can reach the live instance.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private HashMap<Integer, String> mFragmentTags = new HashMap<Integer, String>();
        FragmentManager mFragmentManager;

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
            // Stores the activity's support FragmentManager; setupViewPager passes that same
            // manager to the constructor.
            this.mFragmentManager = getSupportFragmentManager();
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

        /**
         * super.instantiateItem returns the fragment the FragmentManager holds for this position,
         * which may already exist from before rather than come from the list. Its tag is saved so
         * getFragment finds that instance.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                Fragment f = (Fragment) obj;
                String tag = f.getTag();
                mFragmentTags.put(position, tag);
            }
            return obj;
        }

        /**
         * Returns null until the position has been instantiated at least once; otherwise it looks
         * the fragment up by the recorded tag.
         */
        public Fragment getFragment(int position) {
            String tag = mFragmentTags.get(position);
            if (tag == null)
                return null;
            return mFragmentManager.findFragmentByTag(tag);
        }
    }


    /**
     * Sends the user id and providerStatus off the UI thread. The reply is handled on the UI
     * thread, unless this screen has gone meanwhile. A null or false result leaves LOGGED_USER
     * and the labels unchanged and sets the switch back.
     */
    private class ChangeStatusToServer extends AsyncTask<String, Void, ChangeStatusResponse> {
        /**
         * Sends the user's id, as a string, with the current providerStatus. The reply, possibly
         * null, is also stored in the shared changeStatusResponse field.
         */
        @Override
        protected ChangeStatusResponse doInBackground(String... params) {
            ChangeStatusJsonHandler changeStatusJsonHandler = new ChangeStatusJsonHandler();
            changeStatusResponse = changeStatusJsonHandler.getData(Constants.LOGGED_USER.getId() + "", providerStatus);
            return changeStatusResponse;
        }

        @Override
        protected void onPostExecute(ChangeStatusResponse result) {
            changeStatusResponse = result;
            // Nothing is shown on a screen that is finishing or being recreated: its window goes
            // with it.
            if (isFinishing() || isChangingConfigurations())
                return;

            // Closes the progress dialog opened by changeStatus, which lets the switch be used
            // again.
            progressDialog.dismiss();

            // On success the outcome follows from the stored status before the change. Example:
            // stored 1 and the server agrees, so providerStatus becomes "0", the switch is
            // unchecked, the not-available label shows, LOGGED_USER becomes 0 and the
            // not-available dialog opens. Any stored value other than 0 or 1 changes nothing.
            if (changeStatusResponse != null && changeStatusResponse.getResult()) {
                if (Constants.LOGGED_USER.getProvider_status()==1){
                    providerStatus = "0";
                    swSatatus.setChecked(false);
                    txtStatus.setText(getString(R.string.status_nav));
                    swSatatus.setTypeface(FontsManager.getRegularTypeFace(MainActivity.this,StaticMethods.getLang(MainActivity.this)));
                    Constants.LOGGED_USER.setProvider_status(0);
                    // setChecked to the value the user already chose does not call the switch
                    // listener again. The update to LOGGED_USER then makes later toggles compare
                    // against the new status.
                    FailureD = dialogManager.showunActiveDialog(MainActivity.this,getString(R.string.dialog_change_status_not_ava),getString(R.string.btn_continue),new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            FailureD.dismiss();

                        }
                    });
                    FailureD.show();

                }
                else if (Constants.LOGGED_USER.getProvider_status()==0){
                    providerStatus = "1";
                    swSatatus.setChecked(true);
                    txtStatus.setText(getString(R.string.status_av));
                    swSatatus.setTypeface(FontsManager.getRegularTypeFace(MainActivity.this,StaticMethods.getLang(MainActivity.this)));
                    Constants.LOGGED_USER.setProvider_status(1);
                    // Mirror of the branch above for a change from 0 to 1, shown with the green
                    // dialog.
                    successD = dialogManager.showGreenDialog(MainActivity.this, getString(R.string.dialog_change_status_ava), getString(R.string.btn_continue), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            successD.dismiss();

                        }
                    });
                    successD.show();

                }

            }
            else
                swSatatus.setChecked(Constants.LOGGED_USER.getProvider_status() == 1);
        }
    }
}
