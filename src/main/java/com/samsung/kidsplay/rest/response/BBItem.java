/*
 * Describes one billboard item: display order, id, type, and a nested image record whose url,
 * width and height are exposed through delegating getters. No method in this class sets any field.
 */
package com.samsung.kidsplay.rest.response;

public class BBItem {

    /**
     * Private and static, so outside code reaches image data only through BBItem's own getters.
     */
    private static class ImageInfo {
        private String etag;
        private int width;
        private int height;
        private long size;
        private String url;

        String getEtag() {
            return etag;
        }

        int getWidth() {
            return width;
        }

        int getHeight() {
            return height;
        }

        long getSize() {
            return size;
        }

        String getUrl() {
            return url;
        }
    }

    private int displayOrder;
    private String id;
    private String type;
    /**
     * getUrl, getWidth and getHeight dereference image directly, so it must be non-null before any
     * of them is called.
     */
    private ImageInfo image;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return image.getUrl();
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}
