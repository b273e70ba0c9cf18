/*
 * Builds a three-tab home screen. buildLayout creates a tab strip and a ViewPager, and the pager's
 * adapter supplies a home fragment, a music fragment and a weather fragment in that order. All
 * three fragments read the static ScreenMetrics set through setScreenMetrics, so it must be set
 * before buildLayout runs and before any fragment view is created. The fragments publish the
 * widgets they build through static fields and the static pageViews list, which the getters
 * return, so those getters reflect the most recent fragment build. The music tab re-parents and
 * repositions a music view owned by ScreenMetrics, and the home tab fills its icon panel from
 * AppConfig.appList, loading that list in the background the first time it is needed.
 */
package com.lw.ultramodernlauncher.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lw.ultramodernlauncher.R;
import com.lw.ultramodernlauncher.apps.AppInfo;
import com.lw.ultramodernlauncher.apps.AppInfoLoader;
import com.lw.ultramodernlauncher.database.AppDatabase;
import com.lw.ultramodernlauncher.decor.RingDialView;
import com.lw.ultramodernlauncher.decor.TriangleGlowView;
import com.lw.ultramodernlauncher.gauge.BatteryWidget;
import com.lw.ultramodernlauncher.gauge.CircuitLinesView;
import com.lw.ultramodernlauncher.gauge.DashedRingView;
import com.lw.ultramodernlauncher.gauge.DateWidget;
import com.lw.ultramodernlauncher.gauge.ForecastChartView;
import com.lw.ultramodernlauncher.gauge.MirroredForecastChartView;
import com.lw.ultramodernlauncher.gauge.PanelBorderLayout;
import com.lw.ultramodernlauncher.gauge.QuickSettingsView;
import com.lw.ultramodernlauncher.gauge.SearchWidget;
import com.lw.ultramodernlauncher.gauge.SpinnerView;
import com.lw.ultramodernlauncher.gauge.TemperatureGaugeView;
import com.lw.ultramodernlauncher.gauge.TemperatureRangeView;
import com.lw.ultramodernlauncher.gauge.WeatherIconView;
import com.lw.ultramodernlauncher.utils.AppConfig;
import com.lw.ultramodernlauncher.utils.BasePage;
import com.lw.ultramodernlauncher.utils.IconConfig;
import com.lw.ultramodernlauncher.utils.ScreenMetrics;
import com.lw.ultramodernlauncher.utils.ViewUtils;
import com.lw.ultramodernlauncher.widget.background.BackgroundView;
import com.lw.ultramodernlauncher.widget.bottom.BottomBar;
import com.lw.ultramodernlauncher.widget.custom.CustomView;
import com.lw.ultramodernlauncher.widget.header.BaseWidget;
import com.lw.ultramodernlauncher.widget.menu.MenuView;
import com.lw.ultramodernlauncher.widget.page.BaseWidgetView;
import com.lw.ultramodernlauncher.widget.panel.BasePanelView;
import com.lw.ultramodernlauncher.widget.progress.ProgressPanel;
import com.lw.ultramodernlauncher.widget.title.BaseTitleWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The nested fragments write the static fields as they build their views, and the getters near the
 * end read them, so every HomePage instance sees the same widgets. Most of the remaining getters
 * return fixed theme values.
 */
public class HomePage extends BasePage  {
    /**
     * Static and shared by all HomePage instances. Each WeatherPageFragment view build replaces its
     * content with that build's chart views, and getPageViews hands out this same list.
     */
    private static List<BaseWidgetView> pageViews = new ArrayList<>();
    /**
     * Set by HomeContentFragment.createBatteryView and returned by getRightPanelView. It stays
     * null until a home tab view has been built.
     */
    private static BasePanelView rightPanelView;
    /**
     * Set by HomeContentFragment.createQuickSettingsView and returned by getBottomBar. It stays
     * null until a home tab view has been built.
     */
    private static BottomBar bottomBar;
    /**
     * Set by HomeContentFragment.createSearchBar and returned by getHeaderView. It holds the
     * search widget from the latest build.
     */
    private static BaseWidget headerView;
    /**
     * Set by HomeContentFragment.createDateView and returned by getTitleView. It holds the date
     * widget from the latest build.
     */
    private static BaseTitleWidget titleView;
    /**
     * Read by buildLayout and by all three fragments for every size, color and typeface. Any of
     * them dereferences it directly, so it throws NullPointerException if it runs before
     * setScreenMetrics.
     */
    private static ScreenMetrics screenMetrics;
    /**
     * initRootLayout replaces this on every buildLayout call, and buildLayout returns it as the
     * page.
     */
    private RelativeLayout rootLayout;
    private Context context;
    /**
     * Created in buildLayout. handleBackPress and resetToFirstPage dereference it, so buildLayout
     * must run before either of them.
     */
    private  ViewPager pager;


    public HomePage(Context context, Activity activity){
        this.context = context;
    }

