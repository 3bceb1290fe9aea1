/*
 * Shared catalog constants: the fixed image quality, territory codes, category, app-type and
 * billboard keys, storage directory and layer names, time-remaining keys and subject labels.
 * FileManager resolves paths by LAYER_MAJOR and LAYER_MINOR and builds storage roots from
 * SKIDS_ROOT_DIR and LEGACY_FP_ROOT_DIR, while FilterData maps skill types to the FILTER_SUBJECT
 * values.
 */
package com.samsung.kidsplay.catalog;

public class ContentConstants {
    // fancy way of defining constants
    public enum ImageQuality {
        LOW,
        MEDIUM,
        HIGH
    };
    
    /**
     * Every reader sees MEDIUM, and nothing here changes it at run time.
     */
    public static final ImageQuality CURRENT_IMAGE_QUALITY = ImageQuality.MEDIUM;
    
    public static final String DEFAULT_CONTENT_TERRITORY = "US"; // ISO 3166-1 alpha-2
    
    /**
     * Three letters, so unlike DEFAULT_CONTENT_TERRITORY it is not an ISO 3166-1 alpha-2 code.
     */
    public static final String REST_OF_WORLD_CONTENT_TERRITORY = "ROW";
    
    /**
     * CATEGORY_NAME_FEATURED, APP_TYPE_FEATURED and BILLBOARD_CATEGORY_FEATURED all hold
     * "featured", so a string compare cannot tell which family a value came from.
     */
    public static final String CATEGORY_NAME_FEATURED = "featured";

    public static final String CATEGORY_NAME_SEARCH = "search";
    
    public static final String CATEGORY_NAME_BOOKS = "books";
    
    public static final String CATEGORY_NAME_GAMES = "games";
    
    public static final String APP_TYPE_FEATURED = "featured";
    
    /**
     * FilterData.reset and isReset use the literals "book" and "game", equal to APP_TYPE_BOOK and
     * APP_TYPE_GAME, as the default media types.
     */
    public static final String APP_TYPE_BOOK = "book";
    
    public static final String APP_TYPE_GAME = "game";
    
    public static final String APP_TYPE_VIDEO = "video";
    
    public static final String APP_TYPE_WHITELIST = "whitelistapp";

    public static final String BILLBOARD_CATEGORY_FEATURED = "featured";

    public static final String BILLBOARD_CATEGORY_BOOKS = "books";
    
    public static final String BILLBOARD_CATEGORY_GAMES = "games";
    
    public static final String BILLBOARD_CATEGORY_VIDEOS = "videos";

    public static final String BILLBOARD_CATEGORY_MYSTUFF = "mystuff";
    
    /**
     * Folder names that FileManager.getRootDirectory creates one level below app storage.
     */
    public static final String SKIDS_ROOT_DIR = "skids";
    
    public static final String LEGACY_FP_ROOT_DIR = "fingerprint";

    public static final int MAX_TIME_LIMIT = 495;
    
    public static final String EXCLUDED_VIDEO = "exclude";
    
    public static final String FUN_VIDEO = "just for fun";
    
    /**
     * Layer names for AssetProvider.getRealFile: FileManager writes, moves and deletes only in the
     * minor layer, and looks in the major layer first when sizing or listing.
     */
    public static final String LAYER_MINOR = "minor";

    public static final String LAYER_MAJOR = "major";

    public static final String LAYER_SEED = "seed";
    
    public static final String NAME_CATALOG = "catalog";
    
    public static final String STAGE_NO_PROMOTE = "nopromote";

    public static final String SKIDS_CACHE_DIR = "/SKCache/";

    public static final String CURRENT_SESSION_PACKAGE = "CurrentSessionPackage";

    public static final String VIDEOS_TIME_REMAINING = "VideosTimeRemaining";
    public static final String GAMES_TIME_REMAINING = "GamesTimeRemaining";
    public static final String BOOKS_TIME_REMAINING = "BooksTimeRemaining";

    // subject categories
    public static final String SUBJECT_LANGUAGE = "Language Arts";
    public static final String SUBJECT_SOCIAL = "Social Studies";
    public static final String SUBJECT_MATH = "Math";
    public static final String SUBJECT_SCIENCE = "Science";
    public static final String SUBJECT_CREATIVITY = "Creativity";
    public static final String SUBJECT_CRITICAL = "Critical Thinking";
    
    /**
     * Lowercase, hyphenated forms of the SUBJECT labels; FilterData's skill table holds these, and
     * getSkillType matches them case-sensitively.
     */
    public static final String FILTER_SUBJECT_LANGUAGE = "language-arts";
    public static final String FILTER_SUBJECT_SOCIAL = "social-studies";
    public static final String FILTER_SUBJECT_MATH = "math";
    public static final String FILTER_SUBJECT_SCIENCE = "science";
    public static final String FILTER_SUBJECT_CREATIVITY = "creativity";
    public static final String FILTER_SUBJECT_CRITICAL = "critical-thinking";
    
    public static final String LIMIT_TYPE = "LimitType";
}
