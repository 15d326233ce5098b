/*
 * Runs the first-start onboarding pager. It loads the city list and waits until both the city data
 * and the activity's opening animation are ready, then builds a StartPageAdapter with language,
 * guide and city pages plus next and previous buttons. The pages and the activity report back
 * through onStateChange, which drives page moves, button styles, the one-time entry animations and
 * a full restart when the language changes. Swiping is blocked by a touch listener that consumes
 * every event until a page asks for it to be removed, which also sets actionNext so the next
 * button works. The animation flags and actionNext are saved into a bundle by setDataSaveInstance
 * and read back from the arguments when the view is created.
 */
package com.talvotro.ui.module.startinitializer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvotro.common.constant.Constants;
import com.talvotro.common.storage.ApplicationSetting;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.business.module.cities.dto.SupportedLanguages;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.module.startinitializer.activity.StartActivity;
import com.talvotro.ui.module.startinitializer.adapter.StartPageAdapter;
import com.talvotro.ui.module.startinitializer.controller.CitiesController;
import com.talvotro.ui.module.startinitializer.view.StartChooseLanguageView;
import com.talvotro.ui.module.startinitializer.view.StartViewCity;
import com.talvotro.ui.module.startinitializer.view.StartViewGuid;
import com.talvotro.ui.module.startinitializer.view.StartViewGuidCity;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.talvotro.common.constant.ConstantsApplication;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * <b> com.talvotro.ui.module.startinitializer.fragment.StartFragment.java.</b><br/>
 * this class will display all tab screen on one screen.
 * <br/>
 * 
 */
public class StartFragment extends IcityBaseFragment implements OnStateListener
{
    CirclePageIndicator mStartPageIndicator;
    StartPageAdapter mStartPageAdapter;
    private ViewPager mStartPagerLayout;
    /**
     * Index of the shown page, updated on page selection and when a drag starts. On recreate it
     * starts at the guide page, so onInitialPager adds the third page before setting the adapter.
     */
    int currentPos = 0;

    boolean reCreat = false;
    /**
     * Set when the activity reports ANIMATION_STATE_FINISH; checkStartAnimation builds the pager
     * only once this is true.
     */
    boolean mainActivityFinishedAnimation = false;
    TextView but_previous;
    TextView but_next;
    View view_separator_next;
    /**
     * Each of the three flags stays true until its page has played its entry animation once. After
     * that the page is shown with startViewWithoutAnimation or told through viewIsSelected(false).
     */
    private boolean startLangAnimation = true;
    private boolean startGuideAnimation = true;
    private boolean startIcityAnimation = true;
    /**
     * Gate for goToNextPage: false while setPagerTouchListener blocks swipes, and true after
     * removePagerTouchListener.
     */
    private boolean actionNext = false;

    @Override
    protected void sendMainScreenReq()
    {
        // Registers this fragment for the all-cities service before firing the request, so update
        // receives the response; update removes the registration again.
        CitiesController.register(getClass().getName(), ConstantsApplication.SERVICEID_ALL_CITIES, this);
        CitiesController.getAllCities();
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState)
    {
    }

