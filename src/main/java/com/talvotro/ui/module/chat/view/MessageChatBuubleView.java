/*
 * Shows one comment as a chat bubble. The constructor inflates one of two layouts, depending on
 * whether the message is the user's own or someone else's. It then binds the avatar, title, text
 * and date views and fills them from the message. Only sender bubbles get a clickable avatar,
 * which passes a privilege check before opening a mini-profile dialog for the message's id and
 * handing it to the owning fragment.
 */
package com.talvotro.ui.module.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.realstate.dto.Message;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.module.chat.fragment.CommentsHistoryFragment;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.dialog.MiniProfileDilaog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.DateTimeUtility;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

public class MessageChatBuubleView extends FrameLayout{

    private Message          mesaage;
    private TextView        message_usertext, message_userTitle, message_date;
    private CircularImageView userImg;
    private int             messageType;
    /**
     * Null for Me bubbles; it is used only inside the sender avatar's click handler.
     */
    private CommentsHistoryFragment commentsHistoryFragment;
    
    /**
     * Created on the first avatar click and reused on later clicks, so a bubble builds at most one
     * dialog.
     */
    private MiniProfileDilaog miniProfile;
    
    /**
     * Bubble types: 0 for the user's own message, 1 for another user's message, each selecting its
     * own layout.
     */
    public static int       Message_Me = 0;
    public static int       Message_Sender = 1;

    public MessageChatBuubleView(Context context, CommentsHistoryFragment   commentsHistoryFragment ,Message msg, int messageType) {
        super(context);
        this.mesaage = msg;
        this.messageType = messageType;
        this.commentsHistoryFragment = commentsHistoryFragment;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both layouts are expected to carry the four view ids looked up just below, since the
        // lookups do not depend on the type.
        if (this.messageType == Message_Me) {
            inflater.inflate(R.layout.comments_history_message_view_me, this);
        }
        else if (messageType == Message_Sender) {
            inflater.inflate(R.layout.comments_history_message_view_sender, this);
        }
        
        userImg             = ResourceUtility.getCircularImageView(this, R.id.userImg);
        message_userTitle   = ResourceUtility.getTextView(this, R.id.message_userTitle);
        message_usertext    = ResourceUtility.getTextView(this, R.id.message_usertext);
        message_date        = ResourceUtility.getTextView(this, R.id.message_date);

        fillMessageView();
    }

    private void fillMessageView() {

        // Loading the avatar first also attaches the click listener, for sender bubbles only.
        getUserImage(mesaage.getThumbnail());

        // The title is set only when the name is non-empty, and for own messages it shows a fixed
        // string instead of the name.
        if (!ValidationUtility.isEmpty(mesaage.getName())) {
            if (messageType == Message_Me) {
                message_userTitle.setText(ResourceUtility.getString(getContext(), R.string.message_title_me));
            }
            else if (messageType == Message_Sender) {
                message_userTitle.setText(mesaage.getName());
            }
        }
        if (!ValidationUtility.isEmpty(mesaage.getContent())) {
            message_usertext.setText(mesaage.getContent());
        }
        // A date of 0 or below leaves the date view as the layout supplied it.
        if (mesaage.getDate() > 0) {
            message_date.setText(DateTimeUtility.getFormattedDateTime(mesaage.getDate()));
        }
    }

    private void getUserImage(String url) {
        // The same default drawable is shown while the image loads and when loading fails.
        Picasso.with(getContext()).load(url).placeholder(R.drawable.comments_history_deafault_bg).error(R.drawable.comments_history_deafault_bg).into(userImg);

        if (messageType == Message_Sender) {

            userImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    
                    // A null result means the user may view mini profiles; otherwise the returned
                    // exception goes to the error handler and no dialog opens.
                    ICityException privException = UserProfileController.isUserAllowed(ConstantsApplication.SERVICEID_GET_MINI_PROFILE);
                    if(privException == null){
                        
                        if(miniProfile == null){
                            miniProfile = new MiniProfileDilaog(commentsHistoryFragment, mesaage.getId());
                        }
                        
                        miniProfile.show();
                        
                        // Handing the dialog to the fragment lets its onRefresh forward
                        // "mini_profile" retries to this dialog.
                        commentsHistoryFragment.setCurrentDialog(miniProfile);
                    }else{
                        ErrorUtility.getInstance().handleError(privException, getContext());
                    }
                }
            });
        }
    }
}
