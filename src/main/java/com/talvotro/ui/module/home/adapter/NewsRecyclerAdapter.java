/*
 * Binds a list of news items, sorted into their natural order, to RecyclerView cells on top of a
 * base adapter that also handles ads, showing title, time, category badge and image. Every bind
 * goes through onCreateMainViewItem to onCreatView, which fills the cell and attaches listeners
 * that capture the item for that row and send taps to deep links, external URLs, title expansion
 * or a Facebook share. When the stored home personalization equals the places menu id,
 * ViewHolderNews also shows like, dislike, rating and comment counts. It sends like requests
 * through PersonalizationHomeController and stays registered as the service listener until a reply
 * or error comes back. A successful reply writes the new counts into the item and redraws the
 * whole list, and analytics events are tagged with the screen chosen by fragmentNum.
 */
package com.talvotro.ui.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.common.constant.ConstantsNews;
import com.talvotro.common.push_notification.utility.DeeplinkHandler;
import com.talvotro.common.push_notification.utility.DeeplinkModule;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.news.dto.NewsItem;
import com.talvotro.model.business.module.places.dto.GetLikeResponse;
import com.talvotro.model.dto.ConfigurationFacebook;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Adapter.ICityBaseRecyclerWithAdsAdapter;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.listener.OnExpandableTextView;
import com.talvotro.ui.base.view.ExpandableTextView;
import com.talvotro.ui.module.home.controller.PersonalizationHomeController;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.places.dialog.RatePlaceDialog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.ExternalAppUtility;
import com.renronor.library.engine.utilities.NumberFormatUtility;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Adds news-specific binding to the base adapter, which owns the data list and the ads; only the
 * main item methods are implemented here.
 */
public class NewsRecyclerAdapter extends ICityBaseRecyclerWithAdsAdapter<NewsItem> {

    /**
     * Used for resource strings, Picasso loads, network checks and error handling in both the
     * adapter and its holders.
     */
    private Context context;
    //stage
    private String defaultIpStage = "http://192.168.5.11:8080";
    /**
     * Overwritten on every bind, so it only ever points at the most recently bound cell; listeners
     * use a per-bind local copy instead.
     */
    private ViewHolderNews holder;
    /**
     * Handed to RatePlaceDialog when the rating count is tapped.
     */
    private IcityBaseFragment icityBaseFragment;

    /**
     * Compared with ConstantsNews.NEWS_FRAGMENT to choose the analytics screen name, and passed to
     * DeeplinkHandler.isDeepLink when resolving links.
     */
    private int fragmentNum;


