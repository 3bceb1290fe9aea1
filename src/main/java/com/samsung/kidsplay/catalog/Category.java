/*
 * Node of the catalog tree built around one Group: a top-level category carries a category id, a
 * nested page carries a page id, and both hold an app list and optional child pages. The app list
 * only grows, since setApps and addPage both append, so a category ends with its shown pages' apps
 * followed by its own. Pages can be fetched by index, name or page id; lists are created on first
 * write, and lookups return null on bad input.
 */
package com.samsung.kidsplay.catalog;

import android.text.TextUtils;

import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.models.Group;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Category {
    private Group mGroup;

    private String mCategoryId;
    private String mPageId;
    private String mName;

    /**
     * Null until setApps or addPage first runs; getApps wraps it, so it needs one of them to have
     * run.
     */
    private List<CatalogItem> mApps;

    private List<Category> mPages;
    /**
     * Page names, appended alongside mPages in the same order.
     */
    private List<String> mPageNames;
    private Page mDefaultPage;

    /**
     * group must be non-null; its default name is copied once here, while getName(language,
     * defaultLanguage) asks the group on every call.
     */
    public Category(Group group) {
        mGroup = group;
        mName = mGroup.getGroupName();
    }

    public Group getGroup() {
        return mGroup;
    }

    void setCategoryId(String catgoryId) {
        mCategoryId = catgoryId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getPageId() { return mPageId; }

    void setPageId(String pageId) {
        mPageId =  pageId;
    }

    public String getName() {
        return mName;
    }

    public String getName(String language, String defaultLanguage) {
        return mGroup.getGroupName(language, defaultLanguage);
    }

    /**
     * Appends rather than replaces. The list is created even for null or empty input, so
     * afterwards getApps works and hasApps is false.
     */
    void setApps(List<CatalogItem> items) {
        if (mApps == null) {
            mApps = new ArrayList<>();
        }

        if (items == null || items.isEmpty()) {
            return;
        }

        mApps.addAll(items);
    }

    public boolean hasApps() {
        return (mApps != null && !mApps.isEmpty());
    }

    List<CatalogItem> getAppsInternal() {
        return mApps;
    }

    /**
     * Read-only view of the live list, so later appends show through.
     */
    public List<CatalogItem> getApps() {
        return Collections.unmodifiableList(mApps);
    }

    /**
     * Linear search returning the first match; a null or empty id gives null.
     */
    public CatalogItem getAppById(String id) {
        if (TextUtils.isEmpty(id)) {
            Ln.e("getAppById" + id + " invalid");
            return null;
        }

        if (hasApps()) {
            for (CatalogItem item : mApps) {
                if (id.equals(item.getAppId())) {
                    return item;
                }
            }
        }

        return null;
    }

    void addPage(Category category, List<CatalogItem> items) {
        if (mPageNames == null) {
            mPageNames = new ArrayList<String>();
        }
        mPageNames.add(category.getName());

        if (mPages == null) {
            mPages = new ArrayList<>();
        }
        mPages.add(category);

        // Append to file list of category
        setApps(items);
    }

    public boolean hasPages() {
        return (mPages != null && !mPages.isEmpty());
    }

    /**
     * Indices outside 0 to size - 1, or a category with no pages, give null.
     */
    public Category getPage(int pageNumber) {
        if (!hasPages()) {
            return null;
        }
        if (pageNumber < 0 || pageNumber >= mPages.size()) {
            return null;
        }
        return mPages.get(pageNumber);
    }

    public Category getPageByName(String name) {
        if (TextUtils.isEmpty(name)) {
            Ln.e("getPageByName " + name + " invalid");
            return null;
        }

        if (hasPages()) {
            for (Category page : mPages) {
                if (name.equals(page.getName())) {
                    return page;
                }
            }
        }

        return null;
    }

    public List<CatalogItem> getPageApps(int pageNumber) {
        Category category = getPage(pageNumber);
        if (category != null) {
            return category.getApps();
        }
        return null;
    }

    /**
     * Matches page ids set by setPageId; logs whether the id was not found or there were no pages,
     * then returns null.
     */
    public Category getPage(String id) {
        if (TextUtils.isEmpty(id)) {
            Ln.e("getPage pageId " + id + " invalid");
            return null;
        }

        if (hasPages()) {
            for (Category page : mPages) {
                if (id.equals(page.getPageId())) {
                    return page;
                }
            }

            Ln.e("getPage pageId " + id + " NOT FOUND");
        }
        else {
            Ln.w("getPage category " + mCategoryId + "doesn't have pages...");
        }

        return null;
    }

    /**
     * Null, not an empty list, when there are no pages.
     */
    public List<Category> getPages() {
        if (hasPages()) {
            return Collections.unmodifiableList(mPages);
        }
        return null;
    }
}
