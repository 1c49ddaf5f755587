/*
 * Paged list model. elements holds the combined sequence of sections and profile items, items
 * holds only the profile items, and sections is a separate list of sections. addPage merges a
 * newly loaded page into all three lists, skipping entries already present. removeProfile filters
 * elements only.
 */
package com.galrolix.framework.model.vo;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ProfileList {
	
	private String key;
	
	private boolean displayFastScroll;
	
	/**
	 * addPage fills elements and items together. removeProfile rebuilds only this list, leaving
	 * items and sections as they are.
	 */
	private List<IProfileListElement> elements = new ArrayList<IProfileListElement>();
	private List<ProfileListSection> sections = new ArrayList<ProfileListSection>();
	private List<ProfileListItem> items = new ArrayList<ProfileListItem>();
	
	public String getKey() {
		return key;
	}



	public void setKey(String key) {
		this.key = key;
	}



	public boolean isDisplayFastScroll() {
		return displayFastScroll;
	}



	public void setDisplayFastScroll(boolean displayFastScroll) {
		this.displayFastScroll = displayFastScroll;
	}



	public List<ProfileListSection> getSections() {
		return sections;
	}



	public void setSections(List<ProfileListSection> sections) {
		this.sections = sections;
	}



	public List<IProfileListElement> getElements() {
		return elements;
	}


	public void setElements(List<IProfileListElement> elements) {
		this.elements = elements;
	}


	public List<ProfileListItem> getItems() {
		return items;
	}


	public void setItems(List<ProfileListItem> items) {
		this.items = items;
	}


	/**
	 * Looks only at elements; items and sections are ignored.
	 */
	public boolean isEmpty() {
		return ((getElements() == null) || (getElements().isEmpty()));
	}

	/**
	 * A null page is only logged. Otherwise the page's elements are appended in order, skipping an
	 * item whose profile id is already listed and a section whose name matches an existing one
	 * (null matches null). The check runs against this.elements as it grows, so a repeat within
	 * the same page is skipped too.
	 */
	public void addPage(ProfileList newPage) {
		if (newPage == null) {
			Log.e("ProfileList", "New page cannot be null");
		} else {
			if (newPage.getElements() != null) {
				for (int i = 0; i < newPage.getElements().size(); i++) {
					IProfileListElement element = newPage.getElements().get(i);
					
					boolean addElementValid = true;
					if (element instanceof ProfileListItem) {
						ProfileListItem newItemElement = (ProfileListItem) newPage.getElements().get(i);
						
						for (int j = 0; j < this.elements.size(); j++) {
							if (this.elements.get(j) instanceof ProfileListItem) {
								ProfileListItem baseElement = (ProfileListItem) this.elements.get(j);
								// Compares long values because Long objects are not compared by
								// identity; the profile ids must be non-null.
								if (baseElement.getProfileId().longValue() == newItemElement.getProfileId().longValue()) {
									addElementValid = false;
								}
							}
						}
					} else if (element instanceof ProfileListSection) {
						ProfileListSection newSectionElement = (ProfileListSection) newPage.getElements().get(i);
						
						for (int j = 0; j < this.elements.size(); j++) {
							if (this.elements.get(j) instanceof ProfileListSection) {
								ProfileListSection baseElement = (ProfileListSection) this.elements.get(j);
								if ((baseElement.getName() == null) ? (newSectionElement.getName() == null)
										: baseElement.getName().equals(newSectionElement.getName())) {
									addElementValid = false;
									break;
								}
							}
						}
					}
					
					// Added items are also appended to items, keeping the two lists in step.
					if (addElementValid) {
						this.elements.add(element);
						if (element instanceof ProfileListItem) {
							
							this.items.add((ProfileListItem) element);
						}
					}
				}
			}
			
			if (newPage.getSections() != null) {
				for (int i = 0; i < newPage.getSections().size(); i++) {
					// The first section of the new page is appended only when its name differs
					// from the last existing section, so a section spanning a page boundary is not
					// repeated. For example, [A,B] merged with [B,C] gives [A,B,C].
					if (i == 0) {
						if (this.sections.size() > 0) {
							if ((this.sections.get(this.sections.size()-1).getName() == null) ? (newPage.getSections().get(i).getName() != null)
									: !this.sections.get(this.sections.size()-1).getName().equals(newPage.getSections().get(i).getName())) {
								this.sections.add(newPage.getSections().get(i));
							}
						}
						
					} else {
						this.sections.add(newPage.getSections().get(i));
					}
				}
			}
		}
	}


	/**
	 * Does nothing for a null id or null elements. Otherwise it builds a new list without every
	 * item carrying that id, keeping sections and the order.
	 */
	public void removeProfile(Long profileId) {
		if ((this.elements == null) || (profileId == null)) {
			return;
		}
		List<IProfileListElement> newElements = new ArrayList<IProfileListElement>();
		for (int i = 0; i < this.elements.size(); i++) {
			boolean addP = true;
			if (this.elements.get(i) instanceof ProfileListItem) {
				ProfileListItem eitem = (ProfileListItem) this.elements.get(i);
				if (eitem.getProfileId().longValue() == profileId.longValue()) {
					addP = false;
				}
			}
			if (addP) {
				newElements.add(this.elements.get(i));
			}
		}
		this.elements = newElements;
	}

	
	
}