    public NewsRecyclerAdapter(IcityBaseFragment icityBaseFragment, Context context, List<NewsItem> news, CustomRecyclerView mRecyclerView, int fragmentNum) {
        super(context, mRecyclerView, news);
        this.icityBaseFragment = icityBaseFragment;
        this.context = context;
        this.fragmentNum = fragmentNum;
        // Sorts the base class's data list using NewsItem's own ordering, so the first bind
        // already shows that order; setItems sorts again by default.
        Collections.sort(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolderItem(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_news, parent, false);
        return new ViewHolderNews(v);
    }


    @Override
    public void onCreateMainViewItem(RecyclerView.ViewHolder holderView, final int position) {
        // Only main item rows arrive here; ad rows are created and bound by the base class.
        onCreatView(holderView, position);
    }

    private void onCreatView(RecyclerView.ViewHolder holderView, final int position) {

        final NewsItem newsItem;

        // The cast holds because onCreateMainViewHolderItem creates only ViewHolderNews instances.
        holder = (ViewHolderNews) holderView;
        // the holder bound to this cell, used by its listeners
        final ViewHolderNews cellHolder = holder;

        // The item is fetched once and captured as final by every listener below, so a tap acts on
        // the item this row showed when it was bound.
        newsItem = getItem(position);

        setTextNews(holder, newsItem);

        // TextUtils.isEmpty is true for both null and "", and either one hides the time label.
        if (TextUtils.isEmpty(newsItem.getTime_ago())) {
            holder.tvTime.setVisibility(View.GONE);
        } else {
            holder.tvTime.setVisibility(View.VISIBLE);
            // The time text is padded with three spaces on each side.
            holder.tvTime.setText("   " + newsItem.getTime_ago() + "   ");
        }

        // Sets the category badge; a type not listed in the switch leaves whatever badge the
        // recycled view showed before.
        setImagesOfNewsCell(newsItem, holder.ivItemContainer, holder.tvNewsCatName);

        onLoadImageContainer(newsItem, holder);

        // openURLNews does nothing for an invalid URL, and in that case the icon is also hidden
        // further down.
        holder.imgNewsMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openURLNews(newsItem);

            }
        });

        // Title taps and arrow taps both go to onExpandText, so either one toggles the expansion.
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExpandText(newsItem, cellHolder);
            }
        });

        holder.imgShareNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is passed so shareNewsToFacebook can look up the item id again for
                // the share link.
                shareNewsToFacebook(position, newsItem.getTitle(), newsItem.getUrl(), newsItem.getImage(), newsItem.getType());
                // Logged as sub-section "fb" with action "share" under this item's id.
                onSetTrackEvent("fb", "share", newsItem.getId());

            }
        });

        // check deep link exist.
        if (DeeplinkHandler.isDeepLink(newsItem.getDeep_link(), fragmentNum) != null) {
            // The dedicated deep link button is shown only when DeeplinkHandler resolves a module
            // for this link in this fragment.
            holder.btnGoToOnDetails.setVisibility(View.VISIBLE);
        } else {
            holder.btnGoToOnDetails.setVisibility(View.GONE);
        }


        holder.ivItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Image taps prefer the deep link: the resolved module gets the raw link before it
                // is dispatched and tracked; otherwise the tap falls back to the external URL.
                DeeplinkModule deeplinkModule = DeeplinkHandler.isDeepLink(newsItem.getDeep_link(), fragmentNum);
                if (deeplinkModule != null) {
                    deeplinkModule.setDeeplinkUrl(newsItem.getDeep_link());
                    DeeplinkHandler.onDeepLinkAction(deeplinkModule);
                    onSetTrackEvent(null, "deeplink", newsItem.getId());

                } else {
                    openURLNews(newsItem);
                }
            }
        });

        holder.btnGoToOnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the overload that takes the raw link string; the button is only
                // visible when isDeepLink returned a module at bind time.
                DeeplinkHandler.onDeepLinkAction(newsItem.getDeep_link());
                onSetTrackEvent(null, "deeplink", newsItem.getId());
            }
        });

        // Uses the same isValidURL check as openURLNews, so the icon shows only when a tap would
        // actually open something.
        if (ValidationUtility.isValidURL(newsItem.getUrl())) {
            holder.imgNewsMoreDetails.setVisibility(View.VISIBLE);
        } else {
            holder.imgNewsMoreDetails.setVisibility(View.GONE);
        }

        // Recycled views may still show the closed arrow from an earlier item, so each bind resets
        // it to the opened drawable.
        holder.imgExpandDetails.setImageResource(R.drawable.arrow_opened);
        holder.imgExpandDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExpandText(newsItem, cellHolder);
            }
        });

        // First guess at the arrow's visibility; the text view may not have measured the new text
        // yet, so the callback below checks it again.
        onExpandTextVisible(holder);

        // One-shot callback: when the text view signals, the arrow visibility is recomputed and
        // the listener removes itself, so this runs at most once per bind.
        holder.tvTitle.setOnExpandableTextView(new OnExpandableTextView() {
            @Override
            public void updateExpandTextVisible() {
                onExpandTextVisible(cellHolder);
                cellHolder.tvTitle.setOnExpandableTextView(null);
            }
        });
        // Shown or hidden per bind, because a recycled holder may still have the participation
        // views from an earlier mode.
        setOnUserparticipation(newsItem, holder);
    }

    protected void setOnUserparticipation(NewsItem newsItem, ViewHolderNews holder) {
        // The participation row appears only when the stored home personalization equals the
        // PLACES menu id.
        if (CitySetting.getInstance().getHomePersonalization() == SlideMenuItem.PLACES.getIdMenu()) {
            holder.displayUserParticipationViews(newsItem);
        } else {
            holder.hideUserParticipationViews();
        }
    }

    /**
     * The drawable for the news type serves as Picasso's placeholder and error image, and is set
     * directly when the item has no image URL.
     */
    protected void onLoadImageContainer(NewsItem newsItem, ViewHolderNews holder) {
        int srcImage = onGetImageResource(newsItem.getType());
        if (!ValidationUtility.isEmpty(newsItem.getImage())) {

            // Picasso loads asynchronously, so the placeholder shows until the download finishes
            // and stays if the load fails.
            Picasso.with(context).load(newsItem.getImage()).placeholder(srcImage).error(srcImage).into(holder.ivItemContainer);
        } else {
            holder.ivItemContainer.setImageResource(srcImage);
        }
    }

    protected void setTextNews(ViewHolderNews holder, NewsItem newsItem) {
        // An empty title uses INVISIBLE rather than GONE so the row keeps its space, and the text
        // is cleared so a recycled cell doesn't show an old title.
        if (TextUtils.isEmpty(newsItem.getTitle())) {
            holder.tvTitle.setVisibility(View.INVISIBLE);
            holder.tvTitle.setText("");
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(newsItem.getTitle());
            // The line limit comes from the item itself, so different items can start with
            // different collapsed heights.
            holder.tvTitle.setMaxLines(newsItem.getMaxLines());
            holder.tvTitle.invalidate();
        }
    }

    /**
     * Hides the arrow when goneExpandableText reports true and shows it otherwise; visibility is
     * only set when it actually changes.
     */
    private void onExpandTextVisible(ViewHolderNews holder) {
        if (holder.tvTitle.goneExpandableText()) {
            if (holder.imgExpandDetails.getVisibility() != View.GONE)
                holder.imgExpandDetails.setVisibility(View.GONE);
        } else {
            if (holder.imgExpandDetails.getVisibility() != View.VISIBLE)
                holder.imgExpandDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The boolean returned by onSetActionToView picks the arrow: true gives arrow_opened and false
     * gives arrow_close.
     */
    private void onExpandText(NewsItem newsItem, ViewHolderNews holder) {
        boolean isAllText = holder.tvTitle.onSetActionToView();
        if (isAllText) {
            holder.imgExpandDetails.setImageResource(R.drawable.arrow_opened);
        } else {
            holder.imgExpandDetails.setImageResource(R.drawable.arrow_close);
        }
    }

    /**
     * Holds one row's views and like state, and acts as the service listener for the like requests
     * that row sends.
     */
    public class ViewHolderNews extends RecyclerView.ViewHolder implements OnServiceListener {
        ExpandableTextView tvTitle;
        TextView tvTime;
        ImageView ivItemContainer;
        TextView tvNewsCatName;
        ImageView imgNewsMoreDetails, imgShareNews, btnGoToOnDetails;
        ImageView imgExpandDetails;
        ViewGroup usersVisitsCommentsContainer;
        ViewGroup commentsContainer;
        TextView tvLikesCount, tvDislikesCount, tvRatingCount, tvCommentsCount, tvLikeText, tvDisLikeText;

        LikeButton imgLikeIcon, imgDisLikeIcon;
        /**
         * The item most recently passed to displayUserParticipationViews.
         */
        private NewsItem newsItem;
        // the item the pending like request was sent for
        private NewsItem likeRequestItem;

        /**
         * Mirrors the last value given to setLikeBtn (0 none, 1 like, 2 dislike); submitLikeReq
         * compares it with the item's stored status.
         */
        int btnStatus = 0;
        /**
         * Passed as the first argument to register and unRegister for the like service; every
         * holder uses the same string.
         */
        private String TAG = "ViewHolderNews";
        /**
         * Set when a like request is sent and cleared on reply or error; while it is true, taps
         * still change the buttons but no new request is sent.
         */
        private boolean isRequestLikeDisLike = false;


        /**
         * Looks up every view once, so later binds never search the hierarchy again.
         */
        public ViewHolderNews(View cellView) {
            super(cellView);
            tvTitle = (ExpandableTextView) cellView.findViewById(R.id.newsTitle_TextView);
            tvTime = (TextView) cellView.findViewById(R.id.time_TextView);
            ivItemContainer = (ImageView) cellView.findViewById(R.id.img_news_list_item_container);
            tvNewsCatName = (TextView) cellView.findViewById(R.id.tvNewsCatName);
            imgNewsMoreDetails = (ImageView) cellView.findViewById(R.id.imgNewsMoreDetails);
            imgShareNews = (ImageView) cellView.findViewById(R.id.imgShareNews);
            btnGoToOnDetails = (ImageView) cellView.findViewById(R.id.btnGoToOnDetails);
            imgExpandDetails = (ImageView) cellView.findViewById(R.id.imgExpandDetails);

            usersVisitsCommentsContainer = (ViewGroup) cellView.findViewById(R.id.usersVisitsCommentsContainer);

            commentsContainer = (ViewGroup) cellView.findViewById(R.id.commentsContainer);
            tvLikesCount = (TextView) cellView.findViewById(R.id.tvLikesCount);
            tvDislikesCount = (TextView) cellView.findViewById(R.id.tvDislikesCount);
            tvRatingCount = (TextView) cellView.findViewById(R.id.tvRatingCount);
            tvCommentsCount = (TextView) cellView.findViewById(R.id.tvCommentsCount);

            // img like and dislike
            imgLikeIcon = (LikeButton) cellView.findViewById(R.id.imgLikeIcon);
            tvLikeText = (TextView) cellView.findViewById(R.id.tvLikeText);
            imgDisLikeIcon = (LikeButton) cellView.findViewById(R.id.imgDisLikeIcon);
            tvDisLikeText = (TextView) cellView.findViewById(R.id.tvDisLikeText);

        }

        private void displayUserParticipationViews(final NewsItem newsItem) {
            // A null item leaves every participation view as it was.
            if (newsItem != null) {

                // The last item bound to this holder.
                this.newsItem = newsItem;

                usersVisitsCommentsContainer.setVisibility(View.VISIBLE);
                tvLikesCount.setVisibility(View.VISIBLE);
                tvDislikesCount.setVisibility(View.VISIBLE);
                tvRatingCount.setVisibility(View.VISIBLE);

                // Counts are truncated to int and padded; a negative count shows as " - ".
                setIntegerValueOfTextView(tvLikesCount, newsItem.getTotalLikes());
                setIntegerValueOfTextView(tvDislikesCount, newsItem.getTotalDislikes());
                setIntegerValueOfTextView(tvCommentsCount, newsItem.getTotalComments());
                tvRatingCount.setText(setRatingValue(newsItem.getTotalRating()));
                // set icon like or dis like.
                setLikeBtn(newsItem.isLike_new());

                // Opens the review screen with this item's id and title.
                commentsContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIManager.getInstance().openPlaceReview(UIManager.getInstance().getCurrActivity(), newsItem.getId(), newsItem.getTitle());
                    }
                });

                // Checking like sends status 1 and unchecking sends 0.
                imgLikeIcon.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        // liked
                        handleLikeAction(newsItem, 1);
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        // if not like will set not like status
                        handleLikeAction(newsItem, 0);
                    }
                });

                // Checking dislike sends status 2 and unchecking sends 0.
                imgDisLikeIcon.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        // disLike
                        handleLikeAction(newsItem, 2);
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        // if not dislike will set not like status
                        handleLikeAction(newsItem, 0);
                    }
                });

                tvRatingCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Permission is checked at tap time; a non-null exception goes to
                        // ErrorUtility and no dialog opens.
                        final ICityException privException = PersonalizationHomeController.isUserAllowed(ConstantsApplication.SERVICEID_GET_PLACE_RATING);
                        if (privException == null) {
                            // Gets the fragment, item id, item and this row's current adapter
                            // position.
                            final RatePlaceDialog ratePlaceDialog = new RatePlaceDialog(icityBaseFragment, newsItem.getId(), newsItem, getAdapterPosition());
                            ratePlaceDialog.show();
                        } else {
                            ErrorUtility.getInstance().handleError(privException, context);
                        }
                    }
                });
            }
        }

        /**
         * The double is truncated by the int cast, so 12.9 becomes 12 before formatting, and the
         * result is padded with one space on each side.
         */
        private void setIntegerValueOfTextView(TextView textview, double value) {
            if (value >= 0) {
                textview.setText(" " + NumberFormatUtility.getStringView((int) value) + " ");
            } else {
                textview.setText(" - ");
            }
        }

        /**
         * Hides the container and the three count labels shown by displayUserParticipationViews.
         */
        private void hideUserParticipationViews() {
            usersVisitsCommentsContainer.setVisibility(View.GONE);
            tvLikesCount.setVisibility(View.GONE);
            tvDislikesCount.setVisibility(View.GONE);
            tvRatingCount.setVisibility(View.GONE);
        }

        private boolean isNotGuest() {
            // Uses the like service's permission check; a null exception means the user may like.
            final ICityException isAllowed = PersonalizationHomeController.isUserAllowed(ConstantsApplication.SERVICEID_PLACE_LIKE);

            if (isAllowed == null) {
                return true;
            } else {
                ErrorUtility.getInstance().handleError(isAllowed, context);
                return false;
            }

        }

        private void resetLikeButtons() {
            imgLikeIcon.setLiked(false);
            imgDisLikeIcon.setLiked(false);
        }

        /**
         * The order is: permission (if refused, the buttons are cleared), then network (if
         * offline, an error shows), then an immediate button update, then at most one request in
         * flight.
         */
        private void handleLikeAction(final NewsItem newsItem, int isLike) {
            if (isNotGuest()) {
                if (ConnectionUtility.isNetworkAvailable(context)) {
                    // The buttons are updated first so btnStatus already holds the new value that
                    // submitLikeReq compares against.
                    setLikeBtn(isLike);
                    if (!isRequestLikeDisLike) {
                        isRequestLikeDisLike = false;
                        submitLikeReq(newsItem, isLike);
                    }
                } else {
                    isRequestLikeDisLike = false;
                    UIManager.getInstance().showError(ResourceUtility.getString(context, R.string.no_intenet_connection));
                }
            } else {
                isRequestLikeDisLike = false;
                // The tap has already toggled a button, so for a refused user both buttons are
                // cleared again.
                resetLikeButtons();
            }
        }

        /**
         * @return current like status of the buttons (0 none, 1 liked, 2 disliked)
         */
        private int getLikeDisBtn() {
            return btnStatus;
        }

        /**
         * A value other than 0, 1 or 2 leaves the buttons alone but is still stored in btnStatus.
         */
        private void setLikeBtn(int isLike) {

            if (isLike == 0) {
                imgLikeIcon.setLiked(false);
                imgDisLikeIcon.setLiked(false);
            } else if (isLike == 1) {
                imgLikeIcon.setLiked(true);
                imgDisLikeIcon.setLiked(false);
            } else if (isLike == 2) {
                imgLikeIcon.setLiked(false);
                imgDisLikeIcon.setLiked(true);
            }
            this.btnStatus = isLike;
        }

        private void submitLikeReq(NewsItem newsItem, int isLike) {
            // Sends only when the new status differs from the item's stored one; for example, with
            // the item stored as 1, tapping dislike sets btnStatus to 2, and since 2 differs from
            // 1 it sends like_status "2".
            if (newsItem != null && (newsItem.isLike_new() != getLikeDisBtn())) {
                // The holder registers before sending so its update and onError receive the reply.
                PersonalizationHomeController.register(TAG, ConstantsApplication.SERVICEID_PLACE_LIKE, this);
                isRequestLikeDisLike = true;
                // Keeps the requested item so the reply updates that item even if this holder has
                // been rebound to another row meanwhile.
                likeRequestItem = newsItem;
                HashMap<String, Object> params = new HashMap<>();
                params.put("place_id", newsItem.getId());
                // The service receives the status as a decimal string, "0", "1" or "2".
                params.put("like_status", Integer.toString(isLike));
                PersonalizationHomeController.likePlace(params);
            }
        }

        /*Service listener*/
        @Override
        public <T> void update(short serviceId, T response) {
            // Only the like service's replies are handled; other service ids are ignored.
            switch (serviceId) {
                case ConstantsApplication.SERVICEID_PLACE_LIKE:
                    // The pending flag is cleared even for a null response, but the holder only
                    // unregisters when a response is present.
                    isRequestLikeDisLike = false;
                    if (response != null) {
                        PersonalizationHomeController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_LIKE);

                        // Any response that isn't a GetLikeResponse is dropped without changing
                        // the item.
                        if (response instanceof GetLikeResponse) {
                            GetLikeResponse likeResponse = (GetLikeResponse) response;

                            // put updated number of likes, dislike and rate in news object.
                            likeRequestItem.setLike_new(likeResponse.getLike_status_new());
                            // Counts from the server replace the item's totals, so the next bind
                            // shows the server's numbers rather than local guesses.
                            likeRequestItem.setTotalLikes(likeResponse.getNumber_of_likes());
                            likeRequestItem.setTotalDislikes(likeResponse.getNumber_of_dislikes());
                            likeRequestItem.setTotalRating(likeResponse.getNumber_of_rating());

                            // Redraws every row, which re-reads isLike_new and the counts through
                            // displayUserParticipationViews.
                            notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public <T> void onError(short serviceId, int type, T error) {
            // Errors are sorted by type first and then by service id; only the like service is
            // handled under each type.
            switch (type) {
                case Constants.ERROR_TYPE_SYSTEM:
                    switch (serviceId) {
                        case ConstantsApplication.SERVICEID_PLACE_LIKE:
                            isRequestLikeDisLike = false;
                            PersonalizationHomeController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_LIKE);
                            // A system error clears both buttons; the error object is cast to
                            // IDSExceptions to read its type and message.
                            setLikeBtn(0);
                            // errors of type 14 are not shown here
                            if (((IDSExceptions) error).getType() != 14) {
                                UIManager.getInstance().showError(((IDSExceptions) error).getMessage());
                            }
                            break;
                    }
                    break;

                // A business error keeps the buttons as the user set them and shows the message
                // from the IDSResponse.
                case Constants.ERROR_TYPE_BUISINESS:
                    switch (serviceId) {
                        case ConstantsApplication.SERVICEID_PLACE_LIKE:
                            isRequestLikeDisLike = false;
                            PersonalizationHomeController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_LIKE);
                            UIManager.getInstance().showError(((IDSResponse) error).getMessage());
                            break;
                    }
                    break;

                default:
                    break;
            }
        }


    }



    /**
     * Maps each news type to a badge string and background; an unlisted type leaves the TextView
     * unchanged.
     */
    protected void setImagesOfNewsCell(NewsItem newsItem, ImageView backgroundImageView, TextView tvCatName) {
        switch (newsItem.getType()) {

            case ConstantsNews.NEWS_TYPE_SYSTEM:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_icity));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_icity_bg);

                break;
            case ConstantsNews.NEWS_TYPE_SPORT:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_sports));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_sports_bg);
                break;

            case ConstantsNews.NEWS_TYPE_WEATHER:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_weather));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_weather_bg);
                break;

            case ConstantsNews.NEWS_TYPE_TRAFFIC:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_traffic));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_traffic_bg);
                break;
            case ConstantsNews.NEWS_TYPE_ECONOMIC:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_economy));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_economic_bg);
                break;

            case ConstantsNews.NEWS_TYPE_ACCIDENT:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_accidents));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_accident_bg);
                break;

            case ConstantsNews.NEWS_TYPE_TECH:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_technology));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_tech_bg);
                break;

            case ConstantsNews.NEWS_TYPE_ENTERTINMENT:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_entertainment));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_entertainment_bg);
                break;

            case ConstantsNews.NEWS_TYPE_TRAVEL:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_travel));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_travel_bg);
                break;

            case ConstantsNews.NEWS_TYPE_UTILITIES:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_utilities));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_utilities_bg);
                break;

            case ConstantsNews.NEWS_TYPE_CARS:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_cars));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_cars_bg);
                break;

            case ConstantsNews.NEWS_TYPE_REAL_ESTATE:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_realestate));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_realestate_bg);
                break;

            case ConstantsNews.NEWS_TYPE_HEALTH:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_health));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_health_bg);
                break;

            case ConstantsNews.NEWS_TYPE_FAMILY:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_family));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_family_bg);
                break;
            case ConstantsNews.NEWS_TYPE_ART:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_art));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_art_bg);
                break;
            case ConstantsNews.NEWS_TYPE_OTHER:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_varieties));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_others_bg);
                break;
            case ConstantsNews.NEWS_TYPE_ADS:
                tvCatName.setText(ResourceUtility.getString(context, R.string.news_cat_ads));
                tvCatName.setBackgroundResource(R.drawable.rounded_cornor_news_ads_bg);
                break;
        }
    }

    /**
     * Builds the share post from the title, a share URL for the item, a fixed heading and an
     * image, then posts it through ICityManager.
     */
    protected void shareNewsToFacebook(int position, String title, String newsUrl, String imaURL, int imgType) {

        HashMap<String, String> postData = new HashMap<>();
        postData.put("story_desc", title);

        // The item id comes from getItem(position) using the position captured when the row was
        // bound.
        postData.put("story_url", ICityManager.getInstance().facebookShareUrl(context, null, DeeplinkModule.NEWS, getItem(position).getId(), null));

        postData.put("story_title", ResourceUtility.getString(context, R.string.news_title));


        // The item's image is used only if it passes isValidURL and doesn't equal defaultIpStage;
        // otherwise the configured share image is used.
        if (ValidationUtility.isValidURL(imaURL) && !imaURL.equals(defaultIpStage)) {
            postData.put("story_image_url", imaURL);
        } else {
            postData.put("story_image_url", ConfigurationFacebook.getInstance().items.facebook_share_image);
        }

        ICityManager.getInstance().postWithFacebook(context, postData);

    }


    /**
     * Starts from bg_system_news, so any type not listed below also gets that drawable.
     */
    protected int onGetImageResource(int newsType) {
        int resId = R.drawable.bg_system_news;
        switch (newsType) {
            case ConstantsNews.NEWS_TYPE_SYSTEM:
                resId = R.drawable.bg_system_news;
                break;
            case ConstantsNews.NEWS_TYPE_SPORT:
                resId = R.drawable.bg_sport_news;

                break;

            case ConstantsNews.NEWS_TYPE_WEATHER:
                resId = R.drawable.bg_weather_news;

                break;

            case ConstantsNews.NEWS_TYPE_TRAFFIC:
                resId = R.drawable.bg_traffic_news;

                break;
            case ConstantsNews.NEWS_TYPE_ECONOMIC:
                resId = R.drawable.bg_economic_news;


                break;

            case ConstantsNews.NEWS_TYPE_ACCIDENT:
                resId = R.drawable.bg_accident_news;


                break;

            case ConstantsNews.NEWS_TYPE_TECH:
                resId = R.drawable.bg_tech_news;

                break;

            case ConstantsNews.NEWS_TYPE_ENTERTINMENT:
                resId = R.drawable.bg_entertainment_news;

                break;

            case ConstantsNews.NEWS_TYPE_TRAVEL:
                resId = R.drawable.bg_travel_news;


                break;

            case ConstantsNews.NEWS_TYPE_UTILITIES:
                resId = R.drawable.bg_utilities_news;

                break;

            case ConstantsNews.NEWS_TYPE_CARS:
                resId = R.drawable.bg_cars_news;


                break;

            case ConstantsNews.NEWS_TYPE_REAL_ESTATE:
                resId = R.drawable.bg_realestate_news;


                break;

            case ConstantsNews.NEWS_TYPE_HEALTH:
                resId = R.drawable.bg_health_news;


                break;

            case ConstantsNews.NEWS_TYPE_FAMILY:
                resId = R.drawable.bg_family_news;

                break;
            case ConstantsNews.NEWS_TYPE_ART:
                resId = R.drawable.bg_art_news;

                break;
            case ConstantsNews.NEWS_TYPE_OTHER:
                resId = R.drawable.bg_others_news;

                break;
            case ConstantsNews.NEWS_TYPE_ADS:
                resId = R.drawable.bg_ads_news;

                break;
        }

        return resId;
    }


    /**
     * The screen name depends on fragmentNum, while the category is always "news"; sub_Section may
     * be null, as it is for deep link and read events.
     */
    protected void onSetTrackEvent(String sub_Section, String action, String newsID) {
        if (fragmentNum == ConstantsNews.NEWS_FRAGMENT) {
            ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:NewsScreen", sub_Section, action, "news", newsID);
        } else {
            ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:HomeScreen", sub_Section, action, "news", newsID);
        }
    }

    /**
     * An invalid URL does nothing, so neither the browser opens nor a "read" event is logged.
     */
    private void openURLNews(NewsItem newsItem) {
        if (ValidationUtility.isValidURL(newsItem.getUrl())) {
            ExternalAppUtility.openUrl(context, newsItem.getUrl(), true);
            onSetTrackEvent(null, "read", newsItem.getId());
        }
    }

    /**
     * The single-argument form always sorts.
     */
    @Override
    public void setItems(List<NewsItem> data) {
        setItems(data, true);
    }

    public void setItems(List<NewsItem> data, boolean isSort) {
        // The old list is cleared in place before the field switches to the new list.
        if (this.data != null) {
            this.data.clear();
        }
        this.data = data;
        // With isSort false the caller's order is kept as given.
        if (isSort)
            Collections.sort(this.data);
        notifyDataSetChanged();
    }

    @Override
    protected int onGetHeaderLayout() {
        return 0;
    }

    /**
     * Replaces the entry at that index of the data list and redraws every row.
     */
    public void updateRateValue(NewsItem newsItem, int placeListPosition) {
        data.set(placeListPosition, newsItem);
        notifyDataSetChanged();
    }

    /**
     * Zero shows "-"; other values are formatted to one decimal in the default locale, so 3.46
     * becomes "3.5".
     */
    private String setRatingValue(double rate) {
        String ratingValue;
        if (rate == 0)
            ratingValue = "-";
        else ratingValue = String.format("%.1f", rate);
        return ratingValue;
    }
}
