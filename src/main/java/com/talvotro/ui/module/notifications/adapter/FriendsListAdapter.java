/*
 * Turns an array of User objects into list rows showing a name, a formatted date and a thumbnail
 * loaded with Picasso. Tapping a thumbnail first checks the mini profile privilege and reports a
 * refusal through ErrorUtility. If the privilege is granted and a ViewingListFragment was
 * supplied, it builds a mini profile dialog for that user, registers it as the fragment's current
 * dialog and shows it.
 */
package com.talvotro.ui.module.notifications.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.notifications.dto.User;
import com.talvotro.ui.module.realstate.fragment.ViewingListFragment;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.dialog.MiniProfileDilaog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.DateTimeUtility;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

public class FriendsListAdapter extends BaseAdapter
{
	private Context context;
	private User[] values;
	/**
	 * May be null; thumbnail clicks then stop right after the privilege check passes.
	 */
	private ViewingListFragment viewingListFragment;

	public FriendsListAdapter(Context context, User[] values, ViewingListFragment viewingListFragment)
	{
		super();
		this.context =context;
		this.values = values;
		this.viewingListFragment = viewingListFragment;
	}

	@Override
	public int getCount() 
	{
		// Assumes values is non-null; FriendsListActivity only creates this adapter when its user
		// array is present.
		return values.length;
	}

	@Override
	public Object getItem(int position) 
	{
		return values[position] ;
	}

	@Override
	public long getItemId(int arg0) 
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (values != null && values.length > 0)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// convertView is ignored, so every call inflates a fresh row with its own click
			// listener.
			View rowView = inflater.inflate(R.layout.friends_list_item, parent, false);
			
			//Name
			TextView friendName = (TextView) rowView.findViewById(R.id.friendName_TextView);
			friendName.setText(values[position].getName());

			//Date
			TextView postDate = (TextView) rowView.findViewById(R.id.postDate_TextView);
			// A date of zero or below counts as unset and leaves the date text at its layout
			// default.
			if(values[position].getDate()>0)
				postDate.setText(DateTimeUtility.getFormattedDateTime(values[position].getDate()));

			//Thumbnail
			final ImageView thumbnail = (ImageView) rowView.findViewById(R.id.thumbnail_ImageView);
			thumbnail.setOnClickListener(new View.OnClickListener() 
			{
				// Cached per listener: the first tap builds the dialog for this row's user id, and
				// later taps on the same row view reuse it.
				private MiniProfileDilaog miniProfile = null;

				@Override
				public void onClick(View v) 
				{
					// check if user is allowed to view mini profile (privilege 114)
					ICityException privException = UserProfileController
							.isUserAllowed(ConstantsApplication.SERVICEID_GET_MINI_PROFILE);
					if (privException == null) 
					{
						if (viewingListFragment == null)
							return;
						if (miniProfile == null)
						{
							miniProfile = new MiniProfileDilaog(viewingListFragment, values[position].getId());
					   }
					   // set current dialog
					   viewingListFragment.setCurrentDialog(miniProfile);
					   miniProfile.show();
					} 
					else 
					{
						ErrorUtility.getInstance().handleError(privException, context);
					}
				}
			});

			// Placeholder and error use the same default drawable, so a missing or failing
			// thumbnail URL still shows an image.
			Picasso.with(context).load(values[position].getThumbnail())
					.placeholder(R.drawable.ic_individual_male_notification)
					.error(R.drawable.ic_individual_male_notification)
					.into(thumbnail);

			return rowView;

		}
		return null;
	}
	
	
	
}
