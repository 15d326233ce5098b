package com.talvotro.ui.module.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvotro.model.business.module.cities.dto.SupportedLanguages;
import com.renronor.icity.R;

import java.util.List;

/**
 * Languages live in this field, not in ArrayAdapter's list. The resource root must be a TextView
 * with id row_spn_tv, because the base getView casts the root and the row lookup expects that id.
 */
public class LanguageSpinnerAdapter extends ArrayAdapter<SupportedLanguages> {

    private List<SupportedLanguages> languages;

    /**
     * Constructor
     *
     * @param context  the context
     * @param resource the resource
     */
    public LanguageSpinnerAdapter(Context context, int resource, List<SupportedLanguages> languades) {
        super(context, resource);
        // The caller's list is kept by reference, not copied; getCount throws if it is null.
        this.languages = languades;
    }

    /**
     * Get the number of languages
     *
     * @return size of the languages list
     */
    @Override
    public int getCount() {
        return languages.size();
    }

    /**
     * Get the language by position
     *
     * @param position index of list
     * @return SupportedLanguages object
     */
    @Override
    public SupportedLanguages getItem(int position) {
        return languages.get(position);
    }

    /**
     * Get the spinner row
     *
     * @param position    selected position
     * @param convertView the view to convert
     * @param parent      the view`s parent
     * @return the view to display
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        SupportedLanguages language = getItem(position);
        TextView tv = (TextView) row.findViewById(R.id.row_spn_tv);
        tv.setText(language.getLanguageName());
        return row;
    }

    /**
     * Get the spinner row in the opened spinner state
     *
     * @param position    selected position
     * @param convertView the view to convert
     * @param parent      the view`s parent
     * @return the view to display
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows are inflated from the same resource as the closed spinner row.
        View row = super.getView(position, convertView, parent);
        SupportedLanguages language = getItem(position);
        TextView tv = (TextView) row.findViewById(R.id.row_spn_tv);
        tv.setText(language.getLanguageName());
        return row;
    }

    /**
     * Get languages list
     *
     * @return List of languages or null
     */
    public List<SupportedLanguages> getLanguages() {
        return languages;
    }

    /**
     * Set languages list
     *
     * @param languagesAdd new list of languages
     */
    public void setLanguages(List<SupportedLanguages> languagesAdd) {
        // A previous list other than the new one is emptied in place before the reference is
        // replaced, so any other holder of that list sees it empty.
        if (languages != languagesAdd) {
            languages.clear();
        }
        languages = languagesAdd;
        this.notifyDataSetChanged();
    }

    /**
     * Get position by code language
     *
     * @param codeLanguages the language code to look for
     * @return index of the language, 0 if not found
     */
    public int getPosition(String codeLanguages) {
        // A null code matches nothing; like any miss it yields 0, the first language.
        for (int i = 0; i < languages.size(); i++) {
            SupportedLanguages mLenguaje = languages.get(i);
            if (mLenguaje.getCodeLanguages().equals(codeLanguages)) {
                return i;
            }
        }
        return 0;
    }
}