    private void initRootLayout(RelativeLayout currentLayout){
        // Each call creates a new root whose width is fixed to the screen width in pixels and
        // whose height matches the parent.
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(screenMetrics.getScreenWidth(),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
    }
    @Override
    public boolean handlesBack() {
        // Always returning true means the host routes back presses to handleBackPress on this
        // page.
        return true;
    }

    @Override
    public void handleBackPress() {

        // Back first closes the music song list when that view exists and is visible. Only when it
        // is missing or hidden does back return the pager to the home tab. The music view is
        // reached through AppConfig.screenMetrics here, not through this class's screenMetrics
        // field.
        if((handlesBack())&&(AppConfig.screenMetrics.getMusicView().getMusicSongListBackView()!=null)&&(AppConfig.screenMetrics.getMusicView().getMusicSongListBackView().getVisibility()==View.VISIBLE)){
            AppConfig.screenMetrics.getMusicView().getMusicSongListBackView().setVisibility(View.GONE);
        }else{
            pager.setCurrentItem(0);
        }
    }

    @Override
    public void resetToFirstPage() {
        // Index 0 is the HomeContentFragment created by HomePagerAdapter.getItem.
        pager.setCurrentItem(0);
    }

    @Override
    public void setScreenMetrics(ScreenMetrics screenMetrics){
        // The field is static, so this changes the metrics for every HomePage and every page
        // fragment.
        HomePage.screenMetrics = screenMetrics;
    }

    /**
     * No separate top, bottom or overlay layout is supplied, so the whole page comes from
     * buildLayout.
     */
    @Override
    public RelativeLayout createTopLayout(RelativeLayout parent) {
        return null;
    }

    @Override
    public RelativeLayout createBottomLayout(RelativeLayout parent) {
        return null;
    }

    @Override
    public RelativeLayout createOverlayLayout(RelativeLayout parent) {
        return null;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public RelativeLayout buildLayout(RelativeLayout currentLayout) {
        // The page is built in a fixed order. First come the root and a transparent layer. Next is
        // a vertical column with the app bar and tab strip on top and the pager below, followed by
        // the adapter and one custom view per tab. Last is the page change listener that restyles
        // the tabs.
        initRootLayout(currentLayout);

        //Transparent background layer
        RelativeLayout container = new RelativeLayout(context);
        // Added before the column, so it is drawn beneath the tabs and pages.
        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.addView(container);


        //Linear layout for HomePage tabs and tab content layout
        LinearLayout linearLayoutVertical = new LinearLayout(context);
        // The column fills the root. The app bar is added to it before the pager, so the tabs sit
        // above the pages.
        linearLayoutVertical.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayoutVertical.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(linearLayoutVertical);

        pager = new ViewPager(context);
        // With height WRAP_CONTENT and weight 1.0, the pager takes whatever height the app bar
        // leaves in the vertical column.
        LinearLayout.LayoutParams pagerLayoutParams = new LinearLayout.LayoutParams(screenMetrics.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        pager.setLayoutParams(pagerLayoutParams);
        // FragmentPagerAdapter builds fragment tags from the container's id, so the pager needs an
        // id before the adapter adds any fragment.
        pager.setId(View.generateViewId());
        // With three pages, a limit of 3 keeps all three page views attached once created.
        // Switching tabs therefore does not destroy and rebuild a fragment's view.
        pager.setOffscreenPageLimit(3);

        //AppBar Layout
        AppBarLayout home_page_appbar_layout = new AppBarLayout(context);
        // The tab bar is 7% of screen height tall, for example 140 px on a 2000 px screen. The
        // same height sizes each tab's border panel below.
        AppBarLayout.LayoutParams tabLayoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenMetrics.getScreenHeight()*7/100);
        linearLayoutVertical.addView(home_page_appbar_layout);
        home_page_appbar_layout.setBackgroundColor(Color.TRANSPARENT);

        //Tab layout for home page tabs
        TabLayout home_tab_layout= new TabLayout(context);
        home_tab_layout.setLayoutParams(tabLayoutParams);
        home_tab_layout.setBackgroundColor(Color.TRANSPARENT);
        home_tab_layout.setClipToPadding(true);
        home_tab_layout.setPadding(0, 0, 0, 0);
        // An indicator height of 0 hides the built-in underline. The border strips and label
        // styles set below mark the selected tab instead.
        home_tab_layout.setSelectedTabIndicatorHeight(0);
        // setupWithViewPager runs before the pager has an adapter. TabLayout listens for adapter
        // changes, so the later setAdapter call creates the three tabs that getTabAt reads further
        // down.
        home_tab_layout.setupWithViewPager(pager);
        home_tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        // MODE_FIXED with GRAVITY_FILL gives each of the three tabs an equal share of the bar
        // width.
        home_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        home_tab_layout.setTabRippleColor(null);
        home_page_appbar_layout.addView(home_tab_layout);


        // Clears the default relative padding on each tab view present at this point so that a
        // custom view can span the tab.
        for (int i = 0; i < home_tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = home_tab_layout.getTabAt(i);
            if (tab != null) {
                ViewCompat.setPaddingRelative(tab.view, 0, 0, 0, 0);
            }
        }


        // The Context passed to the constructor must be a FragmentActivity, or this cast
        // throws ClassCastException. The Activity argument is not kept.
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(((FragmentActivity) context).getSupportFragmentManager());

        // Setting the adapter fills the tab strip through the listener registered above, with one
        // tab for each of getCount()'s three pages.
        pager.setAdapter(homePagerAdapter);
        linearLayoutVertical.addView(pager);

        //Linear layout for tab 1
        LinearLayout home_tab_1_layout = new LinearLayout(context);
        // Each tab view is a third of the screen width, for example 360 px on a 1080 px screen.
        // Tabs 2 and 3 reuse this same LayoutParams object.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(screenMetrics.getScreenWidth()/3, ViewGroup.LayoutParams.MATCH_PARENT);
        home_tab_1_layout.setLayoutParams(layoutParams1);
        home_tab_1_layout.setBackgroundColor(Color.TRANSPARENT);
        // PanelBorderLayout gets the same third-width by 7%-height box as the tab bar, so it
        // frames the whole tab.
        RelativeLayout panelBorderLayout1 = new PanelBorderLayout(context, screenMetrics.getThemeColor(),screenMetrics.getScreenWidth()/3, screenMetrics.getScreenHeight()*7/100);
        RelativeLayout.LayoutParams panelBorderLayout1Params = new RelativeLayout.LayoutParams(screenMetrics.getScreenWidth()/3, screenMetrics.getScreenHeight()*7/100);
        panelBorderLayout1.setLayoutParams(panelBorderLayout1Params);
        panelBorderLayout1.setBackgroundColor(Color.TRANSPARENT);

        home_tab_1_layout.addView(panelBorderLayout1);
        RelativeLayout home_border_layout1 = new RelativeLayout(context);
        // The strip along the tab's bottom edge is a quarter border thick, for example 2 px for a
        // border of 8. The other two strips reuse this LayoutParams object, so any change to it
        // moves all three strips.
        RelativeLayout.LayoutParams home_border_layout1Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenMetrics.getBorderWidth()/4);
        home_border_layout1.setLayoutParams(home_border_layout1Params);
        home_border_layout1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A black strip marks the selected tab. Tab 1 starts selected, so its strip is black while
        // the other two start white, and onPageSelected keeps this pattern.
        home_border_layout1.setBackgroundColor(Color.BLACK);
        panelBorderLayout1.addView(home_border_layout1);
        // Two borders of padding are applied to the tab 1 label only.
        int textPadding =  screenMetrics.getBorderWidth()*2;

        TextView home_tab_1_text = new TextView(context);
        LinearLayout.LayoutParams home_tab_1_text_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        home_tab_1_text.setLayoutParams(home_tab_1_text_params);
        home_tab_1_text.setText(context.getResources().getString(R.string.home));
        home_tab_1_text.setPadding(textPadding,textPadding,textPadding,textPadding);
        // Each label is pushed down by 0.5% of screen height, for example 10 px on a 2000 px
        // screen.
        home_tab_1_text.setY(screenMetrics.getScreenHeight()*5/1000);
        panelBorderLayout1.addView(home_tab_1_text);
        home_tab_1_text.setGravity(Gravity.CENTER);
        // A selected label uses the theme color with a final argument of 1, and an unselected
        // label uses white with 0. These calls set the starting look before any page change event
        // arrives.
        ViewUtils.applyTextStyle(home_tab_1_text, 16,screenMetrics.getTextSizeUnit(), screenMetrics.getThemeColor(), screenMetrics.getTypeface(),1);


        //Layout for tab 2
        RelativeLayout home_tab_2_layout = new RelativeLayout(context);
        // Tabs 2 and 3 repeat tab 1's panel and strip structure but start unselected, with a white
        // label and a white strip.
        home_tab_2_layout.setLayoutParams(layoutParams1);
        home_tab_2_layout.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout panelBorderLayout2 = new PanelBorderLayout(context, screenMetrics.getThemeColor(),screenMetrics.getScreenWidth()/3, screenMetrics.getScreenHeight()*7/100);
        panelBorderLayout2.setLayoutParams(panelBorderLayout1Params);
        panelBorderLayout2.setBackgroundColor(Color.TRANSPARENT);
        home_tab_2_layout.addView(panelBorderLayout2);
        RelativeLayout home_border_layout2= new RelativeLayout(context);
        home_border_layout2.setLayoutParams(home_border_layout1Params);
        home_border_layout1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        home_border_layout2.setBackgroundColor(Color.WHITE);
        panelBorderLayout2.addView(home_border_layout2);



        TextView home_tab_2_text = new TextView(context);
        LinearLayout.LayoutParams home_tab_2_text_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        home_tab_2_text.setLayoutParams(home_tab_2_text_params);
        home_tab_2_text.setText(context.getResources().getString(R.string.music));
        home_tab_2_text.setY(screenMetrics.getScreenHeight()*5/1000);
        home_tab_2_layout.addView(home_tab_2_text);
        home_tab_2_text.setGravity(Gravity.CENTER);
        ViewUtils.applyTextStyle(home_tab_2_text, 16,screenMetrics.getTextSizeUnit(), "FFFFFF", screenMetrics.getTypeface(),0);

        //Layout for tab 3
        RelativeLayout home_tab_3_layout = new RelativeLayout(context);
        home_tab_3_layout.setLayoutParams(layoutParams1);
        RelativeLayout panelBorderLayout3 = new PanelBorderLayout(context, screenMetrics.getThemeColor(),screenMetrics.getScreenWidth()/3, screenMetrics.getScreenHeight()*7/100);
        panelBorderLayout3.setLayoutParams(panelBorderLayout1Params);
        panelBorderLayout3.setBackgroundColor(Color.TRANSPARENT);
        home_tab_3_layout.addView(panelBorderLayout3);

        RelativeLayout home_border_layout3= new RelativeLayout(context);
        home_border_layout3.setLayoutParams(home_border_layout1Params);
        home_border_layout1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        home_border_layout3.setBackgroundColor(Color.WHITE);
        panelBorderLayout3.addView(home_border_layout3);

        TextView home_tab_3_text = new TextView(context);
        LinearLayout.LayoutParams home_tab_3_text_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        home_tab_3_text.setLayoutParams(home_tab_3_text_params);
        home_tab_3_text.setText(context.getResources().getString(R.string.weather));
        home_tab_3_text.setY(screenMetrics.getScreenHeight()*5/1000);
        home_tab_3_layout.addView(home_tab_3_text);
        home_tab_3_text.setGravity(Gravity.CENTER);
        ViewUtils.applyTextStyle(home_tab_3_text, 16,screenMetrics.getTextSizeUnit(), "FFFFFF", screenMetrics.getTypeface(),0);


        // Indices 0 to 2 must match the adapter's three positions. getTabAt returns null for a
        // missing tab, so these chained calls would throw NullPointerException if fewer tabs
        // existed.
        home_tab_layout.getTabAt(0).setCustomView(home_tab_1_layout);
        home_tab_layout.getTabAt(1).setCustomView(home_tab_2_layout);
        home_tab_layout.getTabAt(2).setCustomView(home_tab_3_layout);
        // The listener is attached only after this call, so no onPageSelected fires for the
        // starting tab. That is why the initial styles and strip colors are set directly above.
        pager.setCurrentItem(0);
        // Marks tab 1's custom view as selected for its drawable state.
        home_tab_layout.getTabAt(0).getCustomView().setSelected(true);

        // Only onPageSelected does any work, and the two scroll callbacks are left empty.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each branch restyles all three labels and strips, so the result depends only on
                // the new position. For example, moving to position 2 makes tab 3's label
                // theme-colored with a black strip and resets tabs 1 and 2 to white. Positions
                // outside 0 to 2 change nothing.
                if(position==0){
                    ViewUtils.applyTextStyle(home_tab_1_text, 16,screenMetrics.getTextSizeUnit(), screenMetrics.getThemeColor(), screenMetrics.getTypeface(),1);
                    ViewUtils.applyTextStyle(home_tab_3_text, 16,screenMetrics.getTextSizeUnit(), "FFFFFF", screenMetrics.getTypeface(),0);
                    ViewUtils.applyTextStyle(home_tab_2_text, 16,screenMetrics.getTextSizeUnit(), "FFFFFF", screenMetrics.getTypeface(),0);
                    home_border_layout3.setBackgroundColor(Color.WHITE);
                    home_border_layout2.setBackgroundColor(Color.WHITE);
                    home_border_layout1.setBackgroundColor(Color.BLACK);
                }
                if(position==1){
                    ViewUtils.applyTextStyle(home_tab_2_text, 16,screenMetrics.getTextSizeUnit(), screenMetrics.getThemeColor(), screenMetrics.getTypeface(),1);
                    ViewUtils.applyTextStyle(home_tab_3_text, 16,screenMetrics.getTextSizeUnit(), "FFFFFF", screenMetrics.getTypeface(),0);
                    ViewUtils.applyTextStyle(home_tab_1_text, 16,screenMetrics.getTextSizeUnit(), "FFFFFF", screenMetrics.getTypeface(),0);
                    home_border_layout3.setBackgroundColor(Color.WHITE);
                    home_border_layout2.setBackgroundColor(Color.BLACK);
                    home_border_layout1.setBackgroundColor(Color.WHITE);
                }
                if(position==2){
                    ViewUtils.applyTextStyle(home_tab_3_text, 16,screenMetrics.getTextSizeUnit(), screenMetrics.getThemeColor(), screenMetrics.getTypeface(),1);
                    ViewUtils.applyTextStyle(home_tab_1_text, 16,screenMetrics.getTextSizeUnit(), "FFFFFF", screenMetrics.getTypeface(),0);
                    ViewUtils.applyTextStyle(home_tab_2_text, 16,screenMetrics.getTextSizeUnit(), "FFFFFF", screenMetrics.getTypeface(),0);

                    home_border_layout3.setBackgroundColor(Color.BLACK);
                    home_border_layout2.setBackgroundColor(Color.WHITE);
                    home_border_layout1.setBackgroundColor(Color.WHITE);
                }

            }
        });

        // The caller receives the root built by initRootLayout. The fragment manager fills the
        // pager's pages later, when it creates each fragment's view.
        return rootLayout;
    }

    /**
     *  MusicPageFragment Class.
     *  Builds the content of the music tab.
     */
    public static class MusicPageFragment extends Fragment  {
        private Context context;
        RelativeLayout rootLayout;
        private SharedPreferences prefs;

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Context and preferences are fetched again on each view build, so they follow the
            // current host.
            context = getContext();

            prefs = ViewUtils.getPreferences(context);
            rootLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(rootLayoutParams);
            rootLayout.setBackgroundColor(Color.TRANSPARENT);

            // The ring is 90% of screen width wide and 18% of screen width tall, for example 972
            // by 194 px at 1080 px width.
            RelativeLayout ringView = new DashedRingView(context, screenMetrics.getThemeColor(),screenMetrics.getScreenWidth()*90/100, screenMetrics.getScreenWidth()*18/100);
            RelativeLayout.LayoutParams ringViewParams = new RelativeLayout.LayoutParams(screenMetrics.getScreenWidth()*90/100, screenMetrics.getScreenWidth()*18/100);
            ringView.setLayoutParams(ringViewParams);
            ringViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ringViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // Color.parseColor reads #AARRGGBB, so the 00 alpha prefix gives a fully transparent
            // form of the theme color. This works only if getThemeColor returns six hex digits.
            ringView.setBackgroundColor(Color.parseColor("#00"+screenMetrics.getThemeColor()));
            // The ring is raised from the bottom by 6% of width plus a quarter border, for example
            // 64 + 2 = 66 px at 1080 px width with a border of 8.
            ringView.setY(-(screenMetrics.getScreenWidth()*6/100) - (screenMetrics.getBorderWidth()/ 4));
            rootLayout.addView(ringView);

            /////////////////weather view///////////////////////////
            RelativeLayout weatherView = new WeatherIconView(context,screenMetrics.getThemeColor(),screenMetrics.getScreenWidth()*25/100, screenMetrics.getScreenHeight()*46/100);
            // No position rules are added, so the icon view sits at the top-left corner and
            // measures 25% of width by 46% of height.
            RelativeLayout.LayoutParams weatherViewParams = new RelativeLayout.LayoutParams(screenMetrics.getScreenWidth()*25/100, screenMetrics.getScreenHeight()*46/100);
            weatherView.setLayoutParams(weatherViewParams);
            weatherView.setBackgroundColor(Color.TRANSPARENT);
            // This view is added before layoutMusicPage attaches the music view, so the music view
            // draws above the ring and this icon.
            rootLayout.addView(weatherView);
            //////////////weather view end/////////////////

            layoutMusicPage();
            return rootLayout;
        }

        /**
         * The music view and its parts are owned by ScreenMetrics and outlive any one fragment.
         * Each build reattaches the music view and resizes its parts. Each container that gets new
         * children here is cleared first, so repeated builds do not stack copies.
         */
        private void layoutMusicPage() {
            //attach the shared music view
            RelativeLayout musicView = screenMetrics.getMusicView();
            RelativeLayout.LayoutParams musicViewParams = new RelativeLayout.LayoutParams(screenMetrics.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            musicViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            musicView.setLayoutParams(musicViewParams);
            musicView.setBackgroundColor(Color.TRANSPARENT);
            // A view can have only one parent, and addView throws IllegalStateException otherwise.
            // The music view is therefore detached from any earlier fragment's root before it is
            // added here.
            if(musicView.getParent()!=null){
                ((ViewGroup) musicView.getParent()).removeView(musicView);
            }
            rootLayout.addView(musicView);

            // The base and song list back views get full-size, centered params. They stay inside
            // the music view and are not re-added here.
            RelativeLayout musicBaseView = screenMetrics.getMusicView().getMusicBaseView();
            RelativeLayout.LayoutParams musicBaseViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            musicBaseViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            musicBaseView.setLayoutParams(musicBaseViewParams);
            musicBaseView.setBackgroundColor(Color.TRANSPARENT);

            RelativeLayout musicSongListBackView = screenMetrics.getMusicView().getMusicSongListBackView();
            RelativeLayout.LayoutParams musicSongListBackViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            musicSongListBackViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            musicSongListBackView.setLayoutParams(musicSongListBackViewParams);


            //create panel metrics
            int screenWidth = screenMetrics.getScreenWidth();
            int screenHeight = screenMetrics.getScreenHeight();
            int borderWidth = screenMetrics.getBorderWidth();
            int centerX = screenWidth/2;
            // The album button is a square whose side is 30% of screen width, for example 324 px
            // at 1080 px.
            int albumButtonViewSize = screenWidth*30/100;
            //remove previous view
            screenMetrics.getMusicView().getAlbumButtonView().removeAllViews();
            //create album button
            RelativeLayout albumButton = screenMetrics.getMusicView().getAlbumButtonView();
            // The button was cleared just above, so after this build it holds exactly one spinner.
            RelativeLayout.LayoutParams albumButtonParams = new RelativeLayout.LayoutParams(albumButtonViewSize, albumButtonViewSize);
            albumButton.setLayoutParams(albumButtonParams);
            albumButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            albumButton.setBackgroundColor(Color.TRANSPARENT);
            albumButtonParams.setMargins(4 * borderWidth, 0, 0,  0);
            albumButton.setY(borderWidth );
            // The button is right-aligned, then moved left two borders and down one border by setX
            // and setY translations.
            albumButton.setX(-(borderWidth * 2));
            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setColor(Color.TRANSPARENT);
            bgShape.setShape(GradientDrawable.OVAL);
            // The stroke uses the theme color with an 80 alpha prefix, about half opacity, around
            // a transparent oval fill.
            bgShape.setStroke(borderWidth, Color.parseColor("#80"+screenMetrics.getThemeColor()));
            albumButton.setBackgroundDrawable(bgShape);

            //create song spinner
            RelativeLayout songSpinner = new SpinnerView(context, screenMetrics.getThemeColor(),

                    albumButtonViewSize, albumButtonViewSize);
            RelativeLayout.LayoutParams songSpinnerParams = new RelativeLayout.LayoutParams(albumButtonViewSize, albumButtonViewSize);
            songSpinner.setLayoutParams(songSpinnerParams);
            songSpinner.setBackgroundColor(Color.TRANSPARENT);
            albumButton.addView(songSpinner);

            RelativeLayout musicNodeView = new RelativeLayout(context);
            RelativeLayout.LayoutParams musicNodeViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            musicNodeView.setLayoutParams(musicNodeViewParams);


            // The pivot is the spinner's center. The size is halved in integer arithmetic before
            // widening to float, so 324 gives 162.
            float pX2 = albumButtonViewSize / 2;
            float pY2 = albumButtonViewSize / 2;
            RotateAnimation rotate2 = new RotateAnimation(
                    0, 360, pX2, pY2);
            rotate2.setInterpolator(new LinearInterpolator());
            rotate2.setRepeatCount(RotateAnimation.INFINITE);
            // The animation makes one full turn every 30 seconds and repeats until cleared.
            rotate2.setDuration((1000 * 30)); // 30 sec

            // Circle Image View
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            imageView.setLayoutParams(imageParams);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setImageResource(R.drawable.music_node);
            imageView.setPadding(borderWidth * 2, borderWidth * 2, borderWidth * 2, borderWidth * 2);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            songSpinner.addView(imageView);
            // The spinner turns only when the rotate preference is true, and the preference
            // defaults to false when unset. Otherwise any earlier animation is cleared.
            // createClockView reads the same key with a default of true.
            if (prefs.getBoolean(AppConfig.KEY_ROTATE_ANIMATION, false)) {
                songSpinner.startAnimation(rotate2);
            } else {

                songSpinner.clearAnimation();
            }

            //layout song details

            int songListEntryWidth = (centerX * 3) / 2;
            // Song rows are three quarters of the screen wide and a twentieth tall, and they are
            // centered. At 1080 px width, centerX is 540, which gives width 810, height 54 and
            // left offset 540 − 405 = 135.
            int songListEntryHeight = centerX / 10;
            int songListEntryPadding = borderWidth;
            // The song name sits at 27% and the singer name at 35% of screen height, for example
            // 540 and 700 px on a 2000 px screen.
            int songListEntryOffsetY = screenHeight * 27 / 100;
            int songListOffsetX = centerX - (songListEntryWidth / 2);
            int singerNameOffsetY = screenHeight * 35 / 100;


            //create song Name text view
            TextView songNameTextView = screenMetrics.getMusicView().getSongNameView();
            // The music view owns the song and singer name views, and this code only resizes,
            // colors and moves them. Their text is not set here.
            RelativeLayout.LayoutParams songNameTextViewParams = new RelativeLayout.LayoutParams(songListEntryWidth, songListEntryHeight);
            songNameTextView.setLayoutParams(songNameTextViewParams);
            songNameTextViewParams.setMargins(songListEntryPadding, 0, songListEntryPadding, 0);
            songNameTextView.setTextColor(Color.WHITE);

            // The left padding is one fifth of a border larger than the right, for example 12 vs
            // 10 px when borderWidth is 10.
            songNameTextView.setPadding(songListEntryPadding + (songListEntryPadding / 5), 0, songListEntryPadding, 0);
            songNameTextView.setY(songListEntryOffsetY);
            songNameTextView.setX(songListOffsetX);
            songNameTextView.setTypeface(screenMetrics.getTypeface());

            //create singer Name text view
            TextView singerNameTextView = screenMetrics.getMusicView().getSingerNameView();
            RelativeLayout.LayoutParams singerNameTextViewParams = new RelativeLayout.LayoutParams(songListEntryWidth, songListEntryHeight);
            singerNameTextView.setLayoutParams(singerNameTextViewParams);
            singerNameTextViewParams.setMargins(songListEntryPadding, 0,songListEntryPadding, 0);
            singerNameTextView.setTextColor(Color.WHITE);
            singerNameTextView.setPadding(songListEntryPadding + (songListEntryPadding / 5), 0,songListEntryPadding, 0);

            singerNameTextView.setX(songListOffsetX);
            singerNameTextView.setY(singerNameOffsetY);
            singerNameTextView.setTypeface(screenMetrics.getTypeface());

            // Control buttons are squares 15% of screen width on a side. The previous and next
            // buttons are inset 13% of width from their sides, and all three are raised 8% of
            // width above the bottom. At 1080 px this gives 162 px buttons, a 140 px inset and an
            // 86 px raise.
            int songControlButtonViewSize = screenWidth*15/100;
            int songControlButtonOffsetX = screenWidth*13/100;
            int songControlButtonOffsetY = -screenWidth*8/100;

            //create previous button
            //remove previous view
            screenMetrics.getMusicView().getPreviousButtonView().removeAllViews();
            RelativeLayout previousButtonView = screenMetrics.getMusicView().getPreviousButtonView();
            RelativeLayout.LayoutParams previousButtonParams = new RelativeLayout.LayoutParams(songControlButtonViewSize, songControlButtonViewSize);
            previousButtonView.setLayoutParams(previousButtonParams);
            previousButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            previousButtonView.setX(songControlButtonOffsetX);
            previousButtonView.setY(songControlButtonOffsetY);
            ImageView imageView1 = new ImageView(context);
            RelativeLayout.LayoutParams imageParams1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            imageView1.setLayoutParams(imageParams1);
            imageParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView1.setImageResource(R.drawable.previous);
            imageView1.setPadding(borderWidth * 2, borderWidth * 2, borderWidth * 2, borderWidth * 2);
            // Index 0 places the icon first in the child order, beneath any child added to the
            // button later.
            previousButtonView.addView(imageView1, 0);



            //create play button
            //remove previous view
            screenMetrics.getMusicView().getPlayButtonView().removeAllViews();
            RelativeLayout playButtonView = screenMetrics.getMusicView().getPlayButtonView();
            RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(songControlButtonViewSize, songControlButtonViewSize);
            playButtonView.setLayoutParams(playButtonParams);
            playButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            playButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            playButtonView.setY(songControlButtonOffsetY);


            RelativeLayout playButtonContent= new RelativeLayout(context);
            RelativeLayout.LayoutParams playButtonContentParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            playButtonContent.setLayoutParams(playButtonContentParams);
            playButtonContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playButtonView.addView(playButtonContent, 0);

            ImageView imageView2 = new ImageView(context);
            RelativeLayout.LayoutParams imageParams2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            imageView2.setLayoutParams(imageParams2);
            imageParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView2.setImageResource(R.drawable.play);
            imageView2.setPadding(borderWidth * 2, borderWidth * 2, borderWidth * 2, borderWidth * 2);
            playButtonContent.addView(imageView2, 0);

            //create next button
            //remove previous view
            screenMetrics.getMusicView().getNextButtonView().removeAllViews();
            RelativeLayout nextButtonView = screenMetrics.getMusicView().getNextButtonView();
            RelativeLayout.LayoutParams nextButtonParams = new RelativeLayout.LayoutParams(songControlButtonViewSize, songControlButtonViewSize);
            nextButtonView.setLayoutParams(nextButtonParams);
            nextButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            nextButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // A negative X mirrors the previous button's inset, measured from the right edge.
            nextButtonView.setX(-songControlButtonOffsetX);
            nextButtonView.setY(songControlButtonOffsetY);

            ImageView imageView3 = new ImageView(context);
            RelativeLayout.LayoutParams imageParams3 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            imageView3.setLayoutParams(imageParams3);
            imageParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView3.setImageResource(R.drawable.next);
            imageView3.setPadding(borderWidth * 2, borderWidth * 2, borderWidth * 2, borderWidth * 2);
            nextButtonView.addView(imageView3, 0);

            //seek bar and song times
            layoutSongViews(screenWidth*68/100, screenHeight*4/100, screenWidth*34/100 + 4*borderWidth, borderWidth);



            //songs list button
            int songsListButtonViewSize = screenHeight*6/100;
            // The playlist button is a square 6% of screen height on a side. It sits 8% of width
            // from the left and 5% of height from the top, for example 120 px at (86, 100) on a
            // 1080 by 2000 screen.
            int songsListButtonOffsetX = screenWidth*8/100;
            int songsListButtonOffsetY = screenHeight*5/100;
            //remove previous view
            screenMetrics.getMusicView().getSongsListButtonView().removeAllViews();
            RelativeLayout songsListButtonView = screenMetrics.getMusicView().getSongsListButtonView() ;
            RelativeLayout.LayoutParams songsListButtonParams = new RelativeLayout.LayoutParams(songsListButtonViewSize, songsListButtonViewSize);
            songsListButtonView.setLayoutParams(songsListButtonParams);
            songsListButtonView.setX(songsListButtonOffsetX);
            songsListButtonView.setY(songsListButtonOffsetY);

            ImageView imageView4 = new ImageView(context);
            RelativeLayout.LayoutParams imageParams4 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            imageView4.setLayoutParams(imageParams4);
            imageView4.setImageResource(R.drawable.playlist);
            // The padding is a tenth of a border, which integer division makes 0 for borders under
            // 10 px.
            imageView4.setPadding(borderWidth / 10, borderWidth / 10, borderWidth / 10, borderWidth / 10);
            songsListButtonView.addView(imageView4);

            //equalizer view
            //remove previous view
            screenMetrics.getMusicView().getEqualizerView().removeAllViews();
            RelativeLayout equalizerView = screenMetrics.getMusicView().getEqualizerView();
            // The equalizer is 70% of width by an eighth of height and is centered horizontally.
            // It was emptied just above.
            RelativeLayout.LayoutParams equalizerViewParams = new RelativeLayout.LayoutParams(screenWidth*70/100, screenHeight/8);
            equalizerView.setLayoutParams(equalizerViewParams);
            equalizerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            equalizerView.setBackgroundColor(Color.TRANSPARENT);
            // Y is two thirds of height minus a seventeenth of height, for example 1333 − 117 =
            // 1216 on a 2000 px screen.
            int equalizerViewOffsetY = screenHeight * 2 / 3 - screenHeight / 17;
            equalizerView.setY(equalizerViewOffsetY);


        }
        /**
         * The seek bar and both time labels are centered in the parent and moved down by offsetY,
         * then the labels are pushed left and right by timesOffsetX so they flank the bar.
         * layoutMusicPage passes a slider of 68% of width, an offset of 4% of height and a shift
         * of 34% of width plus four borders. At 1080 by 2000 with a border of 8, that is 734, 80
         * and 367 + 32 = 399 px.
         */
        private void layoutSongViews(int sliderWidth, int offsetY, int timesOffsetX, int borderWidth){
            RelativeLayout.LayoutParams musicSeekBarParams = new RelativeLayout.LayoutParams(sliderWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            screenMetrics.getMusicView().getSeekBarView().setLayoutParams(musicSeekBarParams);
            musicSeekBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            screenMetrics.getMusicView().getSeekBarView().setY(offsetY);
            // Each time label is a fifth of the slider wide and a fixed 100 px tall, for example
            // 146 px wide for a 734 px slider.
            int timesWidthSize = sliderWidth / 5;
            int timesHeight = 100;


            RelativeLayout.LayoutParams songStartTimeTextViewParams = new RelativeLayout.LayoutParams(timesWidthSize, timesHeight);
            screenMetrics.getMusicView().getSongStartTimeView().setLayoutParams(songStartTimeTextViewParams);
            songStartTimeTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            screenMetrics.getMusicView().getSongStartTimeView().setGravity(Gravity.CENTER);
            // Both labels are reset to 00:00 on every layout. A single line with an end ellipsis
            // keeps longer text inside the fixed box.
            screenMetrics.getMusicView().getSongStartTimeView().setText("00:00");
            screenMetrics.getMusicView().getSongStartTimeView().setTextColor(Color.WHITE);
            screenMetrics.getMusicView().getSongStartTimeView().setMaxLines(1);
            screenMetrics.getMusicView().getSongStartTimeView().setEllipsize(TextUtils.TruncateAt.END);
            screenMetrics.getMusicView().getSongStartTimeView().setX(-timesOffsetX);
            screenMetrics.getMusicView().getSongStartTimeView().setY(offsetY);
            screenMetrics.getMusicView().getSongStartTimeView().setTypeface(screenMetrics.getTypeface());

            RelativeLayout.LayoutParams songEndTimeTextViewParams = new RelativeLayout.LayoutParams(timesWidthSize, timesHeight);
            screenMetrics.getMusicView().getSongEndTimeView().setLayoutParams(songEndTimeTextViewParams);
            songEndTimeTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            screenMetrics.getMusicView().getSongEndTimeView().setGravity(Gravity.CENTER);
            screenMetrics.getMusicView().getSongEndTimeView().setText("00:00");
            screenMetrics.getMusicView().getSongEndTimeView().setTextColor(Color.WHITE);
            screenMetrics.getMusicView().getSongEndTimeView().setMaxLines(1);
            screenMetrics.getMusicView().getSongEndTimeView().setEllipsize(TextUtils.TruncateAt.END);
            screenMetrics.getMusicView().getSongEndTimeView().setX(timesOffsetX);
            screenMetrics.getMusicView().getSongEndTimeView().setY(offsetY);
            screenMetrics.getMusicView().getSongEndTimeView().setTypeface(screenMetrics.getTypeface());
        }

    }

    /**
     *  WeatherPageFragment Class.
     *  Builds the content of the weather tab.
     */
    public static class WeatherPageFragment extends Fragment  {
        private Context context;
        RelativeLayout rootLayout;
        private Activity activity;

        /**
         * The gauge only touches static state, so this can be static. Each weather view is added
         * to pageViews so getPageViews exposes it.
         */
        private static RelativeLayout createTemperatureGaugeView(Context context, int width, int height, String bgColor){
            TemperatureGaugeView temperatureView = new TemperatureGaugeView(context, bgColor, screenMetrics.getTypeface(),width, height);
            RelativeLayout.LayoutParams temperatureViewParams = new RelativeLayout.LayoutParams(width, height);
            temperatureView.setLayoutParams(temperatureViewParams);
            temperatureViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            temperatureView.setBackgroundColor(Color.TRANSPARENT);
            pageViews.add(temperatureView);
            return temperatureView;
        }

        /**
         * This is the left forecast column. It has no alignment rule, so it starts at x 0 and is
         * moved down by y.
         */
        private RelativeLayout createForecastChartView(Context context, int width, int height, int y, String bgColor){
            ForecastChartView temperatureView = new ForecastChartView(context,bgColor, width, height, screenMetrics.getTypeface());
            RelativeLayout.LayoutParams temperatureViewParams = new RelativeLayout.LayoutParams(width, height);
            temperatureView.setLayoutParams(temperatureViewParams);
            temperatureView.setBackgroundColor(Color.TRANSPARENT);
            temperatureView.setY(y);
            pageViews.add(temperatureView);
            return temperatureView;
        }

        private RelativeLayout createProgressPanel(){
            // Width is 3/8 of screen width minus one border, and height is a fifth of screen
            // width. For example, that is 397 by 216 px at 1080 px width with a border of 8.
            ProgressPanel progressView = new ProgressPanel(context,activity,screenMetrics.getScreenWidth()*3/8 - (screenMetrics.getBorderWidth()),screenMetrics.getScreenWidth()/5);
            RelativeLayout.LayoutParams progressViewParams = new RelativeLayout.LayoutParams(screenMetrics.getScreenWidth()*3/8 - (screenMetrics.getBorderWidth()),screenMetrics.getScreenWidth()/5);
            progressView.setLayoutParams(progressViewParams);
            progressViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            progressView.setBackgroundColor(Color.TRANSPARENT);
            // The panel is centered horizontally, then nudged right by half a border.
            int offSetX = (screenMetrics.getBorderWidth()/2);
            progressView.setX(offSetX);
            // Y is 5/8 of height minus a sixteenth of height, for example 1250 − 125 = 1125 on a
            // 2000 px screen.
            int offSetY = screenMetrics.getScreenHeight() * 5 / 8 - screenMetrics.getScreenHeight() / 16;
            progressView.setY(offSetY);
            return progressView;
        }

        private void showReloadButton(){
            float pX = screenMetrics.getScreenWidth() / 14;
            float pY =screenMetrics.getScreenWidth() / 14;
            RotateAnimation rotate = new RotateAnimation(
                    0, 360, pX, pY);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(3);
            rotate.setDuration(300);


            RelativeLayout reloadButtonLayout = new RelativeLayout(context);
            // The button is a square a seventh of screen width on a side. It is centered at the
            // bottom and raised two borders.
            RelativeLayout.LayoutParams reloadButtonLayoutParams = new RelativeLayout.LayoutParams(screenMetrics.getScreenWidth()/7, screenMetrics.getScreenWidth()/7);
            reloadButtonLayout.setLayoutParams(reloadButtonLayoutParams);
            reloadButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            reloadButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            reloadButtonLayout.setBackgroundColor(Color.TRANSPARENT);
            reloadButtonLayout.setY(-(screenMetrics.getBorderWidth()*2));
            rootLayout.addView(reloadButtonLayout);


            GradientDrawable bgShape = new GradientDrawable();
            // A full-opacity theme-colored stroke a quarter border wide surrounds a theme fill
            // with a 4D alpha prefix, which is roughly 30% opacity.
            bgShape.setStroke(screenMetrics.getBorderWidth()/4, Color.parseColor("#"+screenMetrics.getThemeColor()));
            bgShape.setColor(Color.parseColor("#4D"+screenMetrics.getThemeColor()));
            bgShape.setShape(GradientDrawable.OVAL);
            reloadButtonLayout.setBackgroundDrawable(bgShape);
            int b2 = screenMetrics.getBorderWidth()*2;
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            imageView.setLayoutParams(imageParams);
            imageView.setImageResource(R.drawable.ic_reload);
            imageView.setColorFilter(Color.WHITE);
            imageView.setPadding(b2, b2, b2, b2);
            reloadButtonLayout.addView(imageView);

            // The listener sits on the image, which fills the button layout. A click asks
            // ViewUtils.refreshWeather to reload, using the fragment's context.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.refreshWeather(context);
                }
            });
        }

        private RelativeLayout createMirroredForecastChartView(Context context, int width, int height, int y, String bgColor){
            MirroredForecastChartView temperatureView = new MirroredForecastChartView(context,bgColor, width, height, screenMetrics.getTypeface());
            RelativeLayout.LayoutParams temperatureViewParams = new RelativeLayout.LayoutParams(width, height);
            temperatureView.setLayoutParams(temperatureViewParams);
            // This is the right-aligned counterpart of the left forecast column, with the same
            // size and y.
            temperatureViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            temperatureView.setBackgroundColor(Color.TRANSPARENT);
            temperatureView.setY(y);
            pageViews.add(temperatureView);
            return temperatureView;
        }

        /**
         * The range view spans the full width and 90% of height and has no position rules.
         */
        private RelativeLayout createTemperatureRangeView(Context context, int width, int height){
            TemperatureRangeView temperatureView = new TemperatureRangeView(context,width, height,screenMetrics.getThemeColor(), screenMetrics.getTypeface());
            RelativeLayout.LayoutParams temperatureViewParams = new RelativeLayout.LayoutParams(width, height);
            temperatureView.setLayoutParams(temperatureViewParams);
            temperatureView.setBackgroundColor(Color.TRANSPARENT);
            pageViews.add(temperatureView);
            return temperatureView;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            context = getContext();
            activity = getActivity();
            // The list is cleared before the create calls below add to it, so it holds only this
            // build's gauge, range view and two chart views, in that order. The progress panel and
            // reload button are not added to it.
            pageViews.clear();
            rootLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(rootLayoutParams);
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
            // Index 0 puts the gauge first among the children, so the range view, charts, panel
            // and reload button draw over it. The gauge is 5/8 of width by 23% of height, and both
            // forecast columns start at 23% of height, just below it.
            rootLayout.addView(createTemperatureGaugeView(context, screenMetrics.getScreenWidth() * 5 / 8, screenMetrics.getScreenHeight() * 23 / 100, screenMetrics.getThemeColor()),0);
            rootLayout.addView(createTemperatureRangeView(context,screenMetrics.getScreenWidth(), screenMetrics.getScreenHeight() * 90 / 100));
            // Each forecast column is a quarter of width plus two borders wide and 70% of height
            // tall, for example 286 by 1400 px on a 1080 by 2000 screen with a border of 8.
            rootLayout.addView(createForecastChartView(context, screenMetrics.getScreenWidth()/ 4 + screenMetrics.getBorderWidth()*2, screenMetrics.getScreenHeight() * 70 / 100, screenMetrics.getScreenHeight() * 23 / 100, screenMetrics.getThemeColor()));
            rootLayout.addView(createMirroredForecastChartView(context, screenMetrics.getScreenWidth()/ 4 + screenMetrics.getBorderWidth()*2, screenMetrics.getScreenHeight() * 70 / 100, screenMetrics.getScreenHeight() * 23 / 100, screenMetrics.getThemeColor()));
            rootLayout.addView(createProgressPanel());
            // showReloadButton adds its layout to rootLayout itself, so it must run after
            // rootLayout has been created.
            showReloadButton();
            return rootLayout;
        }

    }

    /**
     *  HomeContentFragment Class.
     *  Builds the content of the home tab.
     */
    public static class HomeContentFragment extends Fragment  {
        private Context context;
        private Activity activity;
        private RelativeLayout rootLayout;
        private SharedPreferences prefs;

        private RelativeLayout createBatteryView(Context context, Typeface typeface, int width, int height){
            // Storing the widget in the static rightPanelView lets getRightPanelView return the
            // battery widget from the latest build.
            rightPanelView = new BatteryWidget(context,screenMetrics.getThemeColor(),width, height,typeface);
            RelativeLayout.LayoutParams rightPanelViewParams = new RelativeLayout.LayoutParams(width, height);
            rightPanelView.setLayoutParams(rightPanelViewParams);
            rightPanelViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The widget is right-aligned and sits 27% of height from the top, for example 540 px
            // on a 2000 px screen.
            rightPanelView.setY(screenMetrics.getScreenHeight()*27/100);
            rightPanelView.setBackgroundColor(Color.parseColor("#00"+screenMetrics.getThemeColor()));
            return rightPanelView;
        }

        private void loadAppList() {
            List<AppInfo> appList = AppConfig.appList;
            // A null list means no load has finished yet, so the task loads it and lays out the
            // icons when done. A non-null list is used at once, including an empty one.
            if (appList == null) {
                new LoadAppListTask().execute();
            } else {
                layoutAppIcons(appList);
            }
        }

        /**
         * Entries 0 to 7 are read by index, so the list must hold at least eight apps or get
         * throws IndexOutOfBoundsException. The panel is added after everything onCreateView added
         * before it, so it draws on top.
         */
        private void layoutAppIcons(List<AppInfo> appInfoList) {

            int width =screenMetrics.getScreenWidth();

            //screen width left after the five separators
            int widthWithoutSeparators = width - (((screenMetrics.getScreenWidth()*4)/100) * (4 + 1));
            //split between 4 icons per row
            int iconSize = widthWithoutSeparators / 4;


            int height = (screenMetrics.getScreenHeight()*60/100) ;
            // At 1080 px width the separator is 43, which leaves 1080 − 5 × 43 = 865 and gives 216
            // px square icons. Column k, counting from 1, starts at k × separator + (k − 1) ×
            // iconSize, so the first four columns start at 43, 302, 561 and 820.
            int separator = (screenMetrics.getScreenWidth()*4)/100;

            // The icon panel spans the full width and 60% of height and is aligned to the bottom.
            // The icons are added as its children.
            RelativeLayout iconPanel = new CircuitLinesView(context, screenMetrics.getThemeColor(),width, height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            iconPanel.setLayoutParams(layoutParams);
            iconPanel.setBackgroundColor(Color.TRANSPARENT);
            rootLayout.addView(iconPanel);

            // Every icon is aligned to the panel's bottom edge, so the negative Y offsets lift
            // each row upward from that edge.
            int[] rules = {RelativeLayout.ALIGN_PARENT_BOTTOM};

            IconConfig iconConfig1 = new IconConfig();
            iconConfig1.setWidth(iconSize);
            iconConfig1.setHeight(iconSize);
            iconConfig1.setIconStyle("ICON_DESIGN_NORMAL_STYLE");
            iconConfig1.setBorderWidth(screenMetrics.getBorderWidth());
            iconConfig1.setIconWidthPercent(77);
            iconConfig1.setIconHeightPercent(77);
            iconConfig1.setImageWidthPercent(65);
            iconConfig1.setImageHeightPercent(65);
            iconConfig1.setTextSize(screenMetrics.getTextSizeUnit());
            iconConfig1.setTextColor("FFFFFF");
            iconConfig1.setTypeface(screenMetrics.getTypeface());
            iconConfig1.setColumnCount(4);
            iconConfig1.setThemeColor(screenMetrics.getThemeColor());
            iconConfig1.setThemeId(screenMetrics.getThemeId());
            iconConfig1.setShowLabel(false);
            iconConfig1.setPositionX(separator);
            // The first row sits 2% of width above the bottom, for example 21 px at 1080 px.
            iconConfig1.setPositionY(-(screenMetrics.getScreenWidth()*2/100));
            iconConfig1.setLabelSizePercent(65);
            iconConfig1.setRules(rules);

            // Only the app and position differ among the eight configs. Every other setting is
            // identical, including the hidden labels.
            iconPanel.addView(ViewUtils.createAppIcon(context, activity,appInfoList.get(0),iconConfig1));

            IconConfig iconConfig2 = new IconConfig();
            iconConfig2.setWidth(iconSize);
            iconConfig2.setHeight(iconSize);
            iconConfig2.setIconStyle("ICON_DESIGN_NORMAL_STYLE");
            iconConfig2.setBorderWidth(screenMetrics.getBorderWidth());
            iconConfig2.setIconWidthPercent(77);
            iconConfig2.setIconHeightPercent(77);
            iconConfig2.setImageWidthPercent(65);
            iconConfig2.setImageHeightPercent(65);
            iconConfig2.setTextSize(screenMetrics.getTextSizeUnit());
            iconConfig2.setTextColor("FFFFFF");
            iconConfig2.setTypeface(screenMetrics.getTypeface());
            iconConfig2.setColumnCount(4);
            iconConfig2.setThemeColor(screenMetrics.getThemeColor());
            iconConfig2.setThemeId(screenMetrics.getThemeId());
            iconConfig2.setShowLabel(false);
            iconConfig2.setPositionX(separator*2 + iconSize);
            iconConfig2.setPositionY(-(screenMetrics.getScreenWidth()*2/100));
            iconConfig2.setLabelSizePercent(65);
            iconConfig2.setRules(rules);

            iconPanel.addView(ViewUtils.createAppIcon(context, activity,appInfoList.get(1),iconConfig2));

            IconConfig iconConfig3 = new IconConfig();
            iconConfig3.setWidth(iconSize);
            iconConfig3.setHeight(iconSize);
            iconConfig3.setIconStyle("ICON_DESIGN_NORMAL_STYLE");
            iconConfig3.setBorderWidth(screenMetrics.getBorderWidth());
            iconConfig3.setIconWidthPercent(77);
            iconConfig3.setIconHeightPercent(77);
            iconConfig3.setImageWidthPercent(65);
            iconConfig3.setImageHeightPercent(65);
            iconConfig3.setTextSize(screenMetrics.getTextSizeUnit());
            iconConfig3.setTextColor("FFFFFF");
            iconConfig3.setTypeface(screenMetrics.getTypeface());
            iconConfig3.setColumnCount(4);
            iconConfig3.setThemeColor(screenMetrics.getThemeColor());
            iconConfig3.setThemeId(screenMetrics.getThemeId());
            iconConfig3.setShowLabel(false);
            iconConfig3.setPositionX(separator*3 + iconSize * 2);
            iconConfig3.setPositionY(-(screenMetrics.getScreenWidth()*2/100));
            iconConfig3.setLabelSizePercent(65);
            iconConfig3.setRules(rules);

            iconPanel.addView(ViewUtils.createAppIcon(context, activity,appInfoList.get(2),iconConfig3));

            IconConfig iconConfig4 = new IconConfig();
            iconConfig4.setWidth(iconSize);
            iconConfig4.setHeight(iconSize);
            iconConfig4.setIconStyle("ICON_DESIGN_NORMAL_STYLE");
            iconConfig4.setBorderWidth(screenMetrics.getBorderWidth());
            iconConfig4.setIconWidthPercent(77);
            iconConfig4.setIconHeightPercent(77);
            iconConfig4.setImageWidthPercent(65);
            iconConfig4.setImageHeightPercent(65);
            iconConfig4.setTextSize(screenMetrics.getTextSizeUnit());
            iconConfig4.setTextColor("FFFFFF");
            iconConfig4.setTypeface(screenMetrics.getTypeface());
            iconConfig4.setColumnCount(4);
            iconConfig4.setThemeColor(screenMetrics.getThemeColor());
            iconConfig4.setThemeId(screenMetrics.getThemeId());
            iconConfig4.setShowLabel(false);
            iconConfig4.setPositionX(separator*4 + iconSize * 3);
            iconConfig4.setPositionY(-(screenMetrics.getScreenWidth()*2/100));
            iconConfig4.setLabelSizePercent(65);
            iconConfig4.setRules(rules);

            iconPanel.addView(ViewUtils.createAppIcon(context, activity,appInfoList.get(3),iconConfig4));

            IconConfig iconConfig5 = new IconConfig();
            iconConfig5.setWidth(iconSize);
            iconConfig5.setHeight(iconSize);
            iconConfig5.setIconStyle("ICON_DESIGN_NORMAL_STYLE");
            iconConfig5.setBorderWidth(screenMetrics.getBorderWidth());
            iconConfig5.setIconWidthPercent(77);
            iconConfig5.setIconHeightPercent(77);
            iconConfig5.setImageWidthPercent(65);
            iconConfig5.setImageHeightPercent(65);
            iconConfig5.setTextSize(screenMetrics.getTextSizeUnit());
            iconConfig5.setTextColor("FFFFFF");
            iconConfig5.setTypeface(screenMetrics.getTypeface());
            iconConfig5.setColumnCount(4);
            iconConfig5.setThemeColor(screenMetrics.getThemeColor());
            iconConfig5.setThemeId(screenMetrics.getThemeId());
            iconConfig5.setShowLabel(false);
            // This entry uses k = 5 in the column formula, on the same row as the first four
            // icons.
            iconConfig5.setPositionX(separator*5 + iconSize * 4);
            iconConfig5.setPositionY(-(screenMetrics.getScreenWidth()*2/100));
            iconConfig5.setLabelSizePercent(65);
            iconConfig5.setRules(rules);

            iconPanel.addView(ViewUtils.createAppIcon(context, activity,appInfoList.get(4),iconConfig5));

            IconConfig iconConfig6 = new IconConfig();
            iconConfig6.setWidth(iconSize);
            iconConfig6.setHeight(iconSize);
            iconConfig6.setIconStyle("ICON_DESIGN_NORMAL_STYLE");
            iconConfig6.setBorderWidth(screenMetrics.getBorderWidth());
            iconConfig6.setIconWidthPercent(77);
            iconConfig6.setIconHeightPercent(77);
            iconConfig6.setImageWidthPercent(65);
            iconConfig6.setImageHeightPercent(65);
            iconConfig6.setTextSize(screenMetrics.getTextSizeUnit());
            iconConfig6.setTextColor("FFFFFF");
            iconConfig6.setTypeface(screenMetrics.getTypeface());
            iconConfig6.setColumnCount(4);
            iconConfig6.setThemeColor(screenMetrics.getThemeColor());
            iconConfig6.setThemeId(screenMetrics.getThemeId());
            iconConfig6.setShowLabel(false);
            iconConfig6.setPositionX(separator);
            // The second row is raised 28% of width, for example 302 px at 1080 px. It holds app 5
            // in column 1 and app 6 in column 4.
            iconConfig6.setPositionY(-(screenMetrics.getScreenWidth()*28/100));
            iconConfig6.setLabelSizePercent(65);
            iconConfig6.setRules(rules);

            iconPanel.addView(ViewUtils.createAppIcon(context, activity,appInfoList.get(5),iconConfig6));

            IconConfig iconConfig7 = new IconConfig();
            iconConfig7.setWidth(iconSize);
            iconConfig7.setHeight(iconSize);
            iconConfig7.setIconStyle("ICON_DESIGN_NORMAL_STYLE");
            iconConfig7.setBorderWidth(screenMetrics.getBorderWidth());
            iconConfig7.setIconWidthPercent(77);
            iconConfig7.setIconHeightPercent(77);
            iconConfig7.setImageWidthPercent(65);
            iconConfig7.setImageHeightPercent(65);
            iconConfig7.setTextSize(screenMetrics.getTextSizeUnit());
            iconConfig7.setTextColor("FFFFFF");
            iconConfig7.setTypeface(screenMetrics.getTypeface());
            iconConfig7.setColumnCount(4);
            iconConfig7.setThemeColor(screenMetrics.getThemeColor());
            iconConfig7.setThemeId(screenMetrics.getThemeId());
            iconConfig7.setShowLabel(false);
            iconConfig7.setPositionX(separator*4 + iconSize * 3);
            iconConfig7.setPositionY(-(screenMetrics.getScreenWidth()*28/100));
            iconConfig7.setLabelSizePercent(65);
            iconConfig7.setRules(rules);

            iconPanel.addView(ViewUtils.createAppIcon(context, activity,appInfoList.get(6),iconConfig7));

            IconConfig iconConfig8 = new IconConfig();
            iconConfig8.setWidth(iconSize);
            iconConfig8.setHeight(iconSize);
            iconConfig8.setIconStyle("ICON_DESIGN_NORMAL_STYLE");
            iconConfig8.setBorderWidth(screenMetrics.getBorderWidth());
            iconConfig8.setIconWidthPercent(77);
            iconConfig8.setIconHeightPercent(77);
            iconConfig8.setImageWidthPercent(65);
            iconConfig8.setImageHeightPercent(65);
            iconConfig8.setTextSize(screenMetrics.getTextSizeUnit());
            iconConfig8.setTextColor("FFFFFF");
            iconConfig8.setTypeface(screenMetrics.getTypeface());
            iconConfig8.setColumnCount(4);
            iconConfig8.setThemeColor(screenMetrics.getThemeColor());
            iconConfig8.setThemeId(screenMetrics.getThemeId());
            iconConfig8.setShowLabel(false);
            iconConfig8.setPositionX(separator);
            // The third row is raised 52% of width, for example 561 px at 1080 px, and holds only
            // app 7 in column 1.
            iconConfig8.setPositionY(-(screenMetrics.getScreenWidth()*52/100));
            iconConfig8.setLabelSizePercent(65);
            iconConfig8.setRules(rules);

            iconPanel.addView(ViewUtils.createAppIcon(context, activity,appInfoList.get(7),iconConfig8));
        }

        private RelativeLayout createClockView(){
            // The dial is a square 22% of height on a side, for example 440 px on a 2000 px
            // screen. It is centered horizontally, then shifted left one border and down 43% of
            // height.
            int w =screenMetrics.getScreenHeight()*22/100;
            RelativeLayout dialView = new RingDialView(context, screenMetrics.getThemeColor(), w, w);
            RelativeLayout.LayoutParams dialViewParams = new RelativeLayout.LayoutParams(w, w);
            dialView.setLayoutParams(dialViewParams);
            dialViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            dialView.setBackgroundColor(Color.TRANSPARENT);
            dialView.setX(-screenMetrics.getBorderWidth());
            dialView.setY(screenMetrics.getScreenHeight()*43/100);

            // The glow view fills the dial and is centered in it, so rotating it around its own
            // center spins it over the dial.
            RelativeLayout triangleGlowView = new TriangleGlowView(context, screenMetrics.getThemeColor(), w, w);
            RelativeLayout.LayoutParams triangleGlowViewParams = new RelativeLayout.LayoutParams(w, w);

            triangleGlowView.setLayoutParams(triangleGlowViewParams);
            triangleGlowViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            triangleGlowView.setBackgroundColor(Color.TRANSPARENT);
            dialView.addView(triangleGlowView);

            float pX = w / 2;
            float pY = w / 2;
            RotateAnimation rotate = new RotateAnimation(
                    0, 360, pX, pY);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(RotateAnimation.INFINITE);
            rotate.setDuration((1000 * 30));

            // The preference defaults to true here, so the glow spins unless the preference is set
            // to false.
            if (prefs.getBoolean(AppConfig.KEY_ROTATE_ANIMATION, true)) {
                triangleGlowView.startAnimation(rotate);
            } else {

                triangleGlowView.clearAnimation();
            }

            return dialView;
        }

        private RelativeLayout createDateView(Context context, int width, int height, String bgColor){
            // The widget is stored in the static titleView for getTitleView. It is built with five
            // times the height that its layout params give it.
            titleView = new DateWidget(context,bgColor, width, height*5, screenMetrics.getTypeface(),activity);
            RelativeLayout.LayoutParams headerTitleWidgetParams = new RelativeLayout.LayoutParams(width, height);
            titleView.setLayoutParams(headerTitleWidgetParams);
            titleView.setBackgroundColor(Color.TRANSPARENT);
            // The widget starts at half the given width and 10% of height down. For example, it
            // sits at x 540 when the full 1080 px width is passed.
            titleView.setX(width/2f);
            titleView.setY(screenMetrics.getScreenHeight()*10/100);
            return  titleView;
        }

        private RelativeLayout createSearchBar(Context context, int width, int height, int margin, String bgColor){
            // The margin is tripled and then subtracted from both the width and the height. With
            // width 1080, height 200 and a border of 8, the margin becomes 24, which gives a 1056
            // by 176 px bar at y 12.
            margin = margin * 3;
            // The widget is stored in the static headerView for getHeaderView.
            headerView = new SearchWidget(context,bgColor, width -(margin), height - (margin), screenMetrics.getTypeface() , activity);
            RelativeLayout.LayoutParams headerTopWidgetParams = new RelativeLayout.LayoutParams(width -(margin), height - (margin));
            headerView.setLayoutParams(headerTopWidgetParams);
            headerTopWidgetParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            headerView.setY(margin / 2f);
            headerView.setBackgroundColor(Color.TRANSPARENT);
            return headerView;
        }

        private RelativeLayout createQuickSettingsView(Context context, int width, int height){
            // The view is stored in the static bottomBar for getBottomBar. It is built at the full
            // size passed in but laid out at half of each dimension, then bottom-aligned and
            // raised by half the given height. With 80% of a 2000 px screen, it is 800 px tall and
            // its bottom sits 800 px above the parent's bottom.
            bottomBar = new QuickSettingsView(context,screenMetrics.getThemeColor(), width, height,screenMetrics.getTypeface()) ;
            RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(width/2, height/2);
            bottomBar.setLayoutParams(bottomBarParams);
            bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomBar.setBackgroundColor(Color.TRANSPARENT);
            bottomBar.setY(-height/2f);
            return bottomBar;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            context = getContext();
            activity = getActivity();

            prefs = ViewUtils.getPreferences(context);

            rootLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(rootLayoutParams);

            // Children are added in order, so later views draw above earlier ones. The icon panel
            // comes last, possibly only after the background task finishes.
            rootLayout.addView(createSearchBar(context, screenMetrics.getScreenWidth(), screenMetrics.getScreenHeight()*10/100,screenMetrics.getBorderWidth(), screenMetrics.getThemeColor()));
            rootLayout.addView(createDateView(context, screenMetrics.getScreenWidth(), screenMetrics.getScreenHeight()*14/100, screenMetrics.getThemeColor()));
            rootLayout.addView(createClockView());
            rootLayout.addView(createQuickSettingsView(context, screenMetrics.getScreenWidth(), screenMetrics.getScreenHeight()*80/100));
            rootLayout.addView(createBatteryView(context, screenMetrics.getTypeface(), screenMetrics.getScreenWidth()*25/100, screenMetrics.getScreenHeight()*30/100));
            // This is called after rootLayout is set, because layoutAppIcons adds the icon panel
            // to it.
            loadAppList();

            return rootLayout;
        }

        /**
         * doInBackground runs off the main thread and onPostExecute runs on it, so views are
         * touched only in onPostExecute. The result is stored in the static AppConfig.appList, so
         * later builds take the cached path in loadAppList.
         */
        private final class LoadAppListTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... strings) {
                // The database is opened, read once and closed within the background thread,
                // before any fallback load.
                AppDatabase appDatabase = new AppDatabase(context);
                appDatabase.open();
                List<AppInfo> appList = appDatabase.getApps(context);
                appDatabase.close();

                // The database result is used when it has entries. A null or empty result falls
                // back to AppInfoLoader. The list is shared only once it is final.
                if (appList == null || appList.size() <= 0) {
                    appList = new AppInfoLoader().loadApps(context);
                }
                AppConfig.appList = appList;
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // This runs on the main thread and reads the list just stored. It adds the panel
                // to the rootLayout of the fragment that started the task.
                layoutAppIcons(AppConfig.appList);
            }

            @Override
            protected void onProgressUpdate(Void... values) {

            }

            @Override
            protected void onPreExecute() {
            }
        }
    }

    @Override
    public BasePanelView getRightPanelView() {
        // This is null until HomeContentFragment has built a view, and afterwards it returns the
        // battery widget from the most recent build. The next three getters follow the same rule
        // for their widgets.
        return rightPanelView;
    }

    @Override
    public BaseWidget getHeaderView() {
        return headerView;
    }

    @Override
    public BaseTitleWidget getTitleView() {
        return titleView;
    }

    @Override
    public BottomBar getBottomBar() {
        return bottomBar;
    }

    @Override
    public List<BaseWidgetView> getPageViews() {

        // The live static list is returned, not a copy. A caller holding it sees it cleared and
        // refilled whenever the weather tab view is rebuilt, and it is empty before the first
        // build.
        return pageViews;
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public boolean isTitleVisible() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getLayoutMode() {
        return 1;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getStartPage() {
        return 2;
    }


    @Override
    public boolean isTabbed() {
        return true;
    }

    @Override
    public boolean isWallpaperVisible() {
        return true;
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void onSelectionChanged(int selectedCount) {

    }

    @Override
    public int getIconTint() {
        return Color.WHITE;
    }

    @Override
    public boolean hasBottomBar() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public String getFontPath() {
        return "fonts/FjallaOne-Regular.ttf";
    }

    @Override
    public String getIconStyle() {
        // This is the same style string that layoutAppIcons gives each app icon.
        return "ICON_DESIGN_NORMAL_STYLE";
    }

    @Override
    public String getTextColor() {
        // The color is six hex digits without a leading '#', the same form as the white used for
        // unselected tab labels and icon text in this file.
        return "FFFFFF";
    }

    @Override
    public String getAccentColor() {
        // Delegating keeps the accent value defined in a single getter.
        return getAccentColorHex();
    }

    @Override
    public String getAccentColorHex() {
        return "01FDD7";
    }

    @Override
    public int getTitleSize() {
        return 20;
    }

    @Override
    public int getTextSize() {
        return 16;
    }

    @Override
    public int getItemSize() {
        return 70;
    }

    @Override
    public int getItemWidth() {
        return 70;
    }

    @Override
    public int getIconSize() {
        return 100;
    }

    @Override
    public int getMarginTop() {
        return 0;
    }

    @Override
    public int getMarginBottom() {
        return 100;
    }

    @Override
    public int getPaddingStart() {
        return 0;
    }

    @Override
    public int getWidthPercent() {
        return 100;
    }

    @Override
    public CustomView getCustomView() {
        return null;
    }

    @Override
    public String getAppPackage() {
        return "com.lw.ultramodernlauncher";
    }

    @Override
    public String getAppListType() {
        return "THEME_APP_LIST_TYPE_SIDE";
    }

    @Override
    public MenuView getMenuView() {
        return null;
    }

    @Override
    public int getTabPosition() {
        return 1;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public BackgroundView getBackgroundView() {
        return null;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    /**
     * A non-static inner class. Its three positions must match the tabs configured in buildLayout
     * and the positions checked in onPageSelected.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
            // position, so each position normally gets a single instance. Positions outside 0 to 2
            // fall back to a new home fragment.
            switch(pos){

                case 0: { return new HomeContentFragment(); }
                case 1: { return new MusicPageFragment(); }
                case 2: { return new WeatherPageFragment(); }

            }
            return new HomeContentFragment();
        }

        @Override
        public int getCount() {
            // This must stay 3, because buildLayout calls getTabAt for indices 0 to 2 and styles
            // exactly three labels.
            return 3;
        }
    }


}
