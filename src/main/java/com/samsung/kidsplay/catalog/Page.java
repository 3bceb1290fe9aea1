package com.samsung.kidsplay.catalog;

import com.samsung.kidsplay.rest.models.Group;

/**
 * A Group carrying a page id. pageId is package-private.
 */
public class Page extends Group {

    String pageId;         /** the logical id of the page */

}