    @Override
    protected void initializeOnCreateView(View view)
    {
        but_previous = (TextView) view.findViewById(R.id.but_previous);
        but_next = (TextView) view.findViewById(R.id.but_next);
        view_separator_next = view.findViewById(R.id.view_separator_next);
        mStartPagerLayout = (ViewPager) view.findViewById(R.id.startPagerLayout);
        mStartPageIndicator = (CirclePageIndicator) view.findViewById(R.id.startPageIndicator);
        // The controls, pager and indicator stay hidden until checkStartAnimation calls
        // onStartFragment.
        setButNextBreVisibility(View.GONE);
        mStartPagerLayout.setVisibility(View.GONE);
        mStartPageIndicator.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            reCreat = bundle.getBoolean("recreate", false);
            startLangAnimation = bundle.getBoolean("startLangAnimation", true);
            startGuideAnimation = bundle.getBoolean("startGuideAnimation", true);
            startIcityAnimation = bundle.getBoolean("startIcityAnimation", true);
            actionNext = bundle.getBoolean("actionNext", false);
            if (reCreat)
            {
                // on recreate start from the guide view
                currentPos = StartPageAdapter.ADAPTER_POSITION_GUIDE_VIEW;
            }
        }
        // listen to state changes coming from the activity
        ((StartActivity) getActivity()).setOnStateListener(this);
        // request the cities only when none are loaded yet
        if (CitiesController.getCitiesData(false) == null)
        {
            // When cities are already loaded no request is sent, so the pager appears only once
            // the activity reports that its animation has finished.
            sendMainScreenReq();
        }

    }

    /**
     * Called from checkStartAnimation only while no adapter exists. It shows the controls, builds
     * the adapter and wires the two buttons.
     */
    public void onStartFragment()
    {
        setButNextBreVisibility(View.VISIBLE);
        mStartPagerLayout.setVisibility(View.VISIBLE);
        mStartPageIndicator.setVisibility(View.VISIBLE);
        onInitialPager();

        but_previous.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goToPrevPage();
            }
        });
        but_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goToNextPage();
            }
        });

    }

    /**
     * The next button, the previous button and their separator always share one visibility.
     */
    private void setButNextBreVisibility(int visibility)
    {
        but_next.setVisibility(visibility);
        but_previous.setVisibility(visibility);
        view_separator_next.setVisibility(visibility);
    }

    /**
     * Does nothing while actionNext is false. It first makes sure the adapter has three pages,
     * then moves one page right. For example, with a count of 3 at item 1, 1 is less than 2, so it
     * moves to page 2. On the last page it asks the city view to save the chosen city. If the save
     * succeeds and the current language is not one the city supports, a confirm dialog switches to
     * the city's first supported language and restarts StartActivity. Otherwise the activity moves
     * on to its authorization fragment.
     */
    private void goToNextPage()
    {
        if (actionNext)
        {
            addViewsToAdapter(false);
            if (mStartPagerLayout.getCurrentItem() < mStartPageAdapter.getCount() - 1)
            {
                setPagerCurrentItem(mStartPagerLayout.getCurrentItem() + 1);
            }
            else if (mStartPagerLayout.getCurrentItem() == mStartPageAdapter.getCount() - 1)
            {
                boolean ISLanPagerGone = mStartPageAdapter.getmStartViewCity().saveCity();
                if (ISLanPagerGone)
                {
                    if (!CitiesController.isLanguageSupportInCity())
                    {
                        String msg = ResourceUtility.getString(getActivity(), R.string.start_change_language, CitySetting
                                .getInstance().getCurrentCityItem().getName());
                        UIManager.getInstance().showConfiDialog(msg, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                List<SupportedLanguages> languges = CitySetting.getInstance().getSupportedLanguages();
                                ApplicationSetting.getInstance().setLanguage(languges.get(0).getCodeLanguages());
                                UIManager.getInstance().startActivity(getActivity(), new Intent(getActivity(), StartActivity.class));
                                getActivity().finish();
                            }
                        });
                    }
                    else
                    {
                        ((StartActivity) getActivity()).startAuthorizationFragment();
                        
                    }
                }
            }
        }
    }

    private void goToPrevPage()
    {
        // Stops at page 0, since the dimmed previous button still receives clicks.
        if (mStartPagerLayout.getCurrentItem() > 0)
        {
            setPagerCurrentItem(mStartPagerLayout.getCurrentItem() - 1);
        }
    }

    /**
     * Builds a new two-page adapter. When currentPos is above 0, as on recreate, the third page is
     * added and the controls are shown before setAdapter. This way the pager reads the final count
     * of 3 and can go straight to page 1. At page 0 the controls stay hidden until a page sends
     * VIEW_LINEAR_LAYOUT_NEXT_VISIBLE.
     */
    private void onInitialPager()
    {
        mStartPageAdapter = new StartPageAdapter(getActivity(), this);

        if (currentPos > 0)
        {
            addViewsToAdapter(true);
            onTextViewEnable(but_previous);
            setButNextBreVisibility(View.VISIBLE);
        }
        else
        {
            setButNextBreVisibility(View.GONE);
            mStartPageIndicator.setVisibility(View.GONE);
            onTextViewDisable(but_previous);
        }
        mStartPagerLayout.setAdapter(mStartPageAdapter);

        setPagerCurrentItem(currentPos);
        // The pager already has its adapter here, which the indicator reads when it is bound.
        mStartPageIndicator.setViewPager(mStartPagerLayout);
        mStartPageIndicator.setSnap(true);
        mStartPagerLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int pos)
            {
                currentPos = pos;
                // Position 2 is the city page, the last one. There the next button reads "start"
                // and stays dimmed until the page sends VIEW_FINISH_LISTNER.
                if (pos == 2)
                {
                    but_next.setText(getActivity().getResources().getString(R.string.start));
                    onTextViewDisable(but_next);
                }
                else
                {
                    but_next.setText(getActivity().getResources().getString(R.string.next));
                    onTextViewEnable(but_next);
                }

                if (pos == 0)
                {
                    onTextViewDisable(but_previous);
                }
                else
                {
                    onTextViewEnable(but_previous);
                }
                startAnimationToViews(pos);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

                // Records the page a drag starts from, before the drag settles on a new page.
                if (state == ViewPager.SCROLL_STATE_DRAGGING)
                {
                    currentPos = mStartPagerLayout.getCurrentItem();
                }
            }
        });
        // Swiping and the next button stay locked until a page sends
        // VIEW_REMOVE_PAGER_TOUCH_LISTENER.
        setPagerTouchListener();

    }

    /**
     * Only changes colors. Click listeners still fire, so the navigation methods check the page
     * index themselves.
     */
    private void onTextViewDisable(TextView but)
    {
        but.setTextColor(ResourceUtility.getColor(getContext(), R.color.white_opicity_30));
        but.setBackgroundColor(ResourceUtility.getColor(getContext(), R.color.black_tran_50));
    }

    private void onTextViewEnable(TextView but)
    {
        but.setTextColor(ResourceUtility.getColor(getContext(), R.color.white));
        but.setBackgroundColor(ResourceUtility.getColor(getContext(), R.color.black_tran_80));
    }

    @Override
    protected void initializeAfterCreate()
    {
    }

    @Override
    protected void onFragmnentDestroy()
    {
    }

    @Override
    protected int getFragmentView()
    {
        return R.layout.start_fragment;
    }

    @Override
    public <T> void update(short serviceID, T response)
    {
        super.update(serviceID, response);
        // Only the all-cities response matters here. The pager then starts if the activity's
        // animation has also finished.
        if (serviceID == ConstantsApplication.SERVICEID_ALL_CITIES)
        {
            CitiesController.unRegister(getClass().getName(), ConstantsApplication.SERVICEID_ALL_CITIES);
            checkStartAnimation();

        }
    }

    @Override
    public <T> void onError(short serviceID, int errorType, T error)
    {
        super.onError(serviceID, errorType, error);
        // For any service error, asks for the city list from offline storage instead.
        CitiesController.getOffLineRequest();
    }

    @Override
    public boolean onBackPressed()
    {
        return super.onBackPressed();
    }

    /**
     * Plays a page's entry animation the first time it is selected, then reports the selection
     * with its flag, which is false after the first run. The guide and city branches also put back
     * the touch block. The pager stays locked until that page sends
     * VIEW_REMOVE_PAGER_TOUCH_LISTENER.
     */
    private void startAnimationToViews(int pos)
    {
        switch (pos)
        {
        case StartPageAdapter.ADAPTER_POSITION_LANGUAGE_VIEW:
            if (startLangAnimation)
            {
                startLangAnimation = false;
                mStartPageAdapter.getmStartChooseLanguageView().setAnimationToViews();
            }
            if(mStartPageAdapter!=null&&mStartPageAdapter.getmStartChooseLanguageView()!=null)
                mStartPageAdapter.getmStartChooseLanguageView().viewIsSelected(startLangAnimation);
            break;
        case StartPageAdapter.ADAPTER_POSITION_GUIDE_VIEW:
            if (startGuideAnimation)
            {
                startGuideAnimation = false;
                setPagerTouchListener();
                mStartPageAdapter.getmStartViewGuid().setAnimationToViews(300L);
            }
            if(mStartPageAdapter!=null&&mStartPageAdapter.getmStartViewGuid()!=null)
                mStartPageAdapter.getmStartViewGuid().viewIsSelected(startGuideAnimation);
            break;
        case StartPageAdapter.ADAPTER_POSITION_CITY_VIEW:
            if (startIcityAnimation)
            {
                startIcityAnimation = false;
                setPagerTouchListener();
                mStartPageAdapter.getmStartViewCity().setAnimationToViews(300L);
            }
            if(mStartPageAdapter!=null&&mStartPageAdapter.getmStartViewCity()!=null)
                mStartPageAdapter.getmStartViewCity().viewIsSelected(startIcityAnimation);
            break;

        default:
            break;
        }
    }

    public void removePagerTouchListener()
    {
        // With no listener the pager handles swipes again.
        mStartPagerLayout.setOnTouchListener(null);
        actionNext = true;
    }

    public void setPagerTouchListener()
    {
        actionNext = false;
        mStartPagerLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true consumes every touch, so the pager cannot be scrolled by hand
                // while this listener is set.
                return true;
            }
        });
    }

    /**
     * Brings the page count to 3. Starting from the constructor's 2, the second branch adds one
     * page, giving 3. A count of 0 becomes 2, a count of 1 becomes 3, and a count of 3 is left
     * alone, so repeated calls add nothing. isAddCity only decides whether the controls and
     * indicator are shown.
     */
    private void addViewsToAdapter(boolean isAddCity)
    {
        if (mStartPageAdapter.getCount() <= 1)
        {
            mStartPageAdapter.addCityView();
            mStartPageAdapter.addGuideView();
            mStartPageAdapter.notifyDataSetChanged();
        }
        else if (mStartPageAdapter.getCount() <= 2)
        {
            mStartPageAdapter.addGuideView();
            mStartPageAdapter.notifyDataSetChanged();
        }

        if (isAddCity)
        {
            setButNextBreVisibility(View.VISIBLE);
            mStartPageIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the three animation flags and actionNext into the caller's bundle; the "recreate" key
     * is not written here.
     */
    public void setDataSaveInstance(Bundle savedInstanceState)
    {

        savedInstanceState.putBoolean("startLangAnimation", startLangAnimation);
        savedInstanceState.putBoolean("startGuideAnimation", startGuideAnimation);
        savedInstanceState.putBoolean("startIcityAnimation", startIcityAnimation);
        savedInstanceState.putBoolean("actionNext", actionNext);
    }

    @Override
    public <T> void onStateChange(int state, T attachedObject)
    {
        switch (state)
        {
        case Constants.ANIMATION_STATE_FINISH:
        {
            mainActivityFinishedAnimation = true;
            checkStartAnimation();
        }
            break;
        case Constants.VIEW_REMOVE_PAGER_TOUCH_LISTENER:
            // let the pager be swiped again and allow the next action
            removePagerTouchListener();
            break;
        case Constants.VIEW_LINEAR_LAYOUT_NEXT_VISIBLE:
            setButNextBreVisibility(View.VISIBLE);
            break;
        // Clears the pager and adapter and sets the adapter to null before restarting the
        // activity, so checkStartAnimation would build a fresh one.
        case Constants.VIEW_STATE_LANGUAGE_CHANGE:
            // drop all pages from the pager and the adapter before restarting
            mStartPagerLayout.removeAllViews();
            mStartPageAdapter.clear();
            mStartPageAdapter = null;
            ((StartActivity) getActivity()).showLoading(R.string.waiting, R.string.waiting_language);
            setButNextBreVisibility(View.GONE);
            ((StartActivity) getActivity()).restartActivity();
            break;
        case Constants.VIEW_START_LANG_ANIMATION:
            // The language page asks how to appear. The first time it animates, otherwise it shows
            // at once; the flag is cleared either way and the start logo is hidden.
            if (startLangAnimation)
            {
                ((StartChooseLanguageView) attachedObject).setAnimationToViews();
            }
            else
            {
                ((StartChooseLanguageView) attachedObject).startViewWithoutAnimation();
            }
            startLangAnimation = false;
            ((StartActivity) getActivity()).setStartLogoMakeGone();
            break;
        case Constants.VIEW_LINEAR_LAYOUT_NEXT_INVISIBLE:
            if (currentPos == StartPageAdapter.ADAPTER_POSITION_LANGUAGE_VIEW)
                setButNextBreVisibility(View.GONE);
            break;
        case Constants.START_VIEW_GUID:
            // The guide animates only if it is the current page. Otherwise the flag stays true,
            // and startAnimationToViews plays the animation when the page is selected.
            if (startGuideAnimation)
            {
                if (currentPos == StartPageAdapter.ADAPTER_POSITION_GUIDE_VIEW)
                {
                    startGuideAnimation = false;
                    ((StartViewGuid) attachedObject).setAnimationToViews(300L);
                }
            }
            else
            {
                ((StartViewGuid) attachedObject).startViewWithoutAnimation();
            }
            break;
        case Constants.START_VIEW_CITY:
            // Same rule as the guide page, applied to the city page at position 2.
            if (startIcityAnimation)
            {
                if (currentPos == StartPageAdapter.ADAPTER_POSITION_CITY_VIEW)
                {
                    startIcityAnimation = false;
                    ((StartViewCity) attachedObject).setAnimationToViews(300L);
                }
            }
            else
            {
                ((StartViewCity) attachedObject).startViewWithoutAnimation();
            }
            break;
        // Sent by a page when it has finished, which re-enables the next button dimmed on the city
        // page.
        case Constants.VIEW_FINISH_LISTNER:
            onTextViewEnable(but_next);
            break;
        case Constants.VIEW_HeightPagerLayout:
            ((StartViewGuidCity) attachedObject).onSetDimensionToCircleLayout(getHeightPagerLayout());
            break;
        case Constants.VIEW_STATE_GO_TO_PREVIOUS_VIEW:
            goToPrevPage();
            break;
        case Constants.VIEW_STATE_GO_TO_NEXT_VIEW:
            // Ensures the third page exists before moving; the move still needs actionNext to be
            // true.
            addViewsToAdapter(true);
            goToNextPage();
            break;
        case Constants.VIEW_ADD_NEXT_VIEW:
            addViewsToAdapter(false);
            break;

        default:
            break;
        }
    }

    private void setPagerCurrentItem(int pos)
    {
        mStartPagerLayout.setCurrentItem(pos, true);
    }

    /**
     * Called both from the city response and from the activity's animation-finished event, in
     * either order. The pager is built by whichever call comes second, and only while no adapter
     * exists, so it is built once. If the animation has finished but the cities are missing or an
     * adapter already exists, the loading indicator is shown instead.
     */
    private synchronized void checkStartAnimation()
    {

        if (mStartPageAdapter == null && CitiesController.getCitiesData(false) != null && mainActivityFinishedAnimation)
        {
            if (getActivity() != null)
            {
                ((StartActivity) getActivity()).hideLoading();
            }
            onStartFragment();
        }
        else if (mainActivityFinishedAnimation)
        {
            ((StartActivity) getActivity()).showLoading();
        }
    }

    private int getHeightPagerLayout()
    {
        return mStartPagerLayout.getMeasuredHeight();
    }

}
