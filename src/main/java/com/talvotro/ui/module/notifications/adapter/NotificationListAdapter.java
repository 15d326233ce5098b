/*
 * Backs a notification list with sticky headers: each Notification row is built by its action
 * type, view or comment, and rows are grouped under a header chosen from their status. View rows
 * show the first viewing user, a count of the others and a link to the ad's viewing list. Comment
 * rows show the commenter, the comment text and a reply button that opens AddCommentDialog.
 * Thumbnail taps open a mini profile through UIManager after a privilege check, and the last
 * opened dialogs are kept in fields so getMiniProfileDilaog can return the current one.
 */
package com.talvotro.ui.module.notifications.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.notifications.dto.Notification;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.notifications.dialog.AddCommentDialog;
import com.talvotro.ui.module.notifications.fragment.NotificationsHomeFragment;
import com.talvotro.ui.module.realstate.activity.ViewingListActivity;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.dialog.MiniProfileDilaog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class NotificationListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	/**
	 * Used directly without a copy; the positions passed to getView and getHeaderId index straight
	 * into it.
	 */
	private List<Notification> notificationsArray;
	private LayoutInflater inflater;
	/**
	 * Supplies the activity for inflation, resources and Picasso; the reply handler also casts it
	 * to NotificationsHomeFragment, so comment rows require that type.
	 */
	private IcityBaseFragment fargment;
	/**
	 * Holds the mini profile last opened from any row and is overwritten on each successful
	 * thumbnail tap.
	 */
	private MiniProfileDilaog miniProfile;
	/**
	 * Holds the last reply dialog so getMiniProfileDilaog can look inside it while it is showing.
	 */
	private AddCommentDialog addCommentDialog;
	/**
	 * Reassigned on every getView call, and each listener is attached right after, so it only
	 * targets the row just built.
	 */
	private ImageView notification_image;
	private NotificationsHomeFragment notificationsHomeFragment;
	/**
	 * Indexed by header id, so the array needs entries for both ids 0 and 1.
	 */
	private String[] headersTitles;

    public NotificationListAdapter(IcityBaseFragment fargment,List<Notification> notificationsArray,NotificationsHomeFragment notificationsHomeFragment)
    {
    	this.notificationsArray=notificationsArray;
    	this.fargment=fargment;
    	this.inflater=LayoutInflater.from(fargment.getActivity());
    	this.notificationsHomeFragment=notificationsHomeFragment;
    	
    	headersTitles=ResourceUtility.getStringArray(this.fargment.getActivity(),R.array.notifications_header_title );
    }

	@Override
	public int getCount() 
	{	
		return notificationsArray.size();
	}

	@Override
	public Object getItem(int position)
	{
		return notificationsArray.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		if(notificationsArray!=null && notificationsArray.size()>0)
		{
			LayoutInflater inflater=(LayoutInflater) fargment.getActivity().getSystemService(fargment.getActivity().LAYOUT_INFLATER_SERVICE);
			// convertView is ignored here, so each call inflates a new row with new listeners;
			// only header views are recycled.
			View rowView=inflater.inflate(R.layout.notifications_list_item,parent,false);
					
			notification_image=ResourceUtility.getImageView(rowView, R.id.thumbnail_ImageView);
			ImageView actionTypeIcon=(ImageView)rowView.findViewById(R.id.actionTypeIcon_ImageView);
		    ImageView notification_reply=(ImageView)rowView.findViewById(R.id.replyIcon_ImageView);
            
		    TextView notificationText=ResourceUtility.getTextView(rowView, R.id.notificationText_TextView);
			// A row whose type matches neither constant gets only the shared fields below, the
			// post title and the time.
			if(notificationsArray.get(position).getAction_type()==Notification.TYPE_VIEW)
			{
				// View rows assume at least one user; the first one supplies the thumbnail, the
				// name and the mini profile target.
				Picasso.with(fargment.getActivity())
							.load(notificationsArray.get(position).getUsers()[0].getThumbnail())
							.placeholder(R.drawable.ic_individual_male_notification)
							.error(R.drawable.ic_individual_male_notification)
							.into(notification_image);
				
				actionTypeIcon.setImageResource(R.drawable.btn_view);
				
				// Only view rows hide the reply icon; comment rows keep the layout's own
				// visibility and get a reply handler.
				notification_reply.setVisibility(View.GONE);
				
				// With several viewers the text names the first and counts the rest: three users
				// give part1, the first name, part2, then 2, part3 and the view-ad string.
				if(notificationsArray.get(position).getUsers().length>1)
				{
				    notificationText.setText(ResourceUtility.getString(fargment.getActivity(),R.string.notifications_item_title_part1) +" "+
											 notificationsArray.get(position).getUsers()[0].getName()+" "+ 
											 ResourceUtility.getString(fargment.getActivity(),R.string.notifications_item_title_part2)+
											 (notificationsArray.get(position).getUsers().length-1)+" "+
											 ResourceUtility.getString(fargment.getActivity(),R.string.notifications_item_title_part3)+" "+
											 ResourceUtility.getString(fargment.getActivity(),R.string.notifications_item_title_view_ad));
				}
				else
				{
				   notificationText.setText(ResourceUtility.getString(fargment.getActivity(),R.string.notifications_item_title_part1)+" "+
											notificationsArray.get(position).getUsers()[0].getName()+" "+
											ResourceUtility.getString(fargment.getActivity(),R.string.notifications_item_title_view_ad));
				}
				
				// The tap-through to ViewingListActivity is wired only when the post has a
				// non-empty id, which is passed as the "ad_id" extra.
				if(!ValidationUtility.isEmpty(notificationsArray.get(position).getPostItem().getId()))
				{   
					notificationText.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							// Uses UIManager's current activity, looked up at tap time, as the
							// context for starting the screen.
							Intent intent = new Intent(UIManager.getInstance().getCurrActivity(), ViewingListActivity.class);
							intent.putExtra("ad_id", notificationsArray.get(position).getPostItem().getId());
							UIManager.getInstance().startActivity(UIManager.getInstance().getCurrActivity(), intent);
						}
					});
				}

				notification_image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						// check if user is allowed to view mini profile (privilege 114)
					    ICityException privException = UserProfileController.isUserAllowed(ConstantsApplication.SERVICEID_GET_MINI_PROFILE);
				        if (privException == null)
						{
					        // The returned dialog is kept so getMiniProfileDilaog can reach it
					        // later.
					        miniProfile = UIManager.getInstance().openMiniProfile(notificationsHomeFragment, notificationsArray.get(position).getUsers()[0].getId());
						}
					    else 
						{
						    ErrorUtility.getInstance().handleError(privException, fargment.getActivity());
					    }

					}
				});

			}
			else if(notificationsArray.get(position).getAction_type()==Notification.TYPE_COMMENT)
			{
				// Comment rows use the single author from getUser() instead of the users array.
				Picasso.with(fargment.getActivity())
						.load(notificationsArray.get(position).getUser().getThumbnail())
						.placeholder(R.drawable.ic_individual_male_notification)
						.error(R.drawable.ic_individual_male_notification)
						.into(notification_image);
				
				TextView commentText_TextView=(TextView)rowView.findViewById(R.id.commentText_TextView);
				// A null comment hides the text view; an empty string still shows it.
				if(notificationsArray.get(position).getContent()!=null)
				{
					commentText_TextView.setText(notificationsArray.get(position).getContent());
					commentText_TextView.setVisibility(View.VISIBLE);
				}
				else
				    commentText_TextView.setVisibility(View.GONE);
				
			    actionTypeIcon.setImageResource(R.drawable.btn_comment);
			    
			    notificationText.setText(ResourceUtility.getString(fargment.getActivity(),R.string.notifications_item_title_comment_ad_part1)+" "+
			    						 notificationsArray.get(position).getUser().getName() +" "+
			    						 ResourceUtility.getString(fargment.getActivity(),R.string.notifications_item_title_comment_ad_part2));
				
			    notification_reply.setOnClickListener(new View.OnClickListener() 
				{
					
					@Override
					public void onClick(View v) {
						
						// The dialog gets the post id and title plus the commenter's id, thumbnail
						// and comment, so the reply targets that post and that user.
						addCommentDialog = new AddCommentDialog(fargment, 
															notificationsArray.get(position).getPostItem().getId(), 
															notificationsArray.get(position).getPostItem().getTitle(), 
															notificationsArray.get(position).getUser().getId(), 
															notificationsArray.get(position).getUser().getThumbnail(), 
															notificationsArray.get(position).getContent());
						// The dialog is shown and then registered as the fragment's current
						// dialog, which needs the fragment to be a NotificationsHomeFragment.
						addCommentDialog.show();
						((NotificationsHomeFragment)fargment).setCurrentDialog(addCommentDialog);
					}
				});

			    notification_image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						// check if user is allowed to view mini profile (privilege 114)
					    ICityException privException = UserProfileController.isUserAllowed(ConstantsApplication.SERVICEID_GET_MINI_PROFILE);
				        if (privException == null)
						{
					        // Same privilege flow as view rows, but the target is the comment
					        // author.
					        miniProfile = UIManager.getInstance().openMiniProfile(notificationsHomeFragment,notificationsArray.get(position).getUser().getId());
						}
					    else 
						{
						    ErrorUtility.getInstance().handleError(privException, fargment.getActivity());
					    }

					}
				});

			}

			TextView postText=ResourceUtility.getTextView(rowView, R.id.postText_TextView);
			// Without a title the post text keeps its layout default; getPostItem() must be
			// non-null for every row type.
			if(!ValidationUtility.isEmpty(notificationsArray.get(position).getPostItem().getTitle()))
			{
				postText.setText(notificationsArray.get(position).getPostItem().getTitle());
			}
			
			TextView timeText=ResourceUtility.getTextView(rowView, R.id.timeText_TextView);
			// time_ago is shown exactly as the notification supplies it.
			timeText.setText(notificationsArray.get(position).getTime_ago());
			
			return rowView;
		}
		
		return null;
	}

	class ViewHolder 
	{
        TextView text;
    }
	
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		HeaderViewHolder holder;
        // A new header is inflated and tagged with its holder only when none is passed in;
        // otherwise the tag gives back the existing TextView.
        if (convertView == null)
        {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.notifications_list_item_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.headerTitle);
            convertView.setTag(holder);
        }
        else
        {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // header title is picked by the header id (0 = new, 1 = old)
        String headerText =  "" + headersTitles[(int)getHeaderId(position)];

        holder.text.setText(headerText);
        return convertView;
	}

	class HeaderViewHolder 
	{
        TextView text;
    }
	
	@Override
	public long getHeaderId(int position) 
	{
		// NEW maps to 0, OLD to 1, and any other status also to 0, so unknown statuses are grouped
		// with new ones; a null status throws.
		return notificationsArray.get(position).getStatus().equals(Notification.NOTIFICATION_NEW) ? 0L : notificationsArray.get(position).getStatus().equals(Notification.NOTIFICATION_OLD)? 1L : 0L;
	}
	
	/**
	 * While the reply dialog is showing, its own miniProfile replaces the stored one, so the
	 * caller gets the profile opened from inside that dialog. Otherwise it gets the one last
	 * opened from a thumbnail, or null if none was opened.
	 */
	public MiniProfileDilaog getMiniProfileDilaog()
    {
    	if(addCommentDialog!=null && addCommentDialog.isShowing())
    	{
    		miniProfile=addCommentDialog.miniProfile;
    	}
    	return miniProfile;
    }

}
