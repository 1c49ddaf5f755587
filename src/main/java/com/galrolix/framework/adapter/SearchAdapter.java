/*
 * Shows local search results as profile rows, each with the part of its detail text that matched
 * the search term highlighted. With showServerSearch off, every position is a profile row. With it
 * on, a header and a trailing server-search entry are added around the results, and three view
 * types are reported. getItemViewType decides the type from the position and the result count,
 * getView dispatches on that type, and isEnabled lets only profile rows be selected. Highlighting
 * builds an HTML string with bold coloured markup and converts it with Html.fromHtml.
 */
package com.galrolix.framework.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.SearchItem;
import com.galrolix.framework.utils.Resources;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends GalrolixListAdapter<SearchItem> {

	private final static int ITEM_VIEW_TYPE_CONTACT = 0;
	private final static int ITEM_VIEW_TYPE_SECTION = 1;
	private final static int ITEM_VIEW_TYPE_CONTENT = 2;
	private final static int DESCRIPTION_LENGTH = 30;

	private ProfileAdapter.OnProfileClickListener onProfileClickListener;
	/**
	 * When true, four extra rows are added: a results header at position 0, a second header, a
	 * trailing content row and, when there are no results, a "none" row at position 1.
	 */
	private boolean showServerSearch;
	private String term;
	private ImageModel imageModel;

	public SearchAdapter(BaseActivity context,
			List<SearchItem> items, String term, boolean showServerSearch, ImageModel imageModel) {
		super(context, items, imageModel);
		// Rows bind images through this ImageModel built from the context; the instance passed to
		// the constructor goes only to the superclass.
		this.imageModel = new ImageModel(context);
		this.term = term;
		this.showServerSearch = showServerSearch;
	}

	/**
	 * @return the onProfileClickListener
	 */
	public ProfileAdapter.OnProfileClickListener getOnItemClickListener() {
		return onProfileClickListener;
	}

	/**
	 * @param onProfileClickListener
	 *            the onProfileClickListener to set
	 */
	public void setOnProfileClickListener(
			ProfileAdapter.OnProfileClickListener onProfileClickListener) {
		this.onProfileClickListener = onProfileClickListener;
	}

	@Override
	public int getCount() {
		// With server search on, three fixed rows are added to the results, and at least four rows
		// are shown. For 2 results the count is 5: header, two profiles, header, content. For 0
		// results it is 4: header, "none" row, header, content.
		return showServerSearch ? Math.max(4, items.size() + 3) : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		int type = ITEM_VIEW_TYPE_CONTACT;
		if (showServerSearch) {
			// Java evaluates && before ||. The second test therefore reads "last row, or (row 1
			// and no results)". With 2 results, position 0 and position 3 are section rows,
			// position 4 is content, and positions 1 and 2 are profiles.
			if (position == 0 || position == getCount() - 2) {
				type = ITEM_VIEW_TYPE_SECTION;
			} else if (position == getCount() - 1 || position == 1
					&& items.isEmpty()) {
				type = ITEM_VIEW_TYPE_CONTENT;
			} else {
				type = ITEM_VIEW_TYPE_CONTACT;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// The count must cover every value getItemViewType can return, which is 0 to 2 with server
		// search and only 0 without it.
		return showServerSearch ? 3 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only profile rows can be selected; headers and the content rows are reported as
		// disabled.
		return getItemViewType(position) == ITEM_VIEW_TYPE_CONTACT;
	}

	private String getHtmlForHighlight(String stringToConvert) {
		// Wraps the string in bold and font markup, using the colour resource's value as it is
		// returned by getColor.
		return "<b><font color="
				+ context.getResources().getColor(
						R.color.galrolix_orange_title) + ">" + stringToConvert
				+ "</font></b>";
	}

	/**
	 * The caller must keep begin and begin + length within the text; otherwise substring throws.
	 * For "abcdef" with begin 2 and length 3, "cde" is wrapped and "ab" and "f" stay plain.
	 */
	private Spanned getHighlightedText(String text, int begin, int length) {
		if (text == null || text.trim().equals("")) {
			return Html.fromHtml(text);
		}
		String currentText = "";
		String stringToHighlight = text.substring(begin, begin + length);
		String last = text.substring(begin + length, text.length());
		String first = text.substring(0, begin);
		// Construction de la chaine à afficher.
		String pattern = getHtmlForHighlight(stringToHighlight);
		currentText += first;
		currentText += pattern;
		currentText += last;
		return Html.fromHtml(currentText);
	}

	private Spanned getHighlightedTextForContent(String text) {
		if (text == null || text.trim().equals("")) {
			return Html.fromHtml(text);
		}
		// The term is quoted, so it is matched as literal text and without regard to case. Each
		// match keeps its own casing inside the markup. With term "ab", the text "xAby" becomes x,
		// then highlighted "Ab", then y.
		Pattern p = Pattern.compile(Pattern.quote(term), Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// get the matching group
			String codeGroup = m.group();
			String newCode = codeGroup.replace(m.group(),
					getHtmlForHighlight(m.group()));
			// quoteReplacement stops characters such as $ or \ in the markup from being read as
			// group references by appendReplacement.
			m.appendReplacement(sb, Matcher.quoteReplacement(newCode));
		}
		m.appendTail(sb);

		return Html.fromHtml(sb.toString());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		switch (getItemViewType(position)) {
		case ITEM_VIEW_TYPE_CONTACT:
			view = getViewProfile(position, convertView, parent);
			break;
		case ITEM_VIEW_TYPE_CONTENT:
			view = getViewContent(position, convertView, parent);
			break;
		case ITEM_VIEW_TYPE_SECTION:
			view = getViewSection(position, convertView, parent);
			break;
		}
		return view;
	}

	public View getViewProfile(int position, View convertView, ViewGroup parent) {
		ViewHolderItem holder;
		// check if the view already exists
		// if so, no need to inflate and findViewById again!
		if (convertView == null) {
			holder = new ViewHolderItem();
			convertView = inflater.inflate(R.layout.search_item, parent, false);

			holder.ivLeft = (ImageView) convertView.findViewById(R.id.ivLeft);
			holder.ibMain = (ImageButton) convertView.findViewById(R.id.ibMain);
			holder.ivFavorite = (ImageView) convertView
					.findViewById(R.id.ivFavorite);
			holder.wivProfile = (WebImageView) convertView
					.findViewById(R.id.wivProfile);
			holder.tvProfileName = (TextView) convertView
					.findViewById(R.id.tvProfileName);
			holder.tvDisplayName = (TextView) convertView
					.findViewById(R.id.tvDisplayName);
			holder.tvDetail = (TextView) convertView
					.findViewById(R.id.tvDetail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderItem) convertView.getTag();
		}

		SearchItem item;
		if (showServerSearch) {
			// With server search on, row 0 is the header, so profile rows sit one position after
			// their item index.
			item = getItem(position - 1);
		} else {
			item = getItem(position);
		}

		if (item.getDetail() != null && !item.getDetail().trim().equals("")) {
			int firstChar = 0;
			switch (item.getType()) {
			case EMAIL:
				// The highlight starts just after the "@" and covers term.length() characters. If
				// there is no "@", indexOf gives -1, so the highlight starts at 0.
				firstChar = item.getDetail().indexOf("@") + 1;
				holder.tvDetail.setText(getHighlightedText(item.getDetail(),
						firstChar, term.length()));
				break;
			case PHONE:
				// The first character of the term is dropped, so term must not be empty. A
				// one-character term leaves the loop unused, and only the first detail character
				// is highlighted.
				String cleanTerm = term.substring(1);
				int index = 0;
				boolean isFound = true;
				// each character of the term is looked up after the previous one
				for (int i = 0; i < cleanTerm.length(); i++) {
					// Each search resumes at the position of the previous hit. For cleanTerm "12"
					// and detail "0123", '1' is found at 1 and '2' at 2, and the final highlight
					// covers "012".
					index = item.getDetail().indexOf(cleanTerm.charAt(i),
							index);
					if (index == -1) {
						isFound = false;
						break;
					}
				}

				if (isFound) {
					// The highlight always runs from the start of the detail up to and including
					// the last matched character.
					holder.tvDetail.setText(getHighlightedText(
							item.getDetail(), 0, index + 1));
				} else {
					holder.tvDetail.setText(item.getDetail());
				}
				break;
			case DESCRIPTION:
				// This cut uses a case-sensitive indexOf, while getHighlightedTextForContent below
				// marks matches regardless of case.
				int indexOf = item.getDetail().indexOf(term);
				String text = null;
				// Long descriptions are cut when the match starts past 30 characters. For a detail
				// of length 100 with a match at 40, the text shown starts at 25. For length 50 it
				// starts at 20, so at least 30 characters stay. A missing term (-1) shows the full
				// text.
				if (indexOf > DESCRIPTION_LENGTH) {
					int beginIndex = indexOf - 15;
					// Si on est trop court de façon significative (i.e. au
					// moins de 30 caractères)
					// on renvoi la longueur que l'on avait demandé
					if (item.getDetail().length() - DESCRIPTION_LENGTH < beginIndex) {
						beginIndex = item.getDetail().length()
								- DESCRIPTION_LENGTH;
					}
					text = "...";
					text += item.getDetail().substring(beginIndex);
				} else {
					text = item.getDetail();
				}

				// Création de la description
				holder.tvDetail.setText(getHighlightedTextForContent(text));
				break;
			case COMPANY:
				// firstChar is still 0 here, so the first term.length() characters of the company
				// name are highlighted.
				holder.tvDetail.setText(getHighlightedText(item.getDetail(),
						firstChar, term.length()));
				break;
			default:
				break;
			}

			holder.tvDetail.setVisibility(View.VISIBLE);
		} else {
			holder.tvDetail.setVisibility(View.GONE);
		}

		holder.tvDisplayName.setText(item.getProfile().getDisplayName());
		holder.tvProfileName.setText(item.getProfile().getName());
		imageModel.bind(holder.wivProfile, item.getProfile().getThumbnailUrl(), null);
		holder.ivLeft.setImageDrawable(Resources.DrawableResources.BAR_HOME_FEED_DEFAULT());
		final SearchItem clickedItem = item;
		// The listener is set again on every bind, so a recycled row reports the profile it
		// currently shows, not the one it was created for.
		holder.ibMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onProfileClickListener != null) {
					onProfileClickListener.onProfileClick(clickedItem
							.getProfile());
				}
			}
		});
		holder.ivFavorite.setVisibility(View.GONE);

		return convertView;
	}

	private View getViewSection(int position, View convertView, ViewGroup parent) {
		ViewHolderSection holder;

		if (convertView == null) {
			holder = new ViewHolderSection();
			convertView = inflater.inflate(R.layout.profile_list_section,
					parent, false);

			holder.tvSection = (TextView) convertView
					.findViewById(R.id.tvSection);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderSection) convertView.getTag();
		}

		String text;
		// Only the first header shows the result count; the header before the trailing content row
		// shows the fixed server-search title.
		if (position == 0) {
			text = Resources.StringResources.SEARCH_SECTION_RESULTS(items.size());
		} else {
			text = Resources.StringResources.SEARCH_SECTION_PRO;
		}
		holder.tvSection.setText(text);

		return convertView;
	}

	private View getViewContent(int position, View convertView, ViewGroup parent) {
		ViewHolderContent holder;

		if (convertView == null) {
			holder = new ViewHolderContent();
			convertView = inflater.inflate(R.layout.content_item, parent, false);

			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tvContent);
			holder.ivArrow = (ImageView) convertView
					.findViewById(R.id.ivArrowS);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderContent) convertView.getTag();
		}

		String text;
		// The "none" row is the same case that getItemViewType marks as content at position 1 when
		// there are no results. It hides the arrow and clears any click listener left from a
		// reused view.
		if (position == 1 && items.isEmpty()) {
			text = Resources.StringResources.SEARCH_SECTION_RESULTS_CONTENT_NONE;
			holder.ivArrow.setVisibility(View.INVISIBLE);
			holder.tvContent.setOnClickListener(null);
		} else {
			text = Resources.StringResources.SEARCH_SECTION_PRO_CONTENT;
			holder.ivArrow.setVisibility(View.VISIBLE);
			holder.tvContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

		}
		holder.tvContent.setText(text);

		return convertView;
	}

	private final class ViewHolderItem {
		public ImageView ivLeft;
		public ImageButton ibMain;
		public ImageView ivFavorite;
		public WebImageView wivProfile;
		public TextView tvProfileName;
		public TextView tvDisplayName;
		public TextView tvDetail;
	}

	private final class ViewHolderSection {
		public TextView tvSection;
	}

	private final class ViewHolderContent {
		public TextView tvContent;
		public ImageView ivArrow;
	}
}
