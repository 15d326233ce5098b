/*
 * Turns a list of Category objects into views for a horizontal list. Each row is inflated from the
 * category layout or reused, and gets the category name as its text. When the name is not empty,
 * the category's image id is used as a background drawable. When it is empty, the same id is
 * resolved as a color. The row's position is stored as a string tag.
 */
package com.talvotro.ui.module.productsandrewards.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.ui.module.productsandrewards.dto.Category;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.List;

public class CategoriesAdapter extends ArrayAdapter<Category> {
	private Context mContext;
	private List<Category> mCategoriesList;
	private HorizontalListView mCategoriesListView;

	public CategoriesAdapter(Context context, List<Category> categoriesList,
			HorizontalListView categoriesListView) {
		super(context, R.layout.products_category_view, categoriesList);
		this.mContext = context;
		this.mCategoriesList = categoriesList;
		this.mCategoriesListView = categoriesListView;
	}

	@Override
	public int getCount() {
		// Counts the list held here, which is the same list given to the ArrayAdapter superclass.
		return mCategoriesList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// convertView is reused when one is offered, so every field below must be set on each
		// call.
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.products_category_view, null);
		}

		TextView categoryName = ResourceUtility.getTextView(v, R.id.categoryName);
		RelativeLayout categoryLayout = ResourceUtility.getRelativeLayout(v, R.id.categoryLayout);

		// set the category name and the background image, or only a background color when the name is empty
		String catName = mCategoriesList.get(position).getName();
		if (!ValidationUtility.isEmpty(catName)) {
			categoryName.setText(catName);
			categoryLayout.setBackgroundResource(mCategoriesList.get(position).getImageId());
		} else {
			// The text is cleared because a reused row may still show an earlier category's name.
			categoryName.setText("");
			categoryLayout.setBackgroundColor(ResourceUtility
					.getColor(mContext, mCategoriesList.get(position).getImageId()));
		}
		// The tag is the position as a String, for example "3", so code that reads it must parse
		// it rather than cast it to Integer.
		v.setTag(position + "");
		return v;
	}

}
