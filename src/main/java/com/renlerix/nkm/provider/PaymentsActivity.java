/*
 * Shows the logged-in provider's balance above a three-page ViewPager. onCreate lays the window
 * out edge-to-edge and calls initUI, which binds the views, builds the adapter with three
 * fragments and links the TabLayout to the pager. It then swaps in custom tab views and starts
 * LoadBalance. That task's background step queries BalanceJsonHandler with the user's id, and its
 * main-thread step writes the formatted balance. Constants.LOGGED_USER must already be set,
 * because the background step reads its id.
 */
package com.renlerix.nkm.provider;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlerix.nkm.provider.Beans.BalanceResponse;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.BalanceJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * The provider's balance above three tabs: current payments, payment history and transactions.
 */
public class PaymentsActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnDismiss;
    RHLTextView txtBalance;
    TabLayout tabLayout;
    ViewPager viewPager;

    BalanceResponse balanceResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw behind the status bar while keeping insets stable. On Lollipop and
        // later the bar itself is made transparent so the header shows through.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_payments);
        initUI();
    }

    public void initUI(){
        btnDismiss = (ImageView) findViewById(R.id.btnDismiss);
        txtBalance = (RHLTextView) findViewById(R.id.txtBalance);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The back arrow image points for left-to-right layouts; a half turn points it the other
        // way for Arabic.
        if(StaticMethods.getLang(PaymentsActivity.this).equals("ar"))
            btnDismiss.setRotation(180);
        btnDismiss.setOnClickListener(PaymentsActivity.this);

        // The adapter must be set before setupWithViewPager, which creates one tab per page from
        // getPageTitle. setupTabIcons then finds three tabs to dress.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        LoadBalance loadBalance = new LoadBalance();
        loadBalance.execute();
    }

    private void setupTabIcons() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Inflated with attachToRoot false, because setCustomView places the layout inside the
            // tab.
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_small_text, tabLayout, false);
            RHLTextView tabTextView = (RHLTextView) relativeLayout.findViewById(R.id.tab);
            // A tab with a custom view no longer shows its own text, so the title is copied into
            // the RHLTextView.
            tabTextView.setText(tab.getText());
            tab.setCustomView(relativeLayout);
            // The first page is the one shown after setupWithViewPager, so its tab is marked
            // selected.
            if (i == 0) {
                tab.select();
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CurrentPaymentsFragment(), getString(R.string.tab_current_payments));
        adapter.addFragment(new PaymentHistoryFragment(), getString(R.string.tab_payment_history));
        adapter.addFragment(new TransactionsFragment(), getString(R.string.tab_transactions));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // The system back button and btnDismiss both only finish, returning to whatever opened
        // this screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == btnDismiss)
            onBackPressed();
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment grows together, so
     * position i means the same page in getItem and getPageTitle.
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

    /**
     * A non-static inner class, so the task reads and writes the activity's balanceResponse and
     * txtBalance directly.
     */
    private class LoadBalance extends AsyncTask<String, Void, BalanceResponse> {

        @Override
        protected BalanceResponse doInBackground(String... params) {
            BalanceJsonHandler balanceJsonHandler = new BalanceJsonHandler();
            // Runs on a worker thread; the id is sent as a decimal string, so 42 becomes "42".
            balanceResponse = balanceJsonHandler.getData("" + Constants.LOGGED_USER.getId());
            return balanceResponse;
        }

        @Override
        protected void onPostExecute(BalanceResponse result) {
            balanceResponse = result;
            // On null or a false result the balance keeps its layout value.
            if (balanceResponse != null && balanceResponse.getResult()) {
                // Shown as the balance, a space, then the localised currency string.
                txtBalance.setText(balanceResponse.getBalance() + " " + getString(R.string.saudi_reyal));
            }
        }
    }
}
