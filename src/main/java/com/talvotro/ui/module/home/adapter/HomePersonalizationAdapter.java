/*
 * Adapts the shared news list for the home screen's personalized module. On each call,
 * getSlideMenuItem reads that module from CitySetting, and the result drives several behaviours:
 * the category badge text and background of each cell, the image loading path, and where the "see
 * more" footer and the search action navigate. Callers set districtId, textSearch and
 * groupsSelections through the setters, and the navigation methods read them only when the user
 * acts. News cells defer to the base adapter's label and image handling, while every other module
 * uses the local Picasso path and badge helpers.
 */
package com.talvotro.ui.module.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.common.push_notification.utility.DeeplinkHandler;
import com.talvotro.common.push_notification.utility.DeeplinkModule;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.jobs.dto.JobCategory;
import com.talvotro.model.business.module.news.dto.NewsItem;
import com.talvotro.model.dto.ConfigurationFacebook;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.home.controller.PersonalizationHomeController;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.jobs.constant.JobsConstant;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class HomePersonalizationAdapter extends NewsRecyclerAdapter{
    private SlideMenuItem slideMenuItem;
    public final int CAFE = 1;
    public final int HEALTH = 2;
    public final int GASE = 3;
    public final int ATM = 4;
    /**
     * Filters for navigation. districtId feeds the footer's "see more" action and textSearch feeds
     * openSearchModule. Either may be null or empty, in which case no bundle extra is added.
     */
    private String districtId, textSearch;
    /**
     * Passed as the group filter only when the "see more" target is PLACES.
     */
    private String[] groupsSelections;
    /**
     * Starts at 2. This class only stores and returns it through getSetSelection and
     * setSetSelection.
     */
    private int setSelection = 2;
    /**
     * When a shared image URL equals this exact string, it is replaced by the configured Facebook
     * share image.
     */
    private String defaultIpStage = "http://192.168.5.11:8080";
    /**
     * Kept so that sharing can resolve deep links with the same fragment number the base adapter
     * received.
     */
    private int fragmentNum;

    public HomePersonalizationAdapter(IcityBaseFragment icityBaseFragment, Context context, List<NewsItem> news, CustomRecyclerView mRecyclerView, int fragmentNum, int slideMenuItem_id) {
        super(icityBaseFragment, context, news, mRecyclerView, fragmentNum);
        setSlideMenuItem(slideMenuItem);
        this.fragmentNum = fragmentNum;
    }

    @Override
    protected int setPositionOfAds() {
        return 5;
    }

    @Override
    public int onGetMoreLayout() {
        return R.layout.home_more_layout;
    }

    @Override
    public void onSetViewLoading(View itemView) {
        RelativeLayout relative_seemore = (RelativeLayout) itemView.findViewById(R.id.relative_seemore);
        if (UIManager.getInstance().isOnModules(getSlideMenuItem())) {
            relative_seemore.setVisibility(View.VISIBLE);
            relative_seemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seeMoreModule();
                }
            });
        } else {
            relative_seemore.setVisibility(View.GONE);
        }
    }

    /**
     * PLACES and RESLESTATE open their dedicated search screens with the district filter, and only
     * PLACES also receives the group selections. Any other module loads its fragment in the main
     * activity, and district_id is added only when districtId is non-empty.
     */
    private void seeMoreModule() {
        if (getSlideMenuItem() == SlideMenuItem.PLACES) {
            UIManager.startSearchForAplaceScreen(getContext(), 0,null,districtId, groupsSelections);
        } else if (getSlideMenuItem() == SlideMenuItem.RESLESTATE) {
            UIManager.startSearchForRealEstateScreen(getContext(),null,districtId);
        } else {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(districtId)) {
                bundle.putString("district_id", districtId);
            }
            UIManager.getInstance().openMainActivityAndLoadFragment(getSlideMenuItem(),null,bundle);
        }

    }

    /**
     * Follows the same module routing as seeMoreModule, but sends only the free-text query and
     * passes null for the district and group filters.
     */
    public void openSearchModule() {
        if (getSlideMenuItem() == SlideMenuItem.PLACES) {
            UIManager.startSearchForAplaceScreen(getContext(), 0,textSearch,null,null);
        } else if (getSlideMenuItem() == SlideMenuItem.RESLESTATE) {
            UIManager.startSearchForRealEstateScreen(getContext(),textSearch,null);
        } else {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(textSearch)) {
                bundle.putString("text_search", textSearch);
            }
            UIManager.getInstance().openMainActivityAndLoadFragment(getSlideMenuItem(),null,bundle);
        }
    }

    /**
     * The field is overwritten on every call with the item mapped from the stored home
     * personalization setting. As a result, the value is whatever that setting holds at the moment
     * of the call.
     */
    public SlideMenuItem getSlideMenuItem() {
        slideMenuItem = PersonalizationHomeController.getSlideMenuItem(CitySetting.getInstance().getHomePersonalization());
        return slideMenuItem;
    }

    public void setSlideMenuItem(SlideMenuItem slideMenuItem) {
        this.slideMenuItem = slideMenuItem;
    }

    /**
     * Maps an id through PersonalizationHomeController, stores the result and also returns it.
     */
    public SlideMenuItem setSlideMenuItem(int slideMenuItem_id) {
        slideMenuItem = PersonalizationHomeController.getSlideMenuItem(slideMenuItem_id);
        return slideMenuItem;
    }

    @Override
    protected void setTextNews(ViewHolderNews holder, NewsItem newsItem) {
        // An empty title is hidden with INVISIBLE rather than GONE, so the row keeps its height.
        // The text is cleared so a recycled holder does not show the previous item's title.
        if (TextUtils.isEmpty(newsItem.getTitle())) {
            holder.tvTitle.setVisibility(View.INVISIBLE);
            holder.tvTitle.setText("");

        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            // The title may contain HTML markup. It is rendered through Html.fromHtml, and the
            // line limit comes from each item's own getMaxLines.
            holder.tvTitle.setText(Html.fromHtml(newsItem.getTitle()));
            holder.tvTitle.setMaxLines(newsItem.getMaxLines());
            holder.tvTitle.invalidate();
        }
    }

    @Override
    protected void setImagesOfNewsCell(NewsItem newsItem, ImageView backgroundImageView, TextView tvCatName) {
        // Modules are matched by getIdMenu values rather than by reference. A null item, or any id
        // not listed here, falls back to defaultData, and only NEWS uses the base adapter's
        // rendering.
        SlideMenuItem slideMenuItem = getSlideMenuItem();
        if (slideMenuItem != null) {
            if (slideMenuItem.getIdMenu() == SlideMenuItem.PLACES.getIdMenu()) {
                setImagesAccordingPlaces(newsItem, backgroundImageView,tvCatName);
            } else if (slideMenuItem.getIdMenu() == SlideMenuItem.JOBS.getIdMenu()) {
                setImagesAccordingJobs(newsItem, backgroundImageView,tvCatName);
            } else if (slideMenuItem.getIdMenu() == SlideMenuItem.OFFERS.getIdMenu()) {
                setImagesAccordingOffers(newsItem, backgroundImageView,tvCatName);
            } else if (slideMenuItem.getIdMenu() == SlideMenuItem.RESLESTATE.getIdMenu()) {
                setImagesAccordingRealState(newsItem, backgroundImageView,tvCatName);
            } else if (slideMenuItem.getIdMenu() == SlideMenuItem.REWARDS.getIdMenu()) {
                setImagesAccordingRewards(newsItem, backgroundImageView,tvCatName);
            } else if (slideMenuItem.getIdMenu() == SlideMenuItem.NEWS.getIdMenu()) {
                super.setImagesOfNewsCell(newsItem, backgroundImageView,tvCatName);
            } else {
                defaultData(newsItem, backgroundImageView,tvCatName);
            }
        } else {
            defaultData(newsItem, backgroundImageView,tvCatName);
        }
    }

    private void defaultData(NewsItem newsItem, ImageView backgroundImageView,TextView tvCatName) {
        // Each badge helper follows the same rule: a non-empty type name from the item wins,
        // otherwise a module default string is shown. Each helper then sets its own background
        // drawable.
        if (TextUtils.isEmpty(newsItem.getType_name())) {
            tvCatName.setText(getContext().getResources().getString(R.string.News));
        } else {
            tvCatName.setText(newsItem.getType_name());
        }
        tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_ads_bg);
    }

    private void setImagesAccordingPlaces(NewsItem newsItem, ImageView backgroundImageView, TextView tvCatName) {
        if (TextUtils.isEmpty(newsItem.getType_name())) {
            tvCatName.setText(ResourceUtility.getString(getContext(), R.string.places_maps));
        }else {
            tvCatName.setText(newsItem.getType_name());
        }
        tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_tech_bg);
    }

    private void setImagesAccordingRealState(NewsItem newsItem, ImageView backgroundImageView, TextView tvCatName) {
        if (TextUtils.isEmpty(newsItem.getType_name())) {
            tvCatName.setText(ResourceUtility.getString(getContext(), R.string.news_cat_realestate));
        }else {
            tvCatName.setText(newsItem.getType_name());
        }
        tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_realestate_bg);
    }

    private void setImagesAccordingJobs(NewsItem newsItem, ImageView backgroundImageView, TextView tvCatName) {
        if (TextUtils.isEmpty(newsItem.getType_name())) {
            // When the type name is empty, the numeric type is mapped to a job category. An
            // unknown type yields null and is shown as JobCategory.ALL.
            JobCategory jobCategory = JobsConstant.getJobCategory(newsItem.getType());
            if (jobCategory == null) {
                jobCategory = JobCategory.ALL;
            }
            tvCatName.setText(jobCategory.getNameOfCategory());
        }else {
            tvCatName.setText(newsItem.getType_name());
        }
        tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_art_bg);
    }

    private void setImagesAccordingOffers(NewsItem newsItem, ImageView backgroundImageView, TextView tvCatName) {
        if (TextUtils.isEmpty(newsItem.getType_name())) {
            tvCatName.setText(ResourceUtility.getString(getContext(), R.string.ab_title_offer));
        }else {
            tvCatName.setText(newsItem.getType_name());
        }
        tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_entertainment_bg);
    }

    private void setImagesAccordingRewards(NewsItem newsItem, ImageView backgroundImageView, TextView tvCatName) {
        if (TextUtils.isEmpty(newsItem.getType_name())) {
            tvCatName.setText(getContext().getResources().getString(R.string.gifts_and_bouncses));
        }else {
            tvCatName.setText(newsItem.getType_name());
        }
        // Rewards badges reuse the same background drawable as Jobs.
        tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_art_bg);
    }


    @Override
    protected int onGetHeaderLayout() {
        return 0;
    }

    public int getSetSelection() {
        return setSelection;
    }

    public void setSetSelection(int setSelection) {
        this.setSelection = setSelection;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getTextSearch() {
        return textSearch;
    }

    public void setTextSearch(String textSearch) {
        this.textSearch = textSearch;
    }

    public String[] getGroupsSelections() {
        return groupsSelections;
    }

    public void setGroupsSelections(String[] groupsSelections) {
        this.groupsSelections = groupsSelections;
    }

    @Override
    protected void shareNewsToFacebook(int position, String title, String newsUrl, String imaURL, int imgType) {
        HashMap<String, String> postData = new HashMap<>();
        // Html.fromHtml(...).toString() strips the title's markup, so the description is sent as
        // plain text.
        postData.put("story_desc", Html.fromHtml(title).toString());
        // The share URL is built from the item's deep link, resolved with this adapter's fragment
        // number, together with the item id. It is not built from the newsUrl argument.
        DeeplinkModule deeplinkModule = DeeplinkHandler.isDeepLink(getItem(position).getDeep_link(),fragmentNum);
        postData.put("story_url", ICityManager.getInstance().facebookShareUrl(getContext(),null,deeplinkModule,getItem(position).getId(),null));
        // Every share uses the same resource string as its story title, whatever the item.
        postData.put("story_title", ResourceUtility.getString(getContext(), R.string.news_cat_icity));
        // Images pointing at the staging server fall back to the configured share image
        if(ValidationUtility.isValidURL(imaURL) && !imaURL.equals(defaultIpStage)) {
            postData.put("story_image_url",imaURL);
        }else {
            postData.put("story_image_url", ConfigurationFacebook.getInstance().items.facebook_share_image);
        }
        ICityManager.getInstance().postWithFacebook(getContext(), postData);
    }

    @Override
    protected void onLoadImageContainer(NewsItem newsItem, ViewHolderNews holder) {
        SlideMenuItem slideMenuItem = getSlideMenuItem();
        // Only the NEWS module uses the base image logic. Every other module, and a null item,
        // takes the Picasso path below.
        if (slideMenuItem != null && slideMenuItem.getIdMenu() == SlideMenuItem.NEWS.getIdMenu()) {
            super.onLoadImageContainer(newsItem, holder);
        } else {
            // Both the placeholder and the error image are bg_system_news, so a slow or failed
            // load shows the same background.
            if(!ValidationUtility.isEmpty(newsItem.getImage())) {
                Picasso.with(getContext())
                        .load(newsItem.getImage())
                        .placeholder(R.drawable.bg_system_news)
                        .error(R.drawable.bg_system_news)
                        .into(holder.ivItemContainer);
            }else{
                // When there is no image, the default is set directly so a recycled holder does
                // not keep the previous item's picture.
                holder.ivItemContainer.setImageResource(R.drawable.bg_system_news);
            }
        }
    }
}
